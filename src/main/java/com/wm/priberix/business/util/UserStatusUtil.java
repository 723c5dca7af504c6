/*
 * Ignores the context and only sends the given navigator to the login page through
 * LoginPage.actionToLogin.
 */
package com.wm.priberix.business.util;

import android.content.Context;

import com.priberix.appframework.navigator.Navigator;
import com.wm.priberix.pages.mine.user.LoginPage;

/**
 * 受限账户（登录方式 3：微信登录、未绑定手机）的处理：与"我的"页对这类账户的做法一样，先去登录。
 */
public class UserStatusUtil {

    public static void handle(Context context, Navigator navigator) {
        LoginPage.actionToLogin(navigator);
    }
}
