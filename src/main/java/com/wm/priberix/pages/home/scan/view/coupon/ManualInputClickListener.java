/*
 * Click listener that the view binder attaches to the manual input control; each click only calls
 * the coupon scan view's actionManualInput.
 */
package com.wm.priberix.pages.home.scan.view.coupon;

import android.view.View;

/**
 * CouponScanView$$ViewBinder 绑定的点击（手动输入券码），交给 CouponScanView.actionManualInput
 */
class ManualInputClickListener implements View.OnClickListener {

    private final CouponScanView target;

    ManualInputClickListener(CouponScanView$$ViewBinder<?> binder, CouponScanView target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.actionManualInput();
    }
}
