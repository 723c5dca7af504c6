package com.wm.priberix.views.cart;

import android.view.View;

/**
 * A tap on a cart row's picture opens the ware's mini detail.
 */
final class WarePictureClickListener implements View.OnClickListener {

    private final CartWareView view;

    WarePictureClickListener(CartWareView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.showDetail();
    }
}
