/*
 * Forwards a message to LogConfig's logger, using the default tag unless one is given, and the
 * exception overload only for a non-null exception.
 */
@file:JvmName("LogDispatcher")

package com.dranevia.log.dispatch

import com.dranevia.log.LogConfig

@JvmOverloads
fun log(msg: String, tag: String = LogConfig.getInstance().defaultTag, exception: Throwable? = null) {
    if (exception == null) {
        LogConfig.getInstance().logger?.log(tag, msg)
    } else {
        LogConfig.getInstance().logger?.log(tag, msg, exception)
    }
}
