/*
 * Holds nested URL constants, each the ServerConfig API host plus a path, set in the holder's
 * static initializer and unchanged after that. Several paths appear under more than one name.
 * /apporder/orderdetail is under both fields of OrderDetail and under orderDetail.
 * /ware/wareDetail is under PRODUCT_DETAIL, WARE_DETAIL and WareDetail. /cart/buyAgain is under
 * Repurchase and buyAgain. A path change must be made under every name. The two static methods
 * build the WeChat OAuth URLs from ShareConfig and their arguments.
 */
package com.wm.priberix.business.http.api;

import com.wm.priberix.business.constants.ServerConfig;

/**
 * Request URLs of the order, ware-detail, home and share screens.
 * Every URL is joined from ServerConfig's host when its group first loads.
 */
public class ApiUrls {

    /**
     * Plain concatenation: "/share" becomes the host followed by "/share", with no slash added or
     * trimmed.
     */
    private static String api(String path) {
        return ServerConfig.getApiUrl() + path;
    }

    public static class AdvertApi {
        public static final String URL = api("/advert/info");
    }

    public static class COLLECTION_ACTION {
        public static final String url = api("/ware/collect");
    }

    public static class CancelOrder {
        public static final String URL = api("/apporder/ordercancel");
    }

    public static class CardPackage {
        public static final String URL = api("/card/package");
    }

    public static class CheckoutApi {
        public static final String URL = api("/order/goCheckout");
    }

    public static class CouponCodeQuery {
        public static final String URL = api("/coupon/codeQuery");
    }

    public static class DeliveryAddressApi {
        public static final String URL = api("/address/deliveryAddress");
    }

    public static class HomeApi {
        /**
         * Same URL as SecondKill.URL.
         */
        public static final String SECOND_KILL_URL = api("/home/secondKill");
    }

    public static class OrderDetail {
        /**
         * URL and DETAIL are equal, and both match orderDetail.url.
         */
        public static final String URL = api("/apporder/orderdetail");
        public static final String DETAIL = api("/apporder/orderdetail");
    }

    public static class OrderList {
        public static final String LIST = api("/apporder/orderlist");
        public static final String FLOAT_DATA = api("/apporder/floatData");
    }

    public static class PRODUCT_DETAIL {
        public static final String url = api("/ware/wareDetail");
    }

    public static class Repurchase {
        public static final String URL = api("/cart/buyAgain");
    }

    public static class SHARE_INFO {
        public static final String url = api("/share");
    }

    public static class SecondKill {
        public static final String URL = api("/home/secondKill");
    }

    public static class SelfCheckout {
        public static final String ENTER = api("/selfCheckout/enter");
    }

    public static class SubmitOrderApi {
        public static final String URL = api("/order/orderSubmit");
    }

    public static class VERSION_CHECK {
        public static final String url = api("/version/latestVersion");
    }

    public static class ValidCode {
        public static final String URL = api("/passport/validCode");
    }

    public static class WARE_DETAIL {
        public static final String url = api("/ware/wareDetail");
    }

    public static class WareDetail {
        public static final String URL = api("/ware/wareDetail");
    }

    public static class buyAgain {
        public static final String url = api("/cart/buyAgain");
    }

    /**
     * Same URL as CancelOrder.URL; the two holders differ only in the case of their names and
     * fields.
     */
    public static class cancelOrder {
        public static final String url = api("/apporder/ordercancel");
    }

    public static class cancelOtherOrder {
        public static final String url = api("/apporder/cancelOtherOrder");
    }

    public static class cancelReasons {
        public static final String url = api("/apporder/cancelReasons");
    }

    public static class cityList {
        public static final String url = api("/store/city/list");
    }

    public static class deleteOrder {
        public static final String url = api("/apporder/deleteOrder");
    }

    public static class orderDetail {
        public static final String url = api("/apporder/orderdetail");
    }

    public static class orderTrace {
        public static final String url = api("/apporder/orderTrace");
    }

    public static class relatedOrders {
        public static final String url = api("/apporder/relatedOrderList");
    }

    public static class waresEvaluate {
        /**
         * queryUrl reads a ware's rate detail and submitUrl sends an order ware's rate. Both sit
         * under /orderWareNew, unlike the /rate path in Api.OrderWareRateUrls.
         */
        public static final String queryUrl = api("/orderWareNew/getWareDetailRate");
        public static final String submitUrl = api("/orderWareNew/submitOrderWareRate");
    }

    /** The WeChat token exchange; code is sent as given, unencoded. */
    public static String getAccessTokenUrl(String code) {
        // Built on each call, so it uses ShareConfig's current app id and secret; only code comes
        // from the caller.
        return "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + com.priberix.framework.share.ShareConfig.getInstance().getWXAppId()
                + "&secret=" + com.priberix.framework.share.ShareConfig.getInstance().getWXSecret() + "&code=" + code + "&grant_type=authorization_code";
    }

    /**
     * accessToken and openId go into the query unencoded, and a null argument appears as the text
     * "null".
     */
    public static String getUserInfoUrl(String accessToken, String openId) {
        return "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
    }

}
