/*
 * Cancel in the fragment's external-link dialog only dismisses confirmDialog, so scannedUrl stays
 * unopened.
 */
package com.wm.priberix.pages.home.scan.coupon;

import android.view.View;

/**
 * 外部链接提示框的"取消"：关闭提示框，不打开链接
 */
class CancelClickListener implements View.OnClickListener {

    private final CouponScanFragment fragment;

    CancelClickListener(CouponScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmDialog.dismiss();
    }
}
