/*
 * Hands the click to the fragment's callback by calling showCouponInput; the listener holds
 * nothing but the fragment.
 */
package com.wm.priberix.scan;

import android.view.View;

/**
 * 手动输入券码
 */
final class ManualInputClickListener implements View.OnClickListener {

    private final ScanMainFragment fragment;

    ManualInputClickListener(ScanMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.callback.showCouponInput();
    }
}
