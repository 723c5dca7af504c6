package com.wm.priberix.business.stat.click;

import android.content.Context;

import com.priberix.framework.BasePage;
import com.wm.priberix.business.tracking.BottomTabTracker;

/**
 * The bottom tab click under the name the navigation bar uses; the event is {@link BottomTabTracker}'s.
 */
public class TabClickTracker extends BottomTabTracker {

    public TabClickTracker(Context context, BasePage page) {
        super(context, page);
    }
}
