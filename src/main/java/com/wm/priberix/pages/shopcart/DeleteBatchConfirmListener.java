/*
 * Confirm button of the batch delete dialog. It closes the dialog, shows the page's loading dialog
 * and asks CartManager to delete every ware in list.
 */
package com.wm.priberix.pages.shopcart;

import android.view.View;

import com.wm.priberix.business.dto.cart.ReqStore;
import com.wm.priberix.views.common.dialog.ConfirmDialog;

import java.util.List;

/**
 * The manage bar's delete, confirmed: deletes every selected ware of every store.
 */
final class DeleteBatchConfirmListener implements View.OnClickListener {

    private final ShopcartPage page;
    private final ConfirmDialog dialog;
    private final List<ReqStore> list;

    DeleteBatchConfirmListener(ShopcartPage page, ConfirmDialog dialog, List<ReqStore> list) {
        this.page = page;
        this.dialog = dialog;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        page.showLoadingDialog();
        // The single-ware arguments are left empty (null and -1). The wares to delete come from
        // list, which is built by getEditCheckedStores.
        CartManager.getInstance(page.mContext).sendDeleteCartReq(null, -1, list);
    }
}
