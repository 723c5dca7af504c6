package com.wm.priberix.pages.home.scan;

import android.view.View;

/**
 * The risky-link dialog's "确定": the dialog closes and the scanned link opens.
 */
class OpenLinkDialogClickListener implements View.OnClickListener {

    private final SmartGoScanView view;

    OpenLinkDialogClickListener(SmartGoScanView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.riskDialog.dismiss();
        view.openUrl(view.scanUrl);
    }
}
