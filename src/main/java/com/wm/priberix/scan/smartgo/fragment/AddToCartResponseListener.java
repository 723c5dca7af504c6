/*
 * Handles the reply to adding wares to the cart. The reply's cartId goes to the fragment first,
 * then the reply itself. A failure only shows the server's message as a short warning toast.
 */
package com.wm.priberix.scan.smartgo.fragment;

import android.widget.Toast;

import com.wm.priberix.dto.smartgo.SmartGoRespCart;
import com.wm.priberix.util.ToastUtil;
import com.wm.priberix.util.http.OnResultListener;

/**
 * 预购商品加入购物车的结果：记下游客的购物车号，再按各商品的结果刷新清单
 */
final class AddToCartResponseListener implements OnResultListener<SmartGoRespCart> {

    private final SmartGoListFragment fragment;

    AddToCartResponseListener(SmartGoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(SmartGoRespCart result) {
        if (result != null) {
            fragment.rememberStore(result.cartId);
        }
        // Also reached when the reply is null, so handleCartResult receives null replies too.
        fragment.handleCartResult(result);
    }

    @Override
    public void onResultError(String message, int code) {
        ToastUtil.showWarning(fragment.activity, message, Toast.LENGTH_SHORT);
    }
}
