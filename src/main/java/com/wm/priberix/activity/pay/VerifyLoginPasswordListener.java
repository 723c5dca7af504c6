package com.wm.priberix.activity.pay;

import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.util.ToastUtil;
import com.wm.priberix.util.http.OnResultListener;

/**
 * Answer of wellet/aVerifyLoginPwd for the first entry: when accepted, the entry is asked again to confirm it.
 */
final class VerifyLoginPasswordListener implements OnResultListener<BaseDto> {

    private final SetPayPasswordActivity activity;

    VerifyLoginPasswordListener(SetPayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseDto result) {
        activity.passwordDisplay.resetPassword();
        activity.switchToConfirmStep();
    }

    @Override
    public void onResultError(String message, int code) {
        ToastUtil.showToast(activity, message, 1);
        activity.passwordDisplay.resetPassword();
        activity.resetToFirstStep();
    }
}
