/*
 * Back-to-scan click from the input view's binder; the binder is not stored, and every click calls
 * actionForwardCouponScan on the target view.
 */
package com.wm.priberix.pages.home.scan.view.coupon;

import android.view.View;

/**
 * CouponInputView$$ViewBinder 绑定的点击（切回扫码），交给 CouponInputView.actionForwardCouponScan
 */
class ForwardScanClickListener implements View.OnClickListener {

    private final CouponInputView target;

    ForwardScanClickListener(CouponInputView$$ViewBinder<?> binder, CouponInputView target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.actionForwardCouponScan();
    }
}
