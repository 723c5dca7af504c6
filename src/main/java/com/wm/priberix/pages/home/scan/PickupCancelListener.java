package com.wm.priberix.pages.home.scan;

import android.view.View;

/**
 * "Cancel" in the pickup dialog: the dialog closes, the page stays for another address.
 */
class PickupCancelListener implements View.OnClickListener {

    private final ConfirmAddressPage page;

    PickupCancelListener(ConfirmAddressPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.mConfirmAddressDialog.dismiss();
    }
}
