package com.wm.priberix.business.statistics;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.tracking.BaseTracker;

/**
 * Stat events of the goods lists: a ware added to the cart from a list cell; plain events with a
 * label (the offline scan view's promotion poster).
 */
public class SearchStatistics {

    /**
     * @param config    the cell's config; its additional part holds the ware
     * @param clickType "2" for the cell's add-to-cart button
     */
    public static void onAddToCart(Context context, IndexConfigPo config, String clickType) {
        BaseTracker tracker = new BaseTracker(context) {
            {
                trackData.event = "add_to_cart";
                trackData.params.put("click_type", clickType);
                trackData.params.put("sku_id", config.additional == null ? "" : String.valueOf(config.additional.sku));
            }
        };
        tracker.send();
    }

    /**
     * A plain event; a non-empty label goes with it as its "label" parameter.
     */
    public static void onEvent(Context context, String eventId, String label) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(label)) {
            params.put("label", label);
        }
        ThrdStatisticsAPI.onEvent(context, eventId, params);
    }
}
