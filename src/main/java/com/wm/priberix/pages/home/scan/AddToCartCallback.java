/*
 * Passes the import response to WaresPreBuyPage: success may save a cart id and always refreshes
 * the page, while failure only shows a short alert.
 */
package com.wm.priberix.pages.home.scan;

import android.widget.Toast;

import com.wm.priberix.business.dto.smartgo.SmartGoRespCart;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.util.ToastUtil;

/**
 * 预购商品导入购物车的响应：未登录时记下购物车ID，再按各商品的结果刷新预购页。
 */
class AddToCartCallback extends HttpCallback<SmartGoRespCart> {

    private final WaresPreBuyPage page;

    AddToCartCallback(WaresPreBuyPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(SmartGoRespCart cart) {
        // A missing cart or id skips saving, but the page is still refreshed with the response,
        // even a null one.
        if (cart != null && cart.cartId != null) {
            page.saveCartId(cart.cartId);
        }
        page.updateUIByAddResp(cart);
    }

    @Override
    public void onFailure(int code, String msg) {
        ToastUtil.showAlert(page.getContext(), "导入购物车失败", Toast.LENGTH_SHORT);
    }
}
