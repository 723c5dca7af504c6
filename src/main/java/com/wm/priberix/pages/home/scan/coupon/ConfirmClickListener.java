/*
 * Dismisses confirmDialog first, then opens the fragment's scannedUrl, so that URL must be stored
 * before the dialog is shown.
 */
package com.wm.priberix.pages.home.scan.coupon;

import android.view.View;

/**
 * 外部链接提示框的"确定"：关闭提示框并打开扫到的链接
 */
class ConfirmClickListener implements View.OnClickListener {

    private final CouponScanFragment fragment;

    ConfirmClickListener(CouponScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmDialog.dismiss();
        fragment.openUrl(fragment.scannedUrl);
    }
}
