package com.dranevia.tool.math

/**
 * Truncates toward zero: -7 / 3 is -2.
 */
fun divideByThree(value: Int) = value / 3

/**
 * Arithmetic shift floors: -7 shr 2 is -2, while -7 / 4 is -1.
 */
fun shiftRightByTwo(value: Int) = value shr 2

/** The same helpers under the name its callers use (IntMath.divideByThree(...)). */
object IntMath {
    @JvmStatic fun divideByThree(value: Int) = com.dranevia.tool.math.divideByThree(value)
    @JvmStatic fun shiftRightByTwo(value: Int) = com.dranevia.tool.math.shiftRightByTwo(value)
}
