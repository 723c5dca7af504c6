package com.wm.priberix.activity.pay;

import android.view.View;

import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.util.http.OnResultListener;

/**
 * Answer of wellet/aVerifyPwd in the pay password dialog: a right password closes the dialog; a
 * network failure (codes -1/-2 of the request queue) shows the retry view; any other answer shows
 * the server's message under the password, or the invalid-password notice when no tries are left
 * (the message is the count of tries left).
 */
final class VerifyPasswordCallback2 implements OnResultListener<BaseDto> {

    private final PayDialogFragment fragment;

    VerifyPasswordCallback2(PayDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(BaseDto result) {
        fragment.activity.dismissDialog();
        fragment.dismiss();
    }

    @Override
    public void onResultError(String message, int code) {
        fragment.activity.dismissDialog();
        if (code == -1 || code == -2) {
            fragment.inputView.setVisibility(View.GONE);
            fragment.networkView.setVisibility(View.VISIBLE);
            return;
        }
        if ("0".equals(message)) {
            fragment.showInvalidState();
            return;
        }
        fragment.tipView.setVisibility(View.GONE);
        fragment.errorView.setVisibility(View.VISIBLE);
        fragment.errorView.setText(message);
    }
}
