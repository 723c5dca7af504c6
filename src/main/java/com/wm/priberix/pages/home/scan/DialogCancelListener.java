/*
 * Closes the input view's confirmDialog on cancel; the typed code and the pre-buy list are left as
 * they were.
 */
package com.wm.priberix.pages.home.scan;

import android.view.View;

/**
 * The barcode dialog's "取消": the dialog closes.
 */
class DialogCancelListener implements View.OnClickListener {

    private final SmartGoInputCodeView view;

    DialogCancelListener(SmartGoInputCodeView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.confirmDialog.dismiss();
    }
}
