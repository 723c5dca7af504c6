package com.wm.priberix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar (0 to 100) drawn as a rounded bar filled in the progress colour up to
 * the progress.
 */
public class RoundCornerProgressBar extends View {

	private static final int MAX = 100;

	private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final RectF mRect = new RectF();

	private int mProgress;

	public RoundCornerProgressBar(Context context) {
		super(context);
	}

	public RoundCornerProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundCornerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setProgressColor(int color) {
		mProgressPaint.setColor(color);
		invalidate();
	}

	/** The progress out of 100; values outside 0..100 are held to it. */
	public void setProgress(int progress) {
		mProgress = Math.max(0, Math.min(MAX, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = getHeight() / 2f;
		mRect.set(0, 0, getWidth() * mProgress / (float) MAX, getHeight());
		canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
	}
}
