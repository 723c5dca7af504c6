package com.wm.priberix.activity.pay;

import android.os.Bundle;

import com.wm.priberix.activity.my.ConfirmLoginPassdActivity;
import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.event.AccountEvent;
import com.wm.priberix.util.ToastUtil;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.view.dialog.ActionSheetDialog;

import de.greenrobot.event.EventBus;

/**
 * Answer of wellet/aAddPwd: once the pay password is set, the password screens close (AccountEvent).
 * On the pay screen, "set" of the set-a-pay-password question: closes the question and opens the
 * set flow (security_type 1101, through the login password's confirmation).
 */
final class SetPasswordListener implements OnResultListener<BaseDto>, ActionSheetDialog.OnSheetItemClickListener {

    private final SetPayPasswordActivity activity;
    private final OrderPayActivity payActivity;

    SetPasswordListener(SetPayPasswordActivity activity) {
        this.activity = activity;
        this.payActivity = null;
    }

    SetPasswordListener(OrderPayActivity payActivity) {
        this.activity = null;
        this.payActivity = payActivity;
    }

    @Override
    public void onResult(BaseDto result) {
        activity.dismissDialog();
        ToastUtil.showSuccessToast(activity, "支付密码设置成功", 0);
        AccountEvent event = new AccountEvent();
        event.setLoggedIn(true);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onResultError(String message, int code) {
        activity.dismissDialog();
        ToastUtil.showToast(activity, message, 1);
    }

    @Override
    public void onClick(int which) {
        payActivity.setPasswordDialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putInt("security_type", 1101);
        ConfirmLoginPassdActivity.start(payActivity, bundle);
    }
}
