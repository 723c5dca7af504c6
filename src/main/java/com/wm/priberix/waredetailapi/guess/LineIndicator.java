/*
 * Draws a centered horizontal row of small bar-shaped image dots and highlights one of them.
 * setDotCount builds the children and must run first. setCurrentIndex only restyles the ImageViews
 * already present, wrapping out-of-range indexes. Every dot shares the single LayoutParams
 * prepared in initView.
 */
package com.wm.priberix.waredetailapi.guess;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;

public class LineIndicator extends LinearLayout {

    private static final String logTag = LineIndicator.class.getSimpleName();

    /**
     * Field initializers run after the LinearLayout constructor returns, so getContext() is usable
     * here; the sizes are pixels converted from dp.
     */
    private int dotMargin = AndroidUtil.dp2px(getContext(), 5);
    private int dotWidth = AndroidUtil.dp2px(getContext(), 9);
    private int dotHeight = AndroidUtil.dp2px(getContext(), 3);

    private LinearLayout.LayoutParams dotLayoutParams;

    public LineIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public LineIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineIndicator(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        dotLayoutParams = new LinearLayout.LayoutParams(dotWidth, dotHeight);
        dotLayoutParams.rightMargin = dotMargin;
    }

    public void setDotCount(int dotCount) {
        // Old dots are cleared so a repeat call replaces the row; a count of zero or less leaves
        // it empty.
        removeAllViews();

        for (int i = 0; i < dotCount; i++) {
            ImageView dotImg = new ImageView(getContext());
            dotImg.setImageResource(R.drawable.shape_ware_line_dot);
            dotImg.setLayoutParams(dotLayoutParams);
            addView(dotImg, i, dotLayoutParams);
        }
    }

    public void setCurrentIndex(int index) {
        int childCount = getChildCount();

        // A negative index counts from the end: with 4 dots, -1 becomes 3. An index below
        // -childCount stays negative, so no dot is selected.
        if (index < 0) {
            index = index + childCount;
        }
        // An index past the end wraps by modulo: with 4 dots, 6 selects dot 2. With no dots there
        // is nothing to select.
        if (childCount > 0 && index >= childCount) {
            index = index % childCount;
        }

        for (int i = 0; i < childCount; i++) {
            ImageView dotImg = (ImageView) getChildAt(i);
            dotImg.setImageResource(i == index ? R.drawable.shape_ware_line_dot_selected : R.drawable.shape_ware_line_dot);
        }
    }
}
