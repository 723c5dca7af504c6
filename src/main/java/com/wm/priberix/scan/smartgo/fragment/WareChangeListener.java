/*
 * Whenever the adapter reports that a ware's tick changed, asks the fragment to refresh the bottom
 * button for the current edit mode.
 */
package com.wm.priberix.scan.smartgo.fragment;

import com.wm.priberix.scan.smartgo.adapter.SmartGoWareAdapter;

/**
 * 某个商品的勾选变了：刷新底部按钮和全选框
 */
final class WareChangeListener implements SmartGoWareAdapter.OnWareChangeListener {

    private final SmartGoListFragment fragment;

    WareChangeListener(SmartGoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWareChanged() {
        fragment.updateOperateButton(fragment.editMode);
    }
}
