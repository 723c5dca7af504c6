/*
 * On the link prompt's confirm button, closes the prompt first and then opens the url the coupon
 * scan view currently holds.
 */
package com.wm.priberix.pages.home.scan.view.coupon;

import android.view.View;

/**
 * 外部链接提示框的"确定"：关闭提示框并打开扫到的链接
 */
class OpenLinkClickListener implements View.OnClickListener {

    private final CouponScanView view;

    OpenLinkClickListener(CouponScanView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.dialog.dismiss();
        view.openLink(view.url);
    }
}
