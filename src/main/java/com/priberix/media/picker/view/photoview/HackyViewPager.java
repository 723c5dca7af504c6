package com.priberix.media.picker.view.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picker's pager for zoomable photos: the app's {@link com.wm.priberix.views.common.photoview.HackyViewPager}
 * (a pinch that lifts a finger while the pager looks at the touch is dropped instead of throwing).
 */
public class HackyViewPager extends com.wm.priberix.views.common.photoview.HackyViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
