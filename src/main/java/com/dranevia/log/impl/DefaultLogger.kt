package com.dranevia.log.impl

import android.util.Log
import com.dranevia.log.Logger

/**
 * The logger used while none is set: debug lines to logcat, with the throwable when there is one.
 */
class DefaultLogger : Logger {
    override fun log(tag: String, msg: String?) {
        Log.d(tag, msg ?: "")
    }

    override fun log(tag: String, msg: String?, e: Throwable?) {
        Log.d(tag, msg ?: "", e)
    }
}
