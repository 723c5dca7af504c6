/*
 * ListView whose measured height is capped at 260 dp. Shorter content wraps, and longer content
 * scrolls inside the cap.
 */
package com.wm.priberix.views.cart.orderconfirm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.priberix.framework.utils.AndroidUtil;

public class MaxHeightListView extends ListView {
    public MaxHeightListView(Context context) {
        super(context);
    }

    public MaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cap is converted from dp to pixels on each measure, using the current context.
        int maxHeight = AndroidUtil.dp2px(getContext(), 260);
        if (maxHeight > -1) {
            // This replaces the parent's height spec entirely. Even an exact height from the
            // parent becomes at most 260 dp.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
