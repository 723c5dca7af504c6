/*
 * Back-to-scan click from the fragment's view binder; only the fragment is kept, and each click
 * calls its actionForwardCouponScan.
 */
package com.wm.priberix.pages.home.scan.coupon;

import android.view.View;

/**
 * CouponInputFragment$$ViewBinder 绑定的点击（切回扫码），交给 CouponInputFragment.actionForwardCouponScan
 */
class CouponInputScanClickListener implements View.OnClickListener {

    private final CouponInputFragment target;

    CouponInputScanClickListener(CouponInputFragment$$ViewBinder<?> binder, CouponInputFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.actionForwardCouponScan();
    }
}
