/*
 * Computes points on a quadratic Bezier curve from start to end, pulled toward the control point,
 * for point animators.
 */
package com.priberix.waredetail.page

import android.animation.TypeEvaluator
import android.graphics.Point

/**
 * 计算贝塞尔曲线
 */
class BizierEvaluator2(private val controllPoint: Point) : TypeEvaluator<Point> {
    /**
     * @param t [0-1]
     * @param startValue startValue
     * @param endValue endValue
     * @return Point
     */
    override fun evaluate(
        t: Float,
        startValue: Point,
        endValue: Point
    ): Point {
        // At t = 0.5 the weights are 0.25, 0.5 and 0.25, so start x 0, control x 100 and end x 200
        // give x 100.
        val tempX = ((1 - t) * (1 - t) * startValue.x + controllPoint.x * (2 * t * (1 - t)) + endValue.x * (t * t)).toInt()
        val tempY = ((1 - t) * (1 - t) * startValue.y + controllPoint.y * (2 * t * (1 - t)) + endValue.y * (t * t)).toInt()
        return Point(tempX, tempY)
    }
}
