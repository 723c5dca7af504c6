package com.dranevia.tool.screen

import android.content.Context

/**
 * 获取屏幕的宽度,单位：px
 */
fun getScreenWidth(context: Context?): Int = ScreenUtil.getScreenWidth(context)

/** The same helper under the name its callers use (ScreenHelper.getScreenWidth(...)). */
object ScreenHelper {
    @JvmStatic fun getScreenWidth(context: Context?): Int = com.dranevia.tool.screen.getScreenWidth(context)
}

/** The screen's width in dp (its px width over the density); 0 for a null context. */
fun screenWidthDp(context: Context?): Int = context?.run {
    (getScreenWidth(this) / resources.displayMetrics.density).toInt()
} ?: 0
