/*
 * Confirm button of the single-ware delete dialog opened by a long press. It closes the dialog,
 * shows loading and asks CartManager to delete that one ware from the store named by service.
 */
package com.wm.priberix.pages.shopcart;

import android.view.View;

import com.wm.priberix.business.dto.cart.RespCartWare;
import com.wm.priberix.views.common.dialog.ConfirmDialog;

/**
 * One ware's delete, confirmed: deletes it from the cart of its store (service is the store id).
 */
final class DeleteWareConfirmListener implements View.OnClickListener {

    private final ShopcartPage page;
    private final ConfirmDialog dialog;
    private final RespCartWare ware;
    private final String service;

    DeleteWareConfirmListener(ShopcartPage page, ConfirmDialog dialog, RespCartWare ware, String service) {
        this.page = page;
        this.dialog = dialog;
        this.ware = ware;
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        page.showLoadingDialog();
        // The ware's suitId, count and check flag are sent along with its sku.
        CartManager.getInstance(page.mContext).deleteWare(ware.sku, ware.suitId, ware.count, ware.checked, service);
    }
}
