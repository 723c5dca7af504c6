package com.wm.priberix.activity.my.cardbag;

import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.util.http.OnResultListener;

/**
 * Answer of wellet/aIsExist: a successful answer means a pay password exists, and the menu's
 * "set pay password" stays hidden; otherwise it is offered.
 */
final class PayPasswordExistCallback implements OnResultListener<BaseDto> {

    private final CardBagActivity activity;

    PayPasswordExistCallback(CardBagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseDto result) {
        activity.hidePayPasswordItem = true;
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onResultError(String message, int code) {
        activity.hidePayPasswordItem = false;
        activity.supportInvalidateOptionsMenu();
    }
}
