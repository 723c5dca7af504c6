/*
 * Confirm button of the address delete dialog, holding the page, the id to delete and the dialog
 * itself.
 */
package com.wm.priberix.pages.home.storeaddr;

import android.view.View;

import com.wm.priberix.views.common.dialog.ConfirmDialog;

/**
 * AddressManagePage 删除确认框的确定：发出删除请求并关闭对话框
 */
class ConfirmDeleteListener implements View.OnClickListener {

    private final AddressManagePage page;
    private final String addressId;
    private final ConfirmDialog dialog;

    ConfirmDeleteListener(AddressManagePage page, String addressId, ConfirmDialog dialog) {
        this.page = page;
        this.addressId = addressId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // deleteAddress is called first, and the dialog is dismissed right after in the same
        // click.
        page.deleteAddress(addressId);
        dialog.dismiss();
    }
}
