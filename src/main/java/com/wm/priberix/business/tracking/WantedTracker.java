/*
 * Reports views and clicks on the wanted page under the "app_wanted" scene, each with the current
 * page tab. Keys persist, so a view after a click still carries action_type and sku_id.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;

import com.priberix.framework.BasePage;

public class WantedTracker extends BaseTracker {

    public WantedTracker(Context context, BasePage page) {
        super(context, page);
        trackData.scene = "app_wanted";
    }

    public void trackWantedView(String pageType, String currentPageTab) {
        trackData.event = "wanted_pv";
        trackData.params.put("page_type", pageType);
        trackData.params.put("current_page_tab", currentPageTab);
        send();
    }

    public void trackWantedClick(String actionType, String currentPageTab, String skuId) {
        trackData.event = "wanted_click";
        trackData.params.put("action_type", actionType);
        trackData.params.put("current_page_tab", currentPageTab);
        trackData.params.put("sku_id", skuId);
        send();
    }

}
