/*
 * Holds URL constants in nested holder classes, each built by prefixing a path with
 * ServerConfig.getApiUrl(). The fields are not compile-time constants, so each holder sets them in
 * its own static initializer. After that the values stay fixed, and a later change to
 * ServerConfig's URL does not reach holders already loaded. The two static methods build the
 * WeChat OAuth URLs from ShareConfig's app id and secret plus the caller's arguments.
 */
package com.wm.priberix.business.http.api;

import com.wm.priberix.business.constants.ServerConfig;

/**
 * Request URLs of the account, address, cart, category, collection and order screens.
 * Every URL is joined from ServerConfig's host when its group first loads.
 */
public class ApiConstants {

    /**
     * Joins by plain concatenation, adding or trimming no slash, so each path below carries its
     * own leading "/". For example, "/store/list" becomes the host followed by "/store/list".
     */
    private static String api(String path) {
        return ServerConfig.getApiUrl() + path;
    }

    public static class AccountApi {
        public static final String BIND_WECHAT = api("/user/bindWechat");
    }

    public static class AddressListApi {
        /**
         * Same path as ApiPaths.ADDRESS_LIST and ApiPaths.AddressList, so a change to this path
         * must be made in all three.
         */
        public static final String url = api("/address/myAdds");
    }

    public static class BUY_AGAIN {
        /**
         * Same path as ApiUrls.Repurchase and ApiUrls.buyAgain.
         */
        public static final String url = api("/cart/buyAgain");
    }

    public static class CANCEL_ONLINE_PAY_ORDER {
        public static final String url = api("/apporder/cancelPayingOrder");
    }

    public static class CANCEL_ORDER_REASONS {
        public static final String url = api("/apporder/cancelReasons");
    }

    public static class CANCEL_OTHER_ORDER {
        public static final String url = api("/apporder/cancelOtherOrder");
    }

    public static class COLLECTION_LIST {
        public static final String url = api("/apporder/fav");
    }

    public static class CartApi {
        public static final String ADD_TO_CART = api("/cart/addToCart");
    }

    public static class CategoryListApi {
        public static final String URL = api("/cate/wareCategoryList");
    }

    public static class ChangePhotoApi {
        public static final String URL = api("/user/image");
    }

    public static class Collect {
        public static final String BATCH_ACTION = api("/ware/collectBatch");
    }

    public static class DELETE_COLLECTION {
        public static final String url = api("/delete/collects");
    }

    public static class DELETE_ORDER {
        public static final String url = api("/apporder/deleteOrder");
    }

    public static class DeleteAddressApi {
        public static final String url = api("/address/delAddress");
    }

    public static class FeedbackApi {
        public static final String URL = api("/feedback/add");
    }

    public static class FeedbackTypeApi {
        public static final String URL = api("/getFeedBackTypes");
    }

    public static class MakeCode {
        public static final String URL = api("/user/makeCode");
    }

    public static class ORDER_DETAIL {
        public static final String url = api("/apporder/orderdetail");
    }

    public static class ORDER_TRACE {
        public static final String url = api("/apporder/orderTrace");
    }

    public static class RELATED_ORDER_LIST {
        public static final String url = api("/apporder/relatedOrderList");
    }

    public static class SCAL_ORDER_CONFIRM {
        public static final String url = api("/apporder/confirm");
    }

    public static class StoreListApi {
        public static final String url = api("/store/list");
    }

    public static class StoreNearApi {
        public static final String URL = api("/store/near");
    }

    public static class WareSearchApi {
        public static final String URL = api("/ware/searchWare");
    }

    public static class storeDefault {
        public static final String url = api("/store/default");
    }

    /** The WeChat token exchange; code is sent as given, unencoded. */
    public static String getWechatAccessTokenUrl(String code) {
        // Reads ShareConfig's app id and secret on each call, and orders the query as appid,
        // secret, code, grant_type. For code "abc", the URL ends with
        // "&code=abc&grant_type=authorization_code".
        return "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + com.priberix.framework.share.ShareConfig.getInstance().getWXAppId()
                + "&secret=" + com.priberix.framework.share.ShareConfig.getInstance().getWXSecret() + "&code=" + code + "&grant_type=authorization_code";
    }

    /**
     * Neither value is encoded, and each goes into the query exactly as passed. A null argument
     * becomes the text "null" through string concatenation.
     */
    public static String getWechatUserInfoUrl(String accessToken, String openId) {
        return "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
    }

}
