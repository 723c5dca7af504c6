/*
 * Row shown when the cart list is empty. The error type is set after construction and stays 0
 * until then.
 */
package com.priberix.trade.dto.cart.model;

/**
 * 空购物车一行：errorType 101 为购物车请求失败（显示重试），其他为购物车没有商品
 */
public class CartEmptyModel extends BaseCartModel {
    private int mErrorType;

    public int getErrorType() {
        return mErrorType;
    }

    public void setErrorType(int errorType) {
        mErrorType = errorType;
    }
}
