/*
 * Collects the trade module's endpoint URL constants, each built by appending a path to one of the
 * base URLs inherited from Api. The nested classes only group the constants and hold no state or
 * behaviour. Inside Trade, the old confirm endpoint and the invoice endpoints use the general API
 * base, while info, submit and coupon checking use the separate TRADE base.
 */
package com.priberix.trade.base;

import com.priberix.framework.network.http.Api;

/**
 * The spec endpoints use the ware-detail base, while the cart, collect and address endpoints use
 * the general API base.
 */
public class TradeApi extends Api {
    /***
     * 获取商品规格参数
     */
    public static final String URL_GET_SPEC_INFOS = URLS.WARE_DETAIL + "/wareDetail/specInfos";

    /**
     * 获取商品最新规格参数信息
     */
    public static final String URL_GET_SPEC_WARE = URLS.WARE_DETAIL + "/wareDetail/specWare";

    /**
     * 增加商品到购物车
     */
    public static class CartAdd {
        /**
         * This is one of two add endpoints; CartSimpleAdd below uses a separate path.
         */
        public static final String URL = URLS.API_URL + "/cart/addToCart";
    }

    /**
     * 简单商品加购接口
     */
    public static class CartSimpleAdd {
        public static final String URL = URLS.API_URL + "/cart/addToCartBySimple";
    }

    /**
     * 购物车清单
     */
    public static class CartList {
        public static final String URL = URLS.API_URL + "/cart/cartInfo";
    }

    /**
     * 购物车修改
     */
    public static class CartUpdate {
        public static final String URL = URLS.API_URL + "/cart/updateCartItem";
    }
    /**
     * 购物车修改(单品修改)
     */
    public static class CartSimpleUpdate {
        public static final String URL =URLS.API_URL + "/cart/updateCartItemBySimple";
    }
    /**
     * 刪除购物车商品
     */
    public static class CartDelete {
        public static final String URL = URLS.API_URL + "/cart/removeCartItem";
    }
    /**
     * 收藏接口
     */
    public static class CollectBatchAction {
        public static final String URL = URLS.API_URL + "/ware/collectBatch";
    }
    /**
     * 确认订单相关接口
     */
    public static class Trade {
        /**
         * 确定订单老接口
         */
        public static final String TRADE_INFO_OLD = URLS.API_URL + "/order/goCheckout";
        /**
         * 订单确定接口
         */
        public static final String TRADE_INFO = URLS.TRADE + "/tramodue/info";
        /**
         * 订单提交接口
         */
        public static final String TRADE_SUBMIT = URLS.TRADE + "/tramodue/submit";
        /**
         * 校验优惠券
         */
        public static final String TRADE_CHECK_COUPON = URLS.TRADE + "/tramodue/checkCoupon";
        /**
         * 校验是否需要输入企业发票
         */
        public static final String URL_CHECKINVOICE = URLS.API_URL + "/order/checkInvoice";
        /**
         * 获取发票相关信息列表
         */
        public static final String URL_INVOICETITLEINFOLIST = URLS.API_URL + "/order/getInvoiceTitleInfoList";
    }

    public static class AddressValidate {
        public static final String URL = URLS.API_URL + "/address/validateAddress";
    }

    public static class CartRecommend {
        /**
         * Recommendations come from their own base URL, separate from the other cart endpoints.
         */
        public static final String CART_RECOMM_URL = URLS.CART_RECOMMEND + "/cartRec/newCartRecData";
    }
}
