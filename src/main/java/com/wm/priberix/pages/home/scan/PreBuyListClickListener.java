/*
 * Pre-buy list click from the view binder; only the target view is kept, and each click calls its
 * actionInputPreBuyList.
 */
package com.wm.priberix.pages.home.scan;

import android.view.View;

/**
 * SmartGoInputCodeView$$ViewBinder 绑定的点击（打开预购清单），交给 SmartGoInputCodeView.actionInputPreBuyList
 */
class PreBuyListClickListener implements View.OnClickListener {

    private final SmartGoInputCodeView target;

    PreBuyListClickListener(SmartGoInputCodeView$$ViewBinder<?> binder, SmartGoInputCodeView target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.actionInputPreBuyList();
    }
}
