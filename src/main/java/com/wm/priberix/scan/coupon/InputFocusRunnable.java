/*
 * Runnable posted by the manual coupon input fragment to open the keyboard on its input field.
 */
package com.wm.priberix.scan.coupon;

import com.wm.priberix.util.KeyboardUtil;

/**
 * 打开手动输入页后延时弹出键盘，输入框已获得焦点
 */
final class InputFocusRunnable implements Runnable {

    private final CouponManualInputFragment fragment;

    InputFocusRunnable(CouponManualInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // When the fragment has no activity, the keyboard is skipped, since KeyboardUtil needs the
        // activity as its first argument.
        if (fragment.activity != null) {
            KeyboardUtil.showKeyboard(fragment.activity, fragment.inputEditText);
        }
    }
}
