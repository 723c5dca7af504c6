/*
 * Holds URL constants in nested holders, each the ServerConfig API host plus a fixed path. A
 * holder's values are set when it loads and do not follow later host changes. Several holders
 * share a path: ADDRESS_LIST and AddressList both give /address/myAdds.
 */
package com.wm.priberix.business.http.api;

import com.wm.priberix.business.constants.ServerConfig;

/**
 * Request URLs of the address, navigation and ware-detail screens.
 * Every URL is joined from ServerConfig's host when its group first loads.
 */
public class ApiPaths {

    /**
     * Adds no separator, so each path below keeps its leading slash.
     */
    private static String api(String path) {
        return ServerConfig.getApiUrl() + path;
    }

    public static class ADDRESS_LIST {
        public static final String url = api("/address/myAdds");
    }

    public static class AddressDetail {
        public static final String URL = api("/address/detail");
    }

    public static class AddressList {
        public static final String url = api("/address/myAdds");
    }

    public static class Brand {
        public static final String WARE_DETAIL_INFO = api("/brand/wareDetailBrandInfo");
    }

    public static class CheckoutAddrValid {
        public static final String URL = api("/order/checkAddrValid");
    }

    public static class CityList {
        public static final String url = api("/store/city/list");
    }

    public static class DeleteAddress {
        /**
         * URL and url hold the same value under two spellings, so callers may use either name.
         */
        public static final String URL = api("/address/delAddress");
        public static final String url = api("/address/delAddress");
    }

    public static class Navigation {
        /**
         * The four navigation URLs are set together when Navigation first loads, so touching any
         * one of them reads the host for all four.
         */
        public static final String CMS_FIRST = api("/cms/navigation/first");
        public static final String CMS_POSITION = api("/cms/navigation/position");
        public static final String FAVORITE_WARE = api("/home/favorite");
        public static final String RECIPE_LIST = api("/home/rec/recipe");
    }

    public static class SaveAddress {
        public static final String URL = api("/address/saveAddress");
    }

    public static class WareDetail {
        public static final String BASE_INFO = api("/wareDetail/baseinfo");
        public static final String EXTEND_INFO = api("/wareDetail/extendinfo");
    }

}
