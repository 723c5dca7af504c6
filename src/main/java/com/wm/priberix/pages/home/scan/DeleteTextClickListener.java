/*
 * Clear-input click from the view binder; the binder argument is not kept, and each click only
 * calls actionDeleteText on the bound view.
 */
package com.wm.priberix.pages.home.scan;

import android.view.View;

/**
 * SmartGoInputCodeView$$ViewBinder 绑定的点击（清空输入），交给 SmartGoInputCodeView.actionDeleteText
 */
class DeleteTextClickListener implements View.OnClickListener {

    private final SmartGoInputCodeView target;

    DeleteTextClickListener(SmartGoInputCodeView$$ViewBinder<?> binder, SmartGoInputCodeView target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.actionDeleteText();
    }
}
