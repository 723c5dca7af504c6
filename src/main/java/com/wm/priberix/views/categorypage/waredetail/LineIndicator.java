/*
 * Shows a row of short bars, one per page, and highlights one of them. setDotCount rebuilds the
 * row with every bar unselected. selectDot wraps its position into range before swapping
 * drawables, so callers may pass positions that run past the end.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;

/**
 * Description : 线条式指示器
 */
public class LineIndicator extends LinearLayout {

    private static final String TAG = LineIndicator.class.getSimpleName();

    /**
     * Pixel sizes converted from dp in field initializers, which run after the superclass
     * constructor, so getContext() is available.
     */
    private int spacing = AndroidUtil.dp2px(getContext(), 5);
    private int dotWidth = AndroidUtil.dp2px(getContext(), 9);
    private int dotHeight = AndroidUtil.dp2px(getContext(), 3);
    private LayoutParams dotParams;

    public LineIndicator(Context context) {
        this(context, null);
    }

    public LineIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupView(context);
    }

    private void setupView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // One params object is shared by every bar, so changing it later would resize all of them.
        dotParams = new LayoutParams(dotWidth, dotHeight);
        dotParams.rightMargin = spacing;
    }

    public void setDotCount(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(R.drawable.shape_ware_line_dot);
            dot.setLayoutParams(dotParams);
            // Each bar is inserted at index i, which keeps the children in page order.
            addView(dot, i, dotParams);
        }
    }

    public void selectDot(int position) {
        int count = getChildCount();
        // no dots to select; avoids a modulo by zero
        if (count == 0) {
            return;
        }
        // A negative position counts from the end: with 4 bars, -1 becomes 3. A position below
        // -count stays negative, and no bar is selected.
        if (position < 0) {
            position += count;
        }
        // Positions past the end wrap around: with 4 bars, 6 becomes 2.
        if (position >= count) {
            position %= count;
        }
        for (int i = 0; i < count; i++) {
            ImageView dot = (ImageView) getChildAt(i);
            dot.setImageResource(i == position ? R.drawable.shape_ware_line_dot_selected : R.drawable.shape_ware_line_dot);
        }
    }
}
