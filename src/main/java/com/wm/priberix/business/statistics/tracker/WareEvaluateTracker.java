package com.wm.priberix.business.statistics.tracker;

import android.content.Context;

import com.priberix.framework.BasePage;
import com.wm.priberix.business.tracking.WareDetailTracker;

/**
 * Taps on the ware detail page's rating block: the ware detail tracker's flag click under the name
 * the evaluate view uses.
 */
public class WareEvaluateTracker extends WareDetailTracker {

    public WareEvaluateTracker(Context context, BasePage page, String storeId, String venderId, String skuId) {
        super(context, page, storeId, venderId, skuId);
    }

    public void track(String clickFlag) {
        trackFlagClick(clickFlag);
    }
}
