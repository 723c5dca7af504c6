/*
 * Interpolates between two PathPoints for an animator, choosing the formula from the end point's
 * type.
 */
package com.wm.priberix.views.effect.flat.path;

import android.animation.TypeEvaluator;

public class PathEvaluator implements TypeEvaluator {

	@Override
	public Object evaluate(float t, Object startValue, Object endValue) {
		return evaluatePoint(t, (PathPoint) startValue, (PathPoint) endValue);
	}

	public PathPoint evaluatePoint(float t, PathPoint start, PathPoint end) {
		float x, y;
		// This is a cubic Bézier from start through the end's two control points; at t 0.5 the
		// four weights are 1/8, 3/8, 3/8 and 1/8.
		if (end.type == PathPoint.CUBIC) {
			x = start.x * (1 - t) * (1 - t) * (1 - t) + 3 * end.ctrl1X * (1 - t) * (1 - t) * t
					+ 3 * end.ctrl2X * (1 - t) * t * t + end.x * t * t * t;
			y = start.y * (1 - t) * (1 - t) * (1 - t) + 3 * end.ctrl1Y * (1 - t) * (1 - t) * t
					+ 3 * end.ctrl2Y * (1 - t) * t * t + end.y * t * t * t;
		} else if (end.type == PathPoint.LINE) {
			x = start.x + t * (end.x - start.x);
			y = start.y + t * (end.y - start.y);
		} else {
			// A MOVE end jumps straight to its position for any t.
			x = end.x;
			y = end.y;
		}
		// The result is a MOVE point that carries only x and y.
		return PathPoint.moveTo(x, y);
	}


}
