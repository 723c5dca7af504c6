package com.dranevia.log.impl

import android.util.Log
import com.dranevia.log.Logger

/**
 * The logger LogConfig falls back to: writes each message to the platform log at debug level,
 * or at error level with its exception.
 */
class DefaultLogger : Logger {

    override fun log(tag: String, msg: String?) {
        Log.d(tag, msg ?: "")
    }

    override fun log(tag: String, msg: String?, e: Throwable?) {
        Log.e(tag, msg ?: "", e)
    }
}
