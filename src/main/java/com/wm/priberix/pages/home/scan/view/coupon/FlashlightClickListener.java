/*
 * Flashlight click from the scan view's binder; only the target is stored, and each click calls
 * its actionSwitchLight.
 */
package com.wm.priberix.pages.home.scan.view.coupon;

import android.view.View;

/**
 * CouponScanView$$ViewBinder 绑定的点击（开关闪光灯），交给 CouponScanView.actionSwitchLight
 */
class FlashlightClickListener implements View.OnClickListener {

    private final CouponScanView target;

    FlashlightClickListener(CouponScanView$$ViewBinder<?> binder, CouponScanView target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.actionSwitchLight();
    }
}
