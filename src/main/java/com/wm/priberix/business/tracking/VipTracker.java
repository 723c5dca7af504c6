package com.wm.priberix.business.tracking;

import android.content.Context;

import com.priberix.framework.BasePage;

/**
 * Sends VIP clicks under the "app_vip" scene with the page title as the added key.
 */
public class VipTracker extends BaseTracker {

    public VipTracker(Context context, BasePage page) {
        super(context, page);
        trackData.scene = "app_vip";
    }

    public void trackVipClick(String pageTitle) {
        trackData.event = "vip_click";
        trackData.params.put("page_title", pageTitle);
        send();
    }
}
