/*
 * Keeps the target group view and hands every click on its select area straight to
 * onSelectClicked, with nothing done before or after.
 */
package com.wm.priberix.views.cart;

import android.view.View;

/**
 * CartGroupView$$ViewBinder 绑定的选择区域点击，交给 CartGroupView.onSelectClicked
 */
class GroupSelectClickListener implements View.OnClickListener {

    private final CartGroupView target;

    GroupSelectClickListener(CartGroupView$$ViewBinder<?> binder, CartGroupView target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onSelectClicked();
    }
}
