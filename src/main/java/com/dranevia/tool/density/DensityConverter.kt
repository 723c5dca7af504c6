package com.dranevia.tool.density

fun dpToPx(dpValue: Float) = DensityUtil.dpToPx(dpValue)

/**
 * toInt() truncates toward zero, so the added 0.5f rounds only non-negative dp correctly.
 */
fun dpToPxRounded(dpValue: Float) = DensityUtil.dpToPx(dpValue).toInt()

fun dpToPx(dpValue: Int) = DensityUtil.dpToPx(dpValue.toFloat())

fun dpToPxRounded(dpValue: Int) = DensityUtil.dpToPx(dpValue.toFloat()).toInt()

/** The same conversions under the name its callers use (DensityConverter.dpToPxRounded(...)). */
object DensityConverter {
    @JvmStatic fun dpToPx(dpValue: Float) = com.dranevia.tool.density.dpToPx(dpValue)
    @JvmStatic fun dpToPxRounded(dpValue: Float) = com.dranevia.tool.density.dpToPxRounded(dpValue)
    @JvmStatic fun dpToPx(dpValue: Int) = com.dranevia.tool.density.dpToPx(dpValue)
    @JvmStatic fun dpToPxRounded(dpValue: Int) = com.dranevia.tool.density.dpToPxRounded(dpValue)
}

/** dpToPxRounded with the dp value as receiver (32f.dpToPxRounded()). */
@JvmName("dpToPxRoundedOf")
fun Float.dpToPxRounded() = dpToPxRounded(this)

/** dpToPxRounded of a dp value as a property (12.dp). */
val Number.dp: Int get() = dpToPxRounded(toFloat())

/** dpToPx of a dp value as a property, without the 0.5f rounding bias (4.dpFloat, a corner radius in px). */
val Number.dpFloat: Float get() = dpToPx(toFloat()) - 0.5f
