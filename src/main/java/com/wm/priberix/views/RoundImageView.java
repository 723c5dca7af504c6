/*
 * Clips the drawing of a NetImageView to a rounded rectangle. Every constructor chains to
 * initHierarchy, which sets every corner to 8 dp and turns on a hardware layer. onSizeChanged
 * keeps rect equal to the view bounds. onDraw rebuilds the path from rect and radii on each frame,
 * clips to it and lets the parent draw inside. setRadius changes all corners at once and asks for
 * a redraw.
 */
package com.wm.priberix.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.business.http.NetImageView;

/**
 * 圆角图片
 */

public class RoundImageView extends NetImageView {
	private Path path;
	private RectF rect;
	/**
	 * Eight values, an x and a y radius for each corner, in the order Path.addRoundRect expects;
	 * every method here keeps all eight equal.
	 */
	private float[] radii;

	//消除锯齿
	private PaintFlagsDrawFilter drawFilter;

	public RoundImageView(Context context) {
		this(context, null);
	}
	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHierarchy();
	}

	private void initHierarchy() {
		path = new Path();
		rect = new RectF();
		radii = new float[8];
		drawFilter = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG);
		for (int i = 0; i < radii.length; i++) {
			radii[i] = AndroidUtil.dp2px(getContext(), 8);
		}
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	// 设置四个角的半径
	public void setRadius(int radius) {
		// Only radii[0] is compared because all entries stay equal. The argument is taken as
		// pixels, not dp, unlike the default set in initHierarchy.
		if((float)radius == radii[0]){
			return;
		}
		for (int i = 0; i < radii.length; i++) {
			radii[i] = (float) radius;
		}
		// postInvalidate also works when called off the UI thread.
		postInvalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		rect.left = 0;
		rect.top = 0;
		rect.right = w;
		rect.bottom = h;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on every draw so a new size or radius takes effect without any other
		// bookkeeping.
		path.reset();
		path.addRoundRect(rect, radii, Path.Direction.CW);
		canvas.setDrawFilter(drawFilter);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}


}
