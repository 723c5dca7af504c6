package com.priberix.framework.network.http;

/**
 * The API hosts. Every base in {@link URLS} is made from one host: the app's setting for it is
 * {@link #setHost(String)} (with the environment of {@link #setEnv(int)}), which recomputes the
 * bases. Endpoint groups built from these bases (such as the business ApiEndpoints) read them when
 * the group is first used, so the host is set before the first request.
 */
public class Api {

    /** Host of the official environment until the app sets its own. */
    public static final String DEFAULT_HOST = "https://api.priberix.example";

    private static int env = ApiConfig.OFFICIAL_RELEASE;
    private static String host = DEFAULT_HOST;

    public static class URLS {
        public static String API_URL;
        public static String URL_PAY;
        public static String URL_PRE_MIAOSHA_PAY;
        public static String WARE_SEARCH;
        public static String WARE_DETAIL;
        public static String CART_RECOMMEND;
        public static String ADD_ON_ITEM;
        public static String COU_DAN;
        public static String TRADE;
        public static String URL_CHECKOUT;
        public static String GROUP_CART_HOST;
        public static String POP_HOST;
        public static String SUBSCRIBE_HOST;
        public static String URL_CMS;
        public static String URL_CMS_NEW;
        public static String URL_MAN_CMS;
        public static String RECIPE_COLLECT_HOST;
        public static String RECIPE_SKULIST;
        public static String SHOW_VISION;
        public static String CUSTOMER_SERVICE;
        public static String URL_MAINTAIN;
        public static String URL_STAT_NEW;
        public static String URL_BURY_POINT;
        public static String towerHost;

        static {
            build(host);
        }

        static void build(String base) {
            API_URL = base;
            URL_PAY = base + "/pay/gateway";
            URL_PRE_MIAOSHA_PAY = base + "/pay/miaosha";
            WARE_SEARCH = base + "/search";
            WARE_DETAIL = base + "/waredetail";
            CART_RECOMMEND = base + "/recommend";
            ADD_ON_ITEM = base + "/addon";
            COU_DAN = base + "/coudan";
            TRADE = base + "/trade";
            URL_CHECKOUT = base + "/checkout";
            GROUP_CART_HOST = base + "/groupbuy";
            POP_HOST = base + "/pop";
            SUBSCRIBE_HOST = base + "/subscribe";
            URL_CMS = base + "/cms";
            URL_CMS_NEW = base + "/cmsnew";
            URL_MAN_CMS = base + "/mancms";
            RECIPE_COLLECT_HOST = base + "/recipe";
            RECIPE_SKULIST = base + "/recipeskus";
            SHOW_VISION = base + "/show";
            CUSTOMER_SERVICE = base + "/customerservice";
            URL_MAINTAIN = base + "/maintain";
            URL_STAT_NEW = base + "/stat";
            URL_BURY_POINT = base + "/burypoint";
            towerHost = base + "/tower";
        }
    }

    /**
     * Points every API base at the host (e.g. "http://127.0.0.1:8080"); a trailing "/" is dropped.
     */
    public static synchronized void setHost(String newHost) {
        if (newHost == null || newHost.length() == 0) {
            return;
        }
        while (newHost.endsWith("/")) {
            newHost = newHost.substring(0, newHost.length() - 1);
        }
        host = newHost;
        URLS.build(host);
    }

    public static String getHost() {
        return host;
    }

    /**
     * Selects the environment (one of ApiConfig's codes) and the host that serves it.
     */
    public static synchronized void setEnv(int newEnv, String newHost) {
        env = newEnv;
        setHost(newHost);
    }

    /**
     * Name of the environment in use.
     */
    public static String getEnv() {
        switch (env) {
            case ApiConfig.PRE_RELEASE:
                return "预发布";
            case ApiConfig.LOCAL_TEST:
                return "测试";
            case ApiConfig.LOCAL_DEV:
                return "开发";
            default:
                return "正式版";
        }
    }

    /**
     * True in every environment but the official release.
     */
    public static boolean isApiConfigTest() {
        return env != ApiConfig.OFFICIAL_RELEASE;
    }
}
