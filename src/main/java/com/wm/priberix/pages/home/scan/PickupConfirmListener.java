package com.wm.priberix.pages.home.scan;

import android.view.View;

/**
 * "Pick up" in the pickup dialog: the scanned store is bound for pickup and the scan goes on to the wares.
 */
class PickupConfirmListener implements View.OnClickListener {

    private final ConfirmAddressPage page;

    PickupConfirmListener(ConfirmAddressPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.mConfirmAddressDialog.dismiss();
        page.saveData(true);
        page.actionAddressSure();
    }
}
