/*
 * Subclass of the app's second limit dialog; show(ware) only forwards the ware to showLimitNotice.
 */
package com.priberix.trade.dialog;

import android.content.Context;

import com.wm.priberix.business.dto.cart.RespCartWare;

/**
 * 商品限购提示弹窗：即 app 的 {@link com.wm.priberix.views.cart.CartLimitNoticeDialog2}，交易模块以
 * show(ware) 显示一件商品的限购文案
 */
public class CartLimitNoticeDialog2 extends com.wm.priberix.views.cart.CartLimitNoticeDialog2 {

    public CartLimitNoticeDialog2(Context context) {
        super(context);
    }

    public void show(RespCartWare ware) {
        showLimitNotice(ware);
    }
}
