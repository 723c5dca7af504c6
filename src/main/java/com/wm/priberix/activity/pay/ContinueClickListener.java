package com.wm.priberix.activity.pay;

import android.view.View;

import com.wm.priberix.view.dialog.CommonDialog;

/**
 * "Continue" of the too-simple-password question: closes it and goes on with the entry as a
 * password that is not simple would (it is checked with the server).
 */
final class ContinueClickListener implements View.OnClickListener {

    private final SetPayPasswordActivity activity;
    private final CommonDialog dialog;

    ContinueClickListener(SetPayPasswordActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.verifyLoginPassword(activity.passwordDisplay.getPasswordResult());
    }
}
