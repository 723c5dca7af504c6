package com.wm.priberix.activity.pay;

import com.wm.priberix.view.dialog.ActionSheetDialog;

/**
 * "Continue paying" of the leave question: closes the question, the pay screen stays.
 */
final class ContinuePayListener implements ActionSheetDialog.OnSheetItemClickListener {

    private final OrderPayActivity activity;

    ContinuePayListener(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        activity.abandonDialog.dismiss();
    }
}
