package com.wm.priberix.activity.pay;

import android.view.View;

import com.wm.priberix.view.dialog.CommonDialog;

/**
 * "Re-enter" of the too-simple-password question: closes it and clears the entry, staying on the
 * first step.
 */
final class ReinputClickListener implements View.OnClickListener {

    private final SetPayPasswordActivity activity;
    private final CommonDialog dialog;

    ReinputClickListener(SetPayPasswordActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.passwordDisplay.resetPassword();
        activity.resetToFirstStep();
    }
}
