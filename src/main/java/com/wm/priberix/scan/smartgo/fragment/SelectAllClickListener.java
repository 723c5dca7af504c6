/*
 * Sets every ware's tick at once to the opposite of the select-all box's current state. It then
 * redraws the list and the bottom button for the current mode.
 */
package com.wm.priberix.scan.smartgo.fragment;

import android.view.View;

import com.wm.priberix.scan.smartgo.db.PreBuyWare;

/**
 * 全选：编辑模式下勾选/取消全部待删商品，否则勾选/取消全部加入购物车的商品
 */
final class SelectAllClickListener implements View.OnClickListener {

    private final SmartGoListFragment fragment;

    SelectAllClickListener(SmartGoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.wares == null) {
            return;
        }
        // The box is read before anything changes, so a checked box means clear all and an
        // unchecked one means tick all.
        boolean select = !fragment.selectAllCheckBox.isChecked();
        for (PreBuyWare ware : fragment.wares) {
            if (fragment.editMode) {
                ware.setEditSelect(select);
            } else {
                ware.setShowSelect(select);
            }
        }
        fragment.adapter.notifyDataSetChanged();
        fragment.updateOperateButton(fragment.editMode);
    }
}
