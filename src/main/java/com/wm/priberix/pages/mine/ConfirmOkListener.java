package com.wm.priberix.pages.mine;

import android.view.View;

import com.wm.priberix.views.common.dialog.ConfirmDialog;

/**
 * The OK button of the about page's build information: closes the dialog.
 */
class ConfirmOkListener implements View.OnClickListener {

    private final AboutPage page;
    private final ConfirmDialog dialog;

    ConfirmOkListener(AboutPage page, ConfirmDialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
