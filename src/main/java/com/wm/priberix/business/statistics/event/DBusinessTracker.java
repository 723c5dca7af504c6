package com.wm.priberix.business.statistics.event;

import android.content.Context;

import com.priberix.gabridge.page.Page;
import com.wm.priberix.business.tracking.OrderDetailEvent;

/**
 * The order detail page view with its business code, under the name the older order detail page
 * uses; the event is {@link OrderDetailEvent#detailPv(String)}'s.
 */
public class DBusinessTracker extends OrderDetailEvent {

    public DBusinessTracker(Context context, Page page) {
        super(context, page);
    }

    public void trackBusiness(String businessCode) {
        detailPv(businessCode);
    }
}
