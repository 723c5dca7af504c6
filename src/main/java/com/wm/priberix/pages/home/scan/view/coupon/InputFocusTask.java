/*
 * Opens the soft keyboard on the coupon view's manual input field when run, provided that field
 * still exists (is not null).
 */
package com.wm.priberix.pages.home.scan.view.coupon;

import com.wm.priberix.business.util.KeyboardUtil;

/**
 * 输入框获得焦点后延时弹出软键盘
 */
class InputFocusTask implements Runnable {

    private final CouponInputView view;

    InputFocusTask(CouponInputView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.mManualInputET != null) {
            KeyboardUtil.showKeyboard(view.getContext(), view.mManualInputET);
        }
    }
}
