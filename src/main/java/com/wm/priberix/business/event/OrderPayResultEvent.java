/*
 * Carries a payment result state code and, when one is known, the order number.
 */
package com.wm.priberix.business.event;

public class OrderPayResultEvent extends BaseEvent {
    public int payResultState;// status1:微信支付成功 0:支付失败 默认：已取消支付
    // 2:支付宝支付成功 社区钱包支付时payResultState 2
    public String orderNo;// 订单主号 status1：微信支付成功时，可能为空

    /**
     * Leaves orderNo null, for results that carry no order number.
     */
    public OrderPayResultEvent(int aPayResultState) {
        payResultState = aPayResultState;
    }

    public OrderPayResultEvent(String orderNo, int aPayResultState) {
        payResultState = aPayResultState;
        this.orderNo = orderNo;
    }
}
