package com.wm.priberix.business.statistics.event;

import android.content.Context;

import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.business.tracking.UserCenterTracker;

/**
 * The "contact customer service" click; the event is {@link UserCenterTracker}'s, with the
 * caller's label as click_flag.
 */
public class CustomerServiceCall extends UserCenterTracker {

    public CustomerServiceCall(Context context, BasePage page, String clickFlag) {
        // The tracker's page is the framework's kind: an older page is not handed on, so the
        // navigator's top page stands for it.
        super(context, null, clickFlag);
    }

    public void start() {
        send();
    }

    public void execute() {
        start();
    }
}
