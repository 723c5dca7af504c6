/*
 * Reports search page views and clicks under the "app_search" scene. The constructors put the
 * search state once (brand, page number, sort, last filter, keyword and, in one form, a params
 * JSON), and every later view or click sends it along with its own keys. setSearchSource returns
 * the tracker so it can be chained before a track call.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;

import com.priberix.framework.BasePage;

public class SearchTracker extends BaseTracker {
    public SearchTracker(Context context, BasePage page, String brandId, String pageNo, String sortType, String lastFilter, String keyword, String params) {
        super(context, page);
        trackData.scene = "app_search";
        trackData.params.put("brand_id", brandId);
        trackData.params.put("page_no", pageNo);
        trackData.params.put("sort_type", sortType);
        trackData.params.put("last_filter", lastFilter);
        trackData.params.put("keyword", keyword);
        trackData.params.put("params_json", params);
    }

    public SearchTracker(Context context, BasePage page, String brandId, String pageNo, String sortType, String lastFilter, String keyword) {
        super(context, page);
        trackData.scene = "app_search";
        trackData.params.put("brand_id", brandId);
        trackData.params.put("page_no", pageNo);
        trackData.params.put("sort_type", sortType);
        trackData.params.put("last_filter", lastFilter);
        trackData.params.put("keyword", keyword);
    }

    public void trackSearchView(String hasResult) {
        trackData.event = "search_pv";
        trackData.params.put("has_result", hasResult);
        send();
    }

    public void trackSearchClick(String skuId, String actionType, String pageFlag) {
        trackData.event = "search_click";
        trackData.params.put("sku_id", skuId);
        trackData.params.put("action_type", actionType);
        trackData.params.put("page_flag", pageFlag);
        send();
    }

    /**
     * Same event as trackSearchClick but with rec_skus; keys persist, so on one tracker a later
     * click may carry both sku_id and rec_skus.
     */
    public void trackRecSearchClick(String recSkus, String actionType, String pageFlag) {
        trackData.event = "search_click";
        trackData.params.put("rec_skus", recSkus);
        trackData.params.put("action_type", actionType);
        trackData.params.put("page_flag", pageFlag);
        send();
    }

    /**
     * Joins the six values with "_" in this order: ("home", 1, 20, 3, "100", 7) gives
     * "home_1_20_3_100_7", and a null string part appears as "null".
     */
    public SearchTracker setSearchSource(String route , int cateOri , int cateId
            , int floor , String skuId , int algExpId){
        StringBuilder sb = new StringBuilder();
        sb.append(route).append("_")
                .append(cateOri).append("_")
                .append(cateId).append("_")
                .append(floor).append("_")
                .append(skuId).append("_")
                .append(algExpId);
        trackData.params.put("search_source", sb.toString());
        return this;
    }
}
