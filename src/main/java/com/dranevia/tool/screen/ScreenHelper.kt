package com.dranevia.tool.screen

import android.content.Context

/**
 * 获取屏幕的宽度,单位：px
 */
fun getScreenWidth(context: Context?): Int = ScreenUtil.getScreenWidth(context)
