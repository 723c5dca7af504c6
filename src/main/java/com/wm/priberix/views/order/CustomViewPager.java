/*
 * Passes both constructors on to the mine module's CustomViewPager and adds nothing of its own.
 */
package com.wm.priberix.views.order;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可禁止滑动的 ViewPager（与 com.priberix.mine.view.mine.CustomViewPager 相同）
 */
public class CustomViewPager extends com.priberix.mine.view.mine.CustomViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
