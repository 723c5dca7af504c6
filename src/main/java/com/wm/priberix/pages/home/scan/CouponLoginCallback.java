package com.wm.priberix.pages.home.scan;

import com.priberix.appframework.navigator.Navigator;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.home.scan.result.ScanActionHandler;

import java.util.Map;

/**
 * Back from the login page that a guest's coupon code opened: once signed in, the kept code goes
 * where a signed-in user's code goes at once.
 */
class CouponLoginCallback implements Navigator.Callback {

    private final SmartGoInputCodeView view;
    private final String code;

    CouponLoginCallback(SmartGoInputCodeView view, String code) {
        this.view = view;
        this.code = code;
    }

    @Override
    public void callback(Map<String, String> returnParams) {
        if (UserManager.getInstance().getUserInfo() != null) {
            ScanActionHandler.handle(view.getContext(), code);
        }
    }
}
