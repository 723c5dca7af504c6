/*
 * Draws one dashed line through the middle of the view, horizontal by default or vertical. Dash
 * length, gap, stroke width and colour are read from XML attributes of the DividerView styleable.
 */
package com.wm.priberix.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.wm.priberix.R;

public class DividerView extends View {
	public static int HORIZONTAL = 0;
	public static int VERTICAL = 1;
	private Paint paint;
	private int orientation;

	public DividerView(Context context) {
		this(context, null);
	}

	public DividerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.DividerView, 0, 0);
		int dashWidth;
		int dashGap;
		int dashLine;
		int dashColor;

		try {
			// Attributes are read by index into the styleable array. The defaults are 5 px dashes,
			// 5 px gaps, a 3 px stroke, opaque black and HORIZONTAL.
			dashWidth = a.getDimensionPixelSize(1, 5);
			dashGap = a.getDimensionPixelSize(2, 5);

			dashLine = a.getDimensionPixelSize(3, 3);

			dashColor = a.getColor(0, 0XFF000000);

			orientation = a.getInt(4, HORIZONTAL);
		} finally {
			// Recycled in finally so the array is released even if reading throws.
			a.recycle();
		}

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(dashColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(dashLine);
		paint.setPathEffect(new DashPathEffect(new float[] { dashWidth,
				dashGap }, 0));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (orientation == HORIZONTAL) {
			// Half the height puts the line at the vertical centre. Any orientation value other
			// than HORIZONTAL draws the line vertically at half the width.
			float boundary = getHeight() * 0.5f;
			canvas.drawLine(0, boundary, getWidth(), boundary, paint);
		} else {
			float boundary = getWidth() * 0.5f;
			canvas.drawLine(boundary, 0, boundary, getHeight(), paint);
		}
	}
}
