/*
 * Confirm click from the fragment's view binder; the binder is not kept, and each click calls
 * actionSureInput on the fragment.
 */
package com.wm.priberix.pages.home.scan.coupon;

import android.view.View;

/**
 * CouponInputFragment$$ViewBinder 绑定的点击（确定添加券码），交给 CouponInputFragment.actionSureInput
 */
class CouponInputSureClickListener implements View.OnClickListener {

    private final CouponInputFragment target;

    CouponInputSureClickListener(CouponInputFragment$$ViewBinder<?> binder, CouponInputFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.actionSureInput();
    }
}
