package com.wm.priberix.activity.pay;

import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.util.ToastUtil;
import com.wm.priberix.util.http.OnResultListener;

/**
 * Answer of wellet/aVerifyPwd for the old password: when right, the new password is entered next.
 */
final class VerifyPayPasswordListener implements OnResultListener<BaseDto> {

    private final SetPayPasswordActivity activity;

    VerifyPayPasswordListener(SetPayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseDto result) {
        activity.resetToFirstStep();
    }

    @Override
    public void onResultError(String message, int code) {
        ToastUtil.showToast(activity, message, 1);
    }
}
