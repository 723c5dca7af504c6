package com.wm.priberix.business.statistics.track;

import android.content.Context;

import com.wm.priberix.business.tracking.PurchaseEvent;
import com.wm.priberix.pages.main.BasePage;

/**
 * The cashier's purchase step under the name the older pay page uses; the event is
 * {@link PurchaseEvent}'s, sent with send().
 */
public class TrackEvent extends PurchaseEvent {

    public TrackEvent(Context context, BasePage page, String storeId, String venderId, String clickFlag, String hasResult) {
        // The tracker's page is the framework's kind: an older page is not handed on, so the
        // navigator's top page stands for it.
        super(context, null, storeId, venderId, clickFlag, hasResult);
    }
}
