/*
 * Returns reference unchanged, throwing a message-less NullPointerException when it is null.
 */
package com.priberix.handle.task.util

/**
 * 参数检查
 */
object Preconditions {

    @JvmStatic
    fun <T : Any> checkNotNull(reference: T?): T {
        return reference ?: throw NullPointerException()
    }
}
