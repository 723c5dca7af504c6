package com.wm.priberix.business.statistics.event;

import android.content.Context;

import com.priberix.gabridge.page.Page;
import com.wm.priberix.business.tracking.UserCenterTracker;

/**
 * The "contact customer service" click; the event is {@link UserCenterTracker}'s, with the
 * caller's label as click_flag.
 */
public class CustomerServiceCall extends UserCenterTracker {

    public CustomerServiceCall(Context context, Page page, String clickFlag) {
        super(context, page, clickFlag);
    }

    public void start() {
        send();
    }

    public void execute() {
        start();
    }
}
