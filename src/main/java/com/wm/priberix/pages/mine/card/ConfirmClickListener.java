package com.wm.priberix.pages.mine.card;

import android.view.View;

import com.wm.priberix.dto.cardbag.CardInfo;
import com.wm.priberix.views.common.dialog.ConfirmDialog;

/**
 * The unbind question's confirm button: closes the question and unbinds (or deletes) the card.
 */
final class ConfirmClickListener implements View.OnClickListener {
    private final CardPackagePage page;
    private final CardInfo card;
    private final ConfirmDialog dialog;

    ConfirmClickListener(CardPackagePage page, CardInfo card, ConfirmDialog dialog) {
        this.page = page;
        this.card = card;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        page.unBindCard(card);
    }
}
