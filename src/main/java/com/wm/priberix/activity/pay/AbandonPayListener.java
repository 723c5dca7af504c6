package com.wm.priberix.activity.pay;

import com.wm.priberix.view.dialog.ActionSheetDialog;

/**
 * "Give up paying" of the leave question: closes the question and the pay screen.
 */
final class AbandonPayListener implements ActionSheetDialog.OnSheetItemClickListener {

    private final OrderPayActivity activity;

    AbandonPayListener(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        activity.abandonDialog.dismiss();
        activity.finish();
    }
}
