/*
 * Process-wide logging settings kept in one lazily created instance, reached through
 * getInstance(). Double-checked locking on a volatile field makes concurrent first calls share a
 * single instance. All enable flags are fixed to true.
 */
package com.dranevia.log

import com.dranevia.log.impl.DefaultLogger

class LogConfig private constructor() {

    val isEnabled = true
    private val isConsoleEnabled = true
    val isDebugEnabled = true
    private val isVerboseEnabled = true
    private val isInfoEnabled = true
    private val isWarnEnabled = true

    val defaultTag = "RippleTag"
    private val defaultMessage = "RippleMsg"

    // Falls back to a new DefaultLogger while no logger has been set
    var logger: Logger? = null
        get() = field ?: DefaultLogger()
        private set

    companion object {
        @Volatile
        private var instance: LogConfig? = null

        @JvmStatic
        fun getInstance(): LogConfig {
            if (instance == null) {
                synchronized(LogConfig::class) {
                    if (instance == null) {
                        instance = LogConfig()
                    }
                }
            }

            // Non-null here because the block above assigns it whenever it was null.
            return instance!!
        }
    }

}
