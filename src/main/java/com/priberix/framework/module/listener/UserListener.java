package com.priberix.framework.module.listener;

/**
 * Told of the user's sign-in steps by the UserManager it is registered with.
 */
public interface UserListener {
    void onUserLoginInProgress();

    void onUserLogin();

    void onUserLogout();

    void onUserLoginFailed(String errorCode, String errorMessage);
}
