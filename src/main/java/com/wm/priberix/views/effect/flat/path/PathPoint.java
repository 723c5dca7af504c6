/*
 * Holds one path point: its end position, its segment type and, for cubic segments, two control
 * points.
 */
package com.wm.priberix.views.effect.flat.path;

public class PathPoint {
	public float x;
	public float y;
	/**
	 * One of MOVE, LINE or CUBIC, which PathEvaluator reads from a segment's end point.
	 */
	public int type;
	/**
	 * The control fields stay 0 for MOVE and LINE points.
	 */
	public float ctrl1X;
	public float ctrl1Y;
	public float ctrl2X;
	public float ctrl2Y;

	static final int MOVE = 0;

	static final int LINE = 1;

	static final int CUBIC = 2;

	private PathPoint(int type, float x, float y) {
		this.type = type;
		this.x = x;
		this.y = y;
	}

	/**
	 * Maps c0 to ctrl1 and c1 to ctrl2, and fixes the type to CUBIC.
	 */
	private PathPoint(float c0x, float c0y, float c1x, float c1y, float x, float y) {
		this.ctrl1X = c0x;
		this.ctrl1Y = c0y;
		this.ctrl2X = c1x;
		this.ctrl2Y = c1y;
		this.x = x;
		this.y = y;
		this.type = CUBIC;
	}

	public static PathPoint lineTo(float x, float y) {
		return new PathPoint(LINE, x, y);
	}

	public static PathPoint cubicTo(float c0x, float c0y, float c1x, float c1y, float x,
			float y) {
		return new PathPoint(c0x, c0y, c1x, c1y, x, y);
	}

	public static PathPoint moveTo(float x, float y) {
		return new PathPoint(MOVE, x, y);
	}
}
