/*
 * Reads the display width in pixels from a context's resources, logging an error and returning 0
 * when the context is null.
 */
package com.dranevia.tool.screen

import android.content.Context
import android.util.Log

object ScreenUtil {
    private val TAG = ScreenUtil::class.java.simpleName

    /**
     * 获取屏幕的宽度,单位：px
     */
    @JvmStatic
    fun getScreenWidth(context: Context?): Int = context?.run {
        resources.displayMetrics.widthPixels
    } ?: run {
        Log.e(TAG, "请检查context是否为空")
        0
    }
}
