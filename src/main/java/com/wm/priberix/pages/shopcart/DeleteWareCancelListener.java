/*
 * Cancel button of the single-ware delete dialog. It only dismisses the dialog, so the ware stays
 * in its store's cart unchanged.
 */
package com.wm.priberix.pages.shopcart;

import android.view.View;

import com.wm.priberix.views.common.dialog.ConfirmDialog;

/**
 * The delete question's cancel: closes it.
 */
final class DeleteWareCancelListener implements View.OnClickListener {

    private final ShopcartPage page;
    private final ConfirmDialog dialog;

    DeleteWareCancelListener(ShopcartPage page, ConfirmDialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
