package com.wm.priberix.activity.pay;

import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.util.http.OnResultListener;

/**
 * Answer of wellet/aIsExist on the pay screen (balance or card): when a pay password exists it is
 * asked for (PayDialogFragment, type 1 balance / 2 card, opened from the order pay screen);
 * otherwise the set-a-pay-password question is shown.
 */
final class VerifyPasswordCallback implements OnResultListener<BaseDto> {

    private final OrderPayActivity activity;

    VerifyPasswordCallback(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseDto result) {
        activity.dismissDialog();
        int type = activity.payWay == OrderPayActivity.PayWay.BALANCE ? 1 : 2;
        PayDialogFragment.newInstance(activity.payListInfo.payFee, type, 2)
                .show(activity.getSupportFragmentManager(), PayDialogFragment.class.getSimpleName());
    }

    @Override
    public void onResultError(String message, int code) {
        activity.dismissDialog();
        activity.showPasswordDialog();
    }
}
