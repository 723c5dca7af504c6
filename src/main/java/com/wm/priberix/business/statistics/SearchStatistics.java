package com.wm.priberix.business.statistics;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.http.param.GoodsSearchParam;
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
     * A ware tapped in a category or search list.
     *
     * @param pageType "1" search, "2" category, "3" attached category
     * @param channel  2 for global selection, 1 otherwise
     */
    public static void submitClick(Context context, String categoryId, String index, String wareId, String sku,
                                   String pageType, String title, int channel) {
        BaseTracker tracker = new BaseTracker(context) {
            {
                trackData.event = "search_click";
                trackData.params.put("category_id", categoryId);
                trackData.params.put("index", index);
                trackData.params.put("ware_id", wareId);
                trackData.params.put("sku_id", sku);
                trackData.params.put("page_type", pageType);
                trackData.params.put("title", title);
                trackData.params.put("channel", String.valueOf(channel));
            }
        };
        tracker.send();
    }

    /**
     * A page of keyword search results shown: the keyword, how many wares it found and which page.
     */
    public static void submitPageView(Context context, GoodsSearchParam param, int result, int pageNum, String title,
                                      int channel) {
        BaseTracker tracker = new BaseTracker(context) {
            {
                trackData.event = "search_page_view";
                trackData.params.put("keyword", param.keyword);
                trackData.params.put("result", String.valueOf(result));
                trackData.params.put("page_num", String.valueOf(pageNum));
                trackData.params.put("title", title);
                trackData.params.put("channel", String.valueOf(channel));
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
