/*
 * Clips the drawing of the children, not the layout's own background, to a rounded rectangle. The
 * rectangle is rebuilt from the current width and height on every draw. setCornerRadius stores the
 * radius and asks for a redraw, and a radius of zero or less draws the children unclipped.
 */
package com.priberix.live.zhibo.widget.drag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose content is clipped to a rectangle with rounded corners.
 */
public class RoundRectLayout extends FrameLayout {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private float mCornerRadius;

    public RoundRectLayout(Context context) {
        this(context, null);
    }

    public RoundRectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void setCornerRadius(int radius) {
        mCornerRadius = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mCornerRadius > 0) {
            mClipPath.reset();
            mRect.set(0, 0, getWidth(), getHeight());
            mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
            // The save count lets restoreToCount drop exactly this clip, so whatever is drawn
            // after the children is not clipped.
            int save = canvas.save();
            canvas.clipPath(mClipPath);
            super.dispatchDraw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.dispatchDraw(canvas);
        }
    }
}
