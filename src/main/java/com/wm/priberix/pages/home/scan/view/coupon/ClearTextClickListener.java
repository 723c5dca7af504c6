/*
 * Clear click from the input view's binder; the binder is not kept, and each click calls
 * actionClearText on the target view.
 */
package com.wm.priberix.pages.home.scan.view.coupon;

import android.view.View;

/**
 * CouponInputView$$ViewBinder 绑定的点击（清空输入），交给 CouponInputView.actionClearText
 */
class ClearTextClickListener implements View.OnClickListener {

    private final CouponInputView target;

    ClearTextClickListener(CouponInputView$$ViewBinder<?> binder, CouponInputView target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.actionClearText();
    }
}
