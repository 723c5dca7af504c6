package com.wm.priberix.business.statistics;

import android.content.Context;

import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.tracking.BaseTracker;

/**
 * Stat events of the goods lists: a ware added to the cart from a list cell.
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
}
