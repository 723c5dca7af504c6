/*
 * Holds the server endpoint URLs for order features, grouped into nested static classes by screen
 * or action: listing, detail, tracking, reordering, deleting, related orders, cancelling, rating,
 * image upload and weighing confirmation. Each constant is the shared base URLS.API_URL with a
 * path appended, so a change to that base moves every endpoint together. The classes hold only
 * string constants and no request logic; callers read a constant and make the request elsewhere.
 */
package com.priberix.order.api;

import com.priberix.framework.network.http.Api;

public class OrderApi extends Api{

    /**
     * 订单列表
     */
    public static class OrderList {
        public static final String URL = URLS.API_URL + "/apporder/orderlist";
        public static final String URL_FLOATING = URLS.API_URL + "/apporder/floatingLayer";
        public static final String URL_SINGLE_ORDER_INFO = URLS.API_URL + "/apporder/singleOrderInfo";
        /**
         * Fetches the merged form of an order, shown beside the list, floating-layer and
         * single-order lookups.
         */
        public static final String URL_GET_ORDER_MERGE = URLS.API_URL + "/apporder/getMergeOrder"; // 合并订单

    }

    /**
     * 订单详情
     */
    public static class OrderDetail {
        public static final String URL = URLS.API_URL + "/apporder/orderdetail";
        public static final String SHARE_MTCARD_URL = URLS.API_URL + "/apporder/sharemeitongcard";
        public static final String CANCEL_PAYING_ORDER = URLS.API_URL + "/apporder/cancelPayingOrder";
        public static final String CONFIRM_RECEIPT = URLS.API_URL + "/apporder/confirmReceipt";
        /**
         * These two survey endpoints sit under /order rather than /apporder like the other detail
         * calls.
         */
        public static final String GET_SURVEY_BY_RULE = URLS.API_URL + "/order/getSurveyByRule";
        public static final String SAVE_ANSWER_DETAIL = URLS.API_URL + "/order/saveAnswerDetail";
    }

    /**
     * 订单追踪
     */
    public static class OrderTrace {
        public static final String URL = URLS.API_URL + "/apporder/orderTrack";
        public static final String URL_CONTACT_DELIVERY = URLS.API_URL + "/apporder/concatDelivery";
        public static final String URL_BIND_USER_HULK_INFO = URLS.API_URL + "/apporder/bindUserHulkInfo";
    }

    /**
     * 再来一单
     */
    public static class BuyAgainOrder {
        /**
         * Reordering goes through the cart service path, not the order paths.
         */
        public static final String URL = URLS.API_URL + "/cart/buyAgain";
    }

    /**
     * 删除订单
     */
    public static class DeleteOrder {
        public static final String URL = URLS.API_URL + "/apporder/deleteOrder";
    }

    /**
     * 多订单
     */
    public static class RelatedOrderList {
        public static final String URL = URLS.API_URL + "/apporder/relatedOrderList";
    }

    /**
     * 取消原因
     */
    public static class CancelOrderReasons {
        /**
         * Cancel reasons come from a general dictionary endpoint, so any parameters choosing the
         * reason set are added by the caller.
         */
        public static final String URL = URLS.API_URL + "/common/dict";
    }

    /**
     * 取消订单
     */
    public static class CancelOnLinePayOrder {
        public static final String URL = URLS.API_URL + "/apporder/ordercancel";
    }

    /**
     * 取消已确定订单
     */
    public static class CancelOtherOrder {
        public static final String URL = URLS.API_URL + "/apporder/cancelAfterConfirm";
    }

    /**
     * 评论
     */
    public static class OrderComment {
        public static final String URL = URLS.API_URL + "/apporder/orderRate";
        /**
         * The star-init, rate-success, submit and rate-detail calls use /orderWareNew, and the
         * ware rating list uses /wareDetail.
         */
        public static final String URL_ORDER_AND_WARES_STARS = URLS.API_URL + "/orderWareNew/initOrderAndWareStars";
        public static final String URL_ORDER_WARE_RATE_SUCCESS = URLS.API_URL + "/orderWareNew/orderWareRateSuccess";
        public static final String URL_SUBMIT_EVALUTE = URLS.API_URL + "/orderWareNew/submitOrderWareRate";
        public static final String URL_EVALUTE_LIST = URLS.API_URL + "/wareDetail/wareRateList";
        public static final String URL_EVALUATE_DETAIL = URLS.API_URL + "/orderWareNew/getWareDetailRate";
        public static final String URL_DELIVERY_INFO = URLS.API_URL + "/apporder/deliveryInfo";   //获取配送信息
    }

    /**
     * 上传图片接口
     */
    public static class UploadIcon{
        /**
         * Single-image upload; URL_MULTI below is the plural path for several images in one call.
         */
        public static final String URL = URLS.API_URL + "/image";
        public static final String URL_MULTI = URLS.API_URL + "/images";
    }

    /**
     * 称重确认
     */
    public static class ScaleOrderConfirm{
        public static final String URL = URLS.API_URL + "/apporder/confirm";
    }
}
