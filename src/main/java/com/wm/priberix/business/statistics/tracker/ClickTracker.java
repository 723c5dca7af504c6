package com.wm.priberix.business.statistics.tracker;

import android.content.Context;

import com.wm.priberix.business.tracking.BaseTracker;

/**
 * A tap on a home goods item: "1" the item itself, "2" its add-to-cart button; with the page,
 * the ware and its place in the list.
 */
public class ClickTracker extends BaseTracker {

    public ClickTracker(Context context) {
        super(context);
    }

    public void trackClick(String pageName, String clickType, String skuId, int position) {
        trackData.scene = pageName;
        trackData.event = "click";
        trackData.params.put("click_type", clickType);
        trackData.params.put("sku_id", skuId);
        trackData.params.put("position", String.valueOf(position));
        send();
    }
}
