package com.wm.priberix.business.http.api;

import com.wm.priberix.business.constants.ServerConfig;

/**
 * URLs of the page-based screens' requests, all joined from ServerConfig's host when each group
 * first loads. ApiHosts.host and PresaleApi.URL are the client gateway: requests there carry
 * functionId, params and signKey (see ApiClientRequestParams).
 */
public class Api {

    public static class ApiHosts {
        public static final String host = ServerConfig.getApiUrl() + "/client";
        public static final String web = ServerConfig.getWebUrl();
        public static final String payPwdExist = ServerConfig.getApiUrl() + "/wallet/payPwdExist";
        public static final String WALLET_URL = ServerConfig.getApiUrl() + "/wallet";
    }

    public static class ApiConfig {
        public static final String apiUrl = ServerConfig.getApiUrl() + "/client";
        /** Start of the help pages' URLs. */
        public static final String prefix = ServerConfig.getWebUrl() + "/help";
    }

    public static class ApiUrl {
        public static final String SHOW_URL = ServerConfig.getApiUrl() + "/client";
    }

    public static class PresaleApi {
        public static final String URL = ServerConfig.getApiUrl() + "/client";
        public static final String PAY_PASSWORD_EXIST = ServerConfig.getApiUrl() + "/client";
        /** %s takes the sku. */
        public static final String DETAIL_URL = ServerConfig.getWebUrl() + "/presale/detail.html?sku=%s";
        /** %s takes the sku. */
        public static final String COMMODITY_DETAIL_URL = ServerConfig.getWebUrl() + "/commodity/detail.html?sku=%s";
    }

    public static class Vote {
        public static final String SUBMIT_URL = ServerConfig.getApiUrl() + "/vote/submit";
    }

    public static class OrderWareRateUrls {
        public static final String wareRateListUrl = ServerConfig.getApiUrl() + "/rate/wareRateList";
    }

    public static class NewCategory {
        public static final String URL = ServerConfig.getApiUrl() + "/category/list";
    }

    public static class NearByStoreHeadInfo {
        public static final String URL = ServerConfig.getApiUrl() + "/store/headInfo";
    }
}
