/*
 * Returns the value if non-null, otherwise throws NullPointerException with
 * errorMessage.toString().
 */
package com.dranevia.dialog.util

object Preconditions2 {

    @JvmStatic
    fun <T: Any> requireNonNull(o: T?, errorMessage: Any): T {
        return o ?: throw NullPointerException(errorMessage.toString())
    }

}
