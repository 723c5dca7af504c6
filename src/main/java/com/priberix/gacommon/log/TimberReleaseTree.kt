/*
 * Timber tree whose loggability check rejects lower-priority messages.
 */
package com.priberix.gacommon.log

import android.util.Log

class TimberReleaseTree : ThreadAwareDebugTree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (!isLoggable(tag, priority))
            return
    }

    override fun isLoggable(tag: String?, priority: Int): Boolean {
        // Only WARN, ERROR and ASSERT pass.
        return priority != Log.VERBOSE && priority != Log.DEBUG && priority != Log.INFO

    }

}
