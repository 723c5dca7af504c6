/*
 * A horizontal, centered LinearLayout whose constructor converts a 4 dp spacing and a 6 dp dot
 * size to pixels. It then pads itself and prepares one square LayoutParams with a right margin
 * equal to the spacing.
 */
package com.wm.priberix.views.common.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.priberix.framework.utils.AndroidUtil;

public class CircleIndicator extends LinearLayout {
    private static final String TAG = CircleIndicator.class.getSimpleName();
    private int padding;
    private LinearLayout.LayoutParams layoutParams;
    private int dotSize;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        padding = AndroidUtil.dp2px(getContext(), 4);
        dotSize = AndroidUtil.dp2px(getContext(), 6);
        setupView(context);
        // This call must follow the size conversion above, because the params take dotSize and
        // padding.
        initLayoutParams(context);
    }

    private void setupView(Context context) {
        // Padding is applied only on the left and bottom edges.
        setPadding(padding, 0, 0, padding);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    private void initLayoutParams(Context context) {
        layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
        layoutParams.rightMargin = padding;
    }
}
