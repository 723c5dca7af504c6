/*
 * Back-to-scan click from the view binder; the binder is not stored, and each click calls
 * actionScan on the input view.
 */
package com.wm.priberix.pages.home.scan;

import android.view.View;

/**
 * SmartGoInputCodeView$$ViewBinder 绑定的点击（切回扫码），交给 SmartGoInputCodeView.actionScan
 */
class ScanClickListener implements View.OnClickListener {

    private final SmartGoInputCodeView target;

    ScanClickListener(SmartGoInputCodeView$$ViewBinder<?> binder, SmartGoInputCodeView target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.actionScan();
    }
}
