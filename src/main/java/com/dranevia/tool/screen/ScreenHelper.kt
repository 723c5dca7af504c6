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
