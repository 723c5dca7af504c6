/*
 * A horizontal LinearLayout that centres its content. Every constructor leads to the
 * three-argument one, which converts fixed dp sizes to pixels and then builds layout params for a
 * 9 by 3 dp item with a 5 dp right margin.
 */
package com.wm.priberix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.priberix.framework.utils.AndroidUtil;

public class LineIndicator extends LinearLayout {
    private static final String TAG = LineIndicator.class.getSimpleName();

    private int indicatorMargin;
    private int indicatorWidth;
    private int indicatorHeight;

    private LayoutParams layoutParams;

    public LineIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // These sizes must be set before initView, which reads them to build the layout params.
        indicatorMargin = AndroidUtil.dp2px(getContext(), 5);
        indicatorWidth = AndroidUtil.dp2px(getContext(), 9);
        indicatorHeight = AndroidUtil.dp2px(getContext(), 3);
        initView(context);
    }

    public LineIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineIndicator(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        layoutParams = new LayoutParams(indicatorWidth, indicatorHeight);
        layoutParams.rightMargin = indicatorMargin;
    }
}
