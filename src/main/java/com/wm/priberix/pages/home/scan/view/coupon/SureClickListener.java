/*
 * Click listener that the view binder attaches to the confirm control; each click only calls the
 * coupon input view's actionSureInput.
 */
package com.wm.priberix.pages.home.scan.view.coupon;

import android.view.View;

/**
 * CouponInputView$$ViewBinder 绑定的点击（确定添加券码），交给 CouponInputView.actionSureInput
 */
class SureClickListener implements View.OnClickListener {

    private final CouponInputView target;

    SureClickListener(CouponInputView$$ViewBinder<?> binder, CouponInputView target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.actionSureInput();
    }
}
