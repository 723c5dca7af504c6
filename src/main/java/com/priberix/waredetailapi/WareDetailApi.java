package com.priberix.waredetailapi;

import com.priberix.framework.network.http.Api;

/**
 * Endpoint addresses of the ware detail module, grouped by feature. Each is a base host from URLS
 * with a fixed path appended, the same paths the app's other API tables name.
 */
public class WareDetailApi extends Api {

    /**
     * 商品详情
     */
    public static class WareDetail {
        public static final String URL_DRAW_COUPON = URLS.WARE_DETAIL + "/wareDetail/drawCoupon";
        public static final String URL_SIMILAR_GOOD = URLS.WARE_DETAIL + "/wareDetail/simiWareList";
        public static final String URL_GET_WARE_LIST = URLS.WARE_DETAIL + "/wareDetail/recipeWareList";
        public static final String URL_GET_SPEC_WARE = URLS.WARE_DETAIL + "/wareDetail/specWare";
        public static final String URL_GET_SPEC_INFOS = URLS.WARE_DETAIL + "/wareDetail/specInfos";
    }

    /**
     * 促销组合商品详情
     */
    public static class SuitDetail {
        public static final String URL = URLS.API_URL + "/promotion/suitPromotionDetail";
    }
}
