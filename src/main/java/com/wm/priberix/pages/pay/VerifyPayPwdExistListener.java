package com.wm.priberix.pages.pay;

import com.wm.priberix.business.dto.BaseDto;
import com.wm.priberix.business.http.HttpCallback;

/**
 * Answer of "wellet/aIsExist": a success means the user has a pay password, so it is asked for;
 * a server refusal means none is set, so the user is asked to set one. A network failure (-1)
 * only shows its message.
 */
class VerifyPayPwdExistListener extends HttpCallback<BaseDto> {
    private final OrderPayPage page;

    VerifyPayPwdExistListener(OrderPayPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(BaseDto data) {
        page.showPayPwdInputDialog();
    }

    @Override
    public void onError(int code, String msg) {
        if (code == -1) {
            page.showAlertToast(msg);
        } else {
            page.showSetPayPwdDialog();
        }
    }
}
