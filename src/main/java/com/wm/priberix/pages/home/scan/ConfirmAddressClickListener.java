package com.wm.priberix.pages.home.scan;

import android.view.View;

import com.wm.priberix.R;

/**
 * The confirm-address page's more-menu rows: "switch store" goes back to the scan (still scanning a store's code,
 * no store was confirmed), "help" opens the scan help page; the menu closes first.
 */
class ConfirmAddressClickListener implements View.OnClickListener {

    private final ConfirmAddressPage page;

    ConfirmAddressClickListener(ConfirmAddressPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.mMorePopupWindow.dismiss();
        switch (v.getId()) {
            case R.id.switch_home_scan_store:
                page.back();
                break;
            case R.id.smartgo_help:
                ScanUseHelpPage.actionToHelpPage(page.getNavigator());
                break;
        }
    }
}
