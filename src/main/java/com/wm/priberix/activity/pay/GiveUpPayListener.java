package com.wm.priberix.activity.pay;

import com.wm.priberix.view.dialog.ActionSheetDialog;

/**
 * "Cancel" of the set-a-pay-password question: closes the question; nothing is paid.
 */
final class GiveUpPayListener implements ActionSheetDialog.OnSheetItemClickListener {

    private final OrderPayActivity activity;

    GiveUpPayListener(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        activity.setPasswordDialog.dismiss();
    }
}
