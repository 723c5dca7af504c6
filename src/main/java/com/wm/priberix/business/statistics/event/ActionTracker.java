package com.wm.priberix.business.statistics.event;

import android.content.Context;

import com.priberix.gabridge.page.Page;
import com.wm.priberix.business.tracking.UserCenterTracker;

/**
 * The user center click under the name the assets list uses; the event is {@link UserCenterTracker}'s.
 */
public class ActionTracker extends UserCenterTracker {

    public ActionTracker(Context context, Page page, String clickFlag) {
        super(context, page, clickFlag);
    }
}
