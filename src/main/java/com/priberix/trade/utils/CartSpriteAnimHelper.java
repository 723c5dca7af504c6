/*
 * Wraps CartSpritePool under trade-module names: showAnim passes the old and new price to show,
 * and onPageHidden calls recycleAll.
 */
package com.priberix.trade.utils;

import android.widget.RelativeLayout;

import com.wm.priberix.pages.shopcart.CartSpritePool;

/**
 * 购物车金额变化的小动画（旧价 -> 新价）：即 app 购物车的 {@link CartSpritePool}；页面隐藏时收起所有动画
 */
public class CartSpriteAnimHelper extends CartSpritePool {

    public CartSpriteAnimHelper(RelativeLayout container, int bottomMargin) {
        super(container, bottomMargin);
    }

    public void showAnim(long oldPrice, long newPrice) {
        show(oldPrice, newPrice);
    }

    public void onPageHidden() {
        recycleAll();
    }
}
