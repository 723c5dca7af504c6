/*
 * Carries one public flag that tells listeners whether the cart request is in progress.
 */
package com.priberix.trade.event;

/**
 * 购物车请求开始/结束
 */
public class CartLoadingEvent {
    public boolean isLoading;

    public CartLoadingEvent(boolean isLoading) {
        this.isLoading = isLoading;
    }
}
