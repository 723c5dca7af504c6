/*
 * Pauses or resumes Glide requests for the context's request manager, posting each call to the
 * main thread so callers on any thread can use them.
 */
package com.wm.priberix.dealpicture.util

import android.content.Context
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object GlideRequestController {
    fun pauseRequests(context: Context) {
        GlobalScope.launch(Dispatchers.Main) {
            Glide.with(context).pauseRequests()
        }
    }

    fun resumeRequests(context: Context) {
        GlobalScope.launch(Dispatchers.Main) {
            Glide.with(context).resumeRequests()
        }
    }
}
