package com.dranevia.log.trace

import com.dranevia.log.LogConfig
import com.dranevia.log.dispatch.log

/**
 * Logs this value and returns it unchanged.
 */
fun <T> T.trace(tag: String = LogConfig.getInstance().defaultTag): T {
    // A null receiver logs as "null"; the receiver is returned unchanged.
    log(this.toString(), tag)
    return this
}
