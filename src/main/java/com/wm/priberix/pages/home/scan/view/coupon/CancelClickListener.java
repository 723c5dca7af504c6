/*
 * Cancel in the scan view's link dialog only dismisses that dialog, leaving the scanned link
 * unopened.
 */
package com.wm.priberix.pages.home.scan.view.coupon;

import android.view.View;

/**
 * 外部链接提示框的"取消"：关闭提示框，不打开链接
 */
class CancelClickListener implements View.OnClickListener {

    private final CouponScanView view;

    CancelClickListener(CouponScanView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.dialog.dismiss();
    }
}
