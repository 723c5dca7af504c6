/*
 * Cancel button of the address delete dialog: it dismisses the dialog it was built with, and no
 * delete request is sent.
 */
package com.wm.priberix.pages.home.storeaddr;

import android.view.View;

import com.wm.priberix.views.common.dialog.ConfirmDialog;

/**
 * AddressManagePage 删除确认框的取消：只关闭对话框
 */
class ConfirmCancelListener implements View.OnClickListener {

    private final ConfirmDialog dialog;

    ConfirmCancelListener(AddressManagePage page, ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
