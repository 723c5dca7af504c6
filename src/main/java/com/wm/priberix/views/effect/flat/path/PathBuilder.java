/*
 * Collects path points in call order to hand to an ObjectAnimator as its values. PathEvaluator
 * interpolates from each point to the next, so a path should begin with moveTo.
 */
package com.wm.priberix.views.effect.flat.path;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Collects the points of a path, to be animated with {@link PathEvaluator}.
 */
public class PathBuilder {
	ArrayList<PathPoint> points;

	public PathBuilder() {
		points = new ArrayList<PathPoint>();
	}

	public void moveTo(float x, float y) {
		points.add(PathPoint.moveTo(x, y));
	}

	public void lineTo(float x, float y) {
		points.add(PathPoint.lineTo(x, y));
	}

	public void cubicTo(float c0x, float c0y, float c1x, float c1y, float x, float y) {
		points.add(PathPoint.cubicTo(c0x, c0y, c1x, c1y, x, y));
	}

	public Collection<PathPoint> getPoints() {
		return points;
	}

}
