/*
 * Keeps the target group view and hands every click on its content area straight to
 * onExpandClicked, with nothing done before or after.
 */
package com.wm.priberix.views.cart;

import android.view.View;

/**
 * CartGroupView$$ViewBinder 绑定的内容区域点击，交给 CartGroupView.onExpandClicked
 */
class GroupExpandClickListener implements View.OnClickListener {

    private final CartGroupView target;

    GroupExpandClickListener(CartGroupView$$ViewBinder<?> binder, CartGroupView target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onExpandClicked();
    }
}
