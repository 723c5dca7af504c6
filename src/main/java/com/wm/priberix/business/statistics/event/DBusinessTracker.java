package com.wm.priberix.business.statistics.event;

import android.content.Context;

import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.business.tracking.OrderDetailEvent;

/**
 * The order detail page view with its business code, under the name the older order detail page
 * uses; the event is {@link OrderDetailEvent#detailPv(String)}'s.
 */
public class DBusinessTracker extends OrderDetailEvent {

    public DBusinessTracker(Context context, BasePage page) {
        // The tracker's page is the framework's kind: an older page is not handed on, so the
        // navigator's top page stands for it.
        super(context, null);
    }

    public void trackBusiness(String businessCode) {
        detailPv(businessCode);
    }
}
