package com.wm.priberix.views.cart;

import android.view.View;

/**
 * A tap on a cart row's ware name opens the ware's mini detail.
 */
final class WareNameClickListener implements View.OnClickListener {

    private final CartWareView view;

    WareNameClickListener(CartWareView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.showDetail();
    }
}
