package com.wm.priberix.business.user;

import com.priberix.framework.module.listener.UserListener;

/**
 * The sign-in state as the older pages take it: the signed-in user handed over, and a numeric error
 * code. It is a {@link UserListener}, so UserManager tells it through the same list.
 */
public interface UserLoginListener extends UserListener {

    void onUserLogin(UserInfoPo userInfoPo);

    void onUserLoginFailed(int code, String errMsg);

    @Override
    default void onUserLogin() {
        onUserLogin(UserManager.getInstance().getUserInfo());
    }

    /**
     * A code that is not a number is handed on as -1.
     */
    @Override
    default void onUserLoginFailed(String errorCode, String errorMessage) {
        int code;
        try {
            code = Integer.parseInt(errorCode);
        } catch (NumberFormatException e) {
            code = -1;
        }
        onUserLoginFailed(code, errorMessage);
    }
}
