/*
 * FrameLayout that times its own measure and layout passes in wall-clock milliseconds. When a pass
 * takes more than 4 ms, it logs the view's tag and the time under "cxxProfile".
 */
package com.wm.priberix.pages.category.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.priberix.framework.utils.DMLog;

public class WareListFrameLayout extends FrameLayout {
    public WareListFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        long start = System.currentTimeMillis();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        long end = System.currentTimeMillis();
        long spent = end - start;
        // Example: a 5 ms measure logs "<tag> measureSpent:5ms"; a pass of 4 ms or less logs
        // nothing.
        if (spent > 4) {
            DMLog.e("cxxProfile", getTag() + " measureSpent:" + spent + "ms");
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        long start = System.currentTimeMillis();
        super.onLayout(changed, left, top, right, bottom);
        long end = System.currentTimeMillis();
        long spent = end - start;
        if (spent > 4) {
            DMLog.e("cxxProfile", getTag() + "layoutSpent:" + spent + "ms");
        }
    }
}
