/*
 * Only dismisses the confirm dialog it was given, so the card stays bound and no request is sent;
 * the unbind itself happens in ConfirmClickListener.
 */
package com.wm.priberix.pages.mine.card;

import android.view.View;

import com.wm.priberix.views.common.dialog.ConfirmDialog;

/**
 * The unbind question's cancel button: closes the question.
 */
final class CancelClickListener implements View.OnClickListener {
    private final CardPackagePage page;
    private final ConfirmDialog dialog;

    CancelClickListener(CardPackagePage page, ConfirmDialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
