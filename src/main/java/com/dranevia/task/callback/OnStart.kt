/*
 * Serializable callback for the start, taking no argument, with a code constant.
 */
package com.dranevia.task.callback

import java.io.Serializable

interface OnStart<T> : Serializable {
    fun onStart()

    companion object {
        const val CODE_START = 0b1011000
    }
}
