/*
 * Both outcomes of the change-password request close the screen's progress dialog first. Success
 * then shows a success toast and posts a new AccountEvent on the default EventBus, while failure
 * shows the server's message as a toast.
 */
package com.wm.priberix.activity.pay;

import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.event.AccountEvent;
import com.wm.priberix.util.ToastUtil;
import com.wm.priberix.util.http.OnResultListener;

import de.greenrobot.event.EventBus;

/**
 * Answer of wellet/aUpdatePwd: once the pay password is changed, the password screens close (AccountEvent).
 */
final class UpdatePasswordListener implements OnResultListener<BaseDto> {

    private final SetPayPasswordActivity activity;

    UpdatePasswordListener(SetPayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseDto result) {
        activity.dismissDialog();
        ToastUtil.showSuccessToast(activity, "支付密码修改成功", 0);
        // Unlike the set-password answer, this event is posted without setLoggedIn(true).
        EventBus.getDefault().post(new AccountEvent());
    }

    @Override
    public void onResultError(String message, int code) {
        activity.dismissDialog();
        ToastUtil.showToast(activity, message, 1);
    }
}
