package com.dranevia.tool.density

fun dpToPx(dpValue: Float) = DensityUtil.dpToPx(dpValue)

/**
 * toInt() truncates toward zero, so the added 0.5f rounds only non-negative dp correctly.
 */
fun dpToPxRounded(dpValue: Float) = DensityUtil.dpToPx(dpValue).toInt()

fun dpToPx(dpValue: Int) = DensityUtil.dpToPx(dpValue.toFloat())

fun dpToPxRounded(dpValue: Int) = DensityUtil.dpToPx(dpValue.toFloat()).toInt()
