/*
 * Reports add-on purchase page views and clicks for the "app_add_on" scene, each method setting
 * its event and keys on the shared params and then sending.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;

import com.priberix.framework.BasePage;

/**
 * 加价购埋点
 */
public class AddOnTracker extends BaseTracker {

    public AddOnTracker(Context context, BasePage page) {
        super(context, page);
        trackData.scene = "app_add_on";
    }

    public void trackPageView(String pageType) {
        trackData.event = "add_on_pv";
        trackData.params.put("page_type", pageType);
        send();
    }
    /**
     * Keys from an earlier call stay in the map, so a click also carries any page_type sent
     * before.
     */
    public void trackClick(String sortType, String price, String actionType, String skuId) {
        trackData.event = "add_on_click";
        trackData.params.put("action_type", actionType);
        trackData.params.put("price", price);
        trackData.params.put("sort_type", sortType);
        trackData.params.put("sku_id", skuId);
        send();
    }
}
