/*
 * Toggles the selection of the ware bound to a PreBuyWareView, then notifies the view's select
 * listener. Edit mode and normal mode keep separate flags on the ware, so a toggle in one mode
 * leaves the other's selection as it was. The checkbox shows the flag of the current mode.
 */
package com.wm.priberix.views.homepage.scan;

import android.view.View;

/**
 * 点选预购商品：编辑模式和普通模式各改各的选中标记，勾选框跟着变，再通知外面。
 */
class PreBuyWareSelectClickListener implements View.OnClickListener {

    private final PreBuyWareView view;

    PreBuyWareSelectClickListener(PreBuyWareView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.ware == null) {
            return;
        }
        if (view.editMode) {
            view.ware.setEditSelect(!view.ware.isEditSelect());
            view.selectCb.setChecked(view.ware.isEditSelect());
        } else {
            view.ware.setShowSelect(!view.ware.isShowSelect());
            view.selectCb.setChecked(view.ware.isShowSelect());
        }
        if (view.selectListener != null) {
            view.selectListener.onClick();
        }
    }
}
