/*
 * Groups the category and search HTTP endpoint URLs as string constants in static nested classes.
 * Each URL is a URLS base host plus a fixed path, so callers reference values such as
 * CategoryApi.CategoryList.URL.
 */
package com.priberix.category.base;

import com.priberix.framework.network.http.Api;

public class CategoryApi extends Api {

    /**
     * 商品分类列表接口
     */
    public static class CategoryList {
        public static final String URL = URLS.WARE_SEARCH + "/new/wareCategory/list";
    }

    /**
     * 搜索结果页
     */
    public static class NewGoodsSearch {
        public static final String URL = URLS.WARE_SEARCH + "/new/search/wareSearch";
        /**
         * Unlike URL above, these two use the CART_RECOMMEND and RECIPE_SKULIST hosts rather than
         * WARE_SEARCH.
         */
        public static final String URL_ADD_REC = URLS.CART_RECOMMEND + "/search/addRecData";
        public static final String URL_RECIPE_SKULIST = URLS.RECIPE_SKULIST + "/recipe/skulist";
    }

    /**
     * 搜索联想词
     */
    public static class SearchSuggestionsList {
        public static final String URL = URLS.WARE_SEARCH + "/new/searchapi/searchSuggestions";
    }

    /**
     * 全国搜热词接口
     */
    public static class PopularSearchList {
        public static final String URL = URLS.WARE_SEARCH + "/new/search/popularSearches";
    }

    /**
     * 反馈
     */
    public static class SearchFeedback {
        public static final String URL = URLS.WARE_SEARCH + "/badcase/save";
    }

    /**
     * 图片上传
     */
    public static class UploadIcon {
        public static final String URL = URLS.API_URL + "/image";
        /**
         * URL and URL_MULTI differ only in the last path segment, image versus images.
         */
        public static final String URL_MULTI = URLS.API_URL + "/images";
    }

    /**
     * 搜索优惠券接口
     */
    public static class SearchCouponGet {
        public static final String URL = URLS.WARE_SEARCH + "/search/getSearchCoupons";
    }

    /** 语音识别接口 */
    public static class VoiceSearchUrls {
        public static final String AUDIO_TRANSLATE = URLS.WARE_SEARCH + "/voiceSearch/translate";
    }

    /**
     * 团购搜索
     */
    public static class GroupBuyCart {
        /**
         * Group buy and POP searches go to their own hosts, GROUP_CART_HOST and POP_HOST, instead
         * of WARE_SEARCH.
         */
        public static final String URL_SEARCH = URLS.GROUP_CART_HOST + "/group/search";
    }

    /**
     * POP搜索结果页
     */
    public static class PopGoodsSearch {
        public static final String URL_CATE_SEARCH = URLS.POP_HOST + "/app/new/search/wareSearch";
    }
}
