package com.priberix.mine.view.mine;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The mine module's name of {@link com.wm.priberix.view.PagerSlidingTabStrip}: the tab strip over a ViewPager.
 */
public class PagerSlidingTabStrip extends com.wm.priberix.view.PagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
