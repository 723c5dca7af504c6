package com.wm.priberix.business.user;

import com.priberix.framework.module.listener.UserListener;

/**
 * The sign-out steps as the older pages take them. It is a {@link UserListener}, so UserManager
 * tells it of the sign-out itself (onUserLogout) through the same list.
 */
public interface UserLogoutListener extends UserListener {

    void onUserLogoutInProgress();

    void onUserLogoutFailed(int errorCode, String tips);
}
