/*
 * Draws a centered row of small line-shaped dots, one per tab, and marks one of them as selected.
 * Callers build the dots with initTabCount and then call checkIndexView whenever the position
 * changes. Both methods use the single LayoutParams that initView builds.
 */
package com.priberix.waredetailapi.guess;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priberix.R;
import com.priberix.framework.utils.AndroidUtil;

public class LineIndicator extends LinearLayout {
    private static final String TAG = LineIndicator.class.getSimpleName();
    private LayoutParams lineParam;

    public LineIndicator(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public LineIndicator(Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineIndicator(Context context) {
        this(context, null);
    }

    /**
     * These initializers run after super() returns and before initView in the constructor body, so
     * getContext() is already set and lineParam gets real pixel sizes: a 9 by 3 dp dot with a 5 dp
     * right gap.
     */
    private int dp5 = AndroidUtil.dp2px(getContext(), 5);
    private int width = AndroidUtil.dp2px(getContext(), 9);
    private int height = AndroidUtil.dp2px(getContext(), 3);

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        lineParam = new LinearLayout.LayoutParams(width, height);
        lineParam.rightMargin = dp5;
    }

    public void initTabCount(int tabCount) {
        // Rebuilding from scratch keeps the child count equal to tabCount; zero or less leaves the
        // row empty.
        removeAllViews();
        for (int i = 0; i < tabCount; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(R.drawable.waredetail_shape_ware_line_dot);
            iv.setLayoutParams(lineParam);
            addView(iv,i, lineParam);
        }
    }

    public void checkIndexView(int index){
        int count = getChildCount();
        // A negative index counts back from the end once: with 4 dots, -1 selects dot 3, while
        // anything below -4 selects none.
        if (index < 0) {
            index += count;
        }
        // Indices past the end wrap: 5 with 4 dots selects dot 1. The count check avoids a modulo
        // by zero.
        if(count > 0 && index >= count) {
            index %= count;
        }

        for (int i = 0; i < count; i++) {
            ImageView view = (ImageView) getChildAt(i);
            boolean isCheck = i == index;
            int id = isCheck ? R.drawable.waredetail_shape_ware_line_dot_selected : R.drawable.waredetail_shape_ware_line_dot;
            view.setImageResource(id);
        }
    }
}
