/*
 * Confirm-input click from the view binder; the binder is only a constructor argument, and each
 * click calls actionInputSure on the target view.
 */
package com.wm.priberix.pages.home.scan;

import android.view.View;

/**
 * SmartGoInputCodeView$$ViewBinder 绑定的点击（确定输入的码），交给 SmartGoInputCodeView.actionInputSure
 */
class InputSureClickListener implements View.OnClickListener {

    private final SmartGoInputCodeView target;

    InputSureClickListener(SmartGoInputCodeView$$ViewBinder<?> binder, SmartGoInputCodeView target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.actionInputSure();
    }
}
