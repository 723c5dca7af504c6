package com.wm.priberix.business.statistics.track;

import android.content.Context;

import com.wm.priberix.business.tracking.PurchaseEvent;
import com.priberix.gabridge.page.Page;

/**
 * The cashier's purchase step under the name the older pay page uses; the event is
 * {@link PurchaseEvent}'s, sent with send().
 */
public class TrackEvent extends PurchaseEvent {

    public TrackEvent(Context context, Page page, String storeId, String venderId, String clickFlag, String hasResult) {
        super(context, page, storeId, venderId, clickFlag, hasResult);
    }
}
