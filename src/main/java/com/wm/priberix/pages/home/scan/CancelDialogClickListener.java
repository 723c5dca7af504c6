package com.wm.priberix.pages.home.scan;

import android.view.View;

/**
 * The risky-link dialog's "取消": the dialog closes and the link stays unopened.
 */
class CancelDialogClickListener implements View.OnClickListener {

    private final SmartGoScanView view;

    CancelDialogClickListener(SmartGoScanView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.riskDialog.dismiss();
    }
}
