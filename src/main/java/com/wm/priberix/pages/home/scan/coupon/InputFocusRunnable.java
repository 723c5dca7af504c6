/*
 * Posted to show the soft keyboard for mManualInputET; if that field is null when the task runs,
 * it does nothing.
 */
package com.wm.priberix.pages.home.scan.coupon;

import com.wm.priberix.business.util.KeyboardUtil;

/**
 * 输入框获得焦点后延时弹出软键盘
 */
class InputFocusRunnable implements Runnable {

    private final CouponInputFragment fragment;

    InputFocusRunnable(CouponInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mManualInputET != null) {
            KeyboardUtil.showKeyboard(fragment.getActivity(), fragment.mManualInputET);
        }
    }
}
