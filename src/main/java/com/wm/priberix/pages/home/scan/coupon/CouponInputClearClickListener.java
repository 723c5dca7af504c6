/*
 * Clear click from the fragment's view binder; the binder reference is dropped after construction,
 * and each click calls actionClearText on the fragment.
 */
package com.wm.priberix.pages.home.scan.coupon;

import android.view.View;

/**
 * CouponInputFragment$$ViewBinder 绑定的点击（清空输入），交给 CouponInputFragment.actionClearText
 */
class CouponInputClearClickListener implements View.OnClickListener {

    private final CouponInputFragment target;

    CouponInputClearClickListener(CouponInputFragment$$ViewBinder<?> binder, CouponInputFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.actionClearText();
    }
}
