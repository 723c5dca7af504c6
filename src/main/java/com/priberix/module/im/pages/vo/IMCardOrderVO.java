/*
 * Mutable holder for an order card: order id, time, state text, product count, image and
 * description, amount and detail link, plus a card type. Every field has a plain getter and setter
 * with no checks.
 */
package com.priberix.module.im.pages.vo;

/**
 * 订单卡片：type 1
 */
public class IMCardOrderVO {

    /**
     * Nothing here forces type to be 1; it holds whatever value was set, and 0 if it was never
     * set.
     */
    private int type;
    private String orderId;
    /**
     * A raw long; no unit or time zone is applied in this class.
     */
    private long orderTime;
    /**
     * Text ready for display; string fields stay null until set.
     */
    private String orderStateStr;
    private int orderProductNum;
    private String orderProductImage;
    private String orderProductDesc;
    /**
     * Stored as a double with no currency or scale kept alongside; 0.0 when unset.
     */
    private double orderAmount;
    private String orderDetailLink;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderStateStr() {
        return orderStateStr;
    }

    public void setOrderStateStr(String orderStateStr) {
        this.orderStateStr = orderStateStr;
    }

    public int getOrderProductNum() {
        return orderProductNum;
    }

    public void setOrderProductNum(int orderProductNum) {
        this.orderProductNum = orderProductNum;
    }

    public String getOrderProductImage() {
        return orderProductImage;
    }

    public void setOrderProductImage(String orderProductImage) {
        this.orderProductImage = orderProductImage;
    }

    public String getOrderProductDesc() {
        return orderProductDesc;
    }

    public void setOrderProductDesc(String orderProductDesc) {
        this.orderProductDesc = orderProductDesc;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderDetailLink() {
        return orderDetailLink;
    }

    public void setOrderDetailLink(String orderDetailLink) {
        this.orderDetailLink = orderDetailLink;
    }
}
