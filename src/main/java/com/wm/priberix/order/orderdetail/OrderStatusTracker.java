/*
 * Static pass-throughs from the order module's detail views to OrderDetailTracker: each method
 * forwards one click or one exposure, and hands on the order status where the method takes one.
 */
package com.wm.priberix.order.orderdetail;

import com.wm.priberix.pages.mine.order.orderdetail.OrderDetailTracker;

/**
 * 订单详情埋点：the order module's detail views report through the app's order detail tracker.
 */
public class OrderStatusTracker {

    /** 商品点击，跳商详 */
    public static void track(int orderStatus) {
        OrderDetailTracker.trackEnterDetailClick(orderStatus);
    }

    /** 门店导航点击 */
    public static void track() {
        OrderDetailTracker.trackViewMapClick();
    }

    /** 订单状态区点击，查看物流 */
    public static void trackStatusClick(int orderStatus) {
        OrderDetailTracker.trackLogisticsClick(orderStatus);
    }

    public static void trackInvoiceExposure() {
        OrderDetailTracker.trackInvoiceImpression();
    }

    public static void trackOrderInfoExposure() {
        OrderDetailTracker.trackOrderInfoImpression();
    }

    public static void trackOrderBillExposure() {
        // The order bill block's exposure is reported as OrderDetailTracker's price impression.
        OrderDetailTracker.trackPriceImpression();
    }
}
