/*
 * Process-wide holder for three views of the tapped ware (image, name and price), set before
 * navigating and read back during the transition.
 */
package com.priberix.trade.dto.cart.manager;

import android.view.View;

/**
 * 购物车跳转商品详情时的“神奇移动”转场：记下被点商品的图片、名称、价格视图，购物车页转场时取用
 */
public class CartGotoManager {

    private View mMagicWaresView;
    private View mMagicWaresNameView;
    private View mMagicWaresPriceView;

    /**
     * Holder-class idiom: the instance is created on the first getInstance call, and the JVM's
     * class initialization makes that thread-safe.
     */
    private static class InstanceHolder {
        private static final CartGotoManager instance = new CartGotoManager();
    }

    public static CartGotoManager getInstance() {
        return InstanceHolder.instance;
    }

    public View getMagicWaresView() {
        return mMagicWaresView;
    }

    public void setMagicWaresView(View magicWaresView) {
        mMagicWaresView = magicWaresView;
    }

    public View getMagicWaresNameView() {
        return mMagicWaresNameView;
    }

    public void setMagicWaresNameView(View magicWaresNameView) {
        mMagicWaresNameView = magicWaresNameView;
    }

    public View getMagicWaresPriceView() {
        return mMagicWaresPriceView;
    }

    public void setMagicWaresPriceView(View magicWaresPriceView) {
        mMagicWaresPriceView = magicWaresPriceView;
    }
}
