/*
 * Forwards both login entry points to DMLoginPage unchanged; the two-argument form passes the
 * navigator and callback through, and the other takes none.
 */
package com.priberix.trade.utils;

import com.priberix.gacommon.common.PageCallback;
import com.priberix.garouter.navigator.GANavigator;
import com.wm.priberix.pages.mine.user.DMLoginPage;

/**
 * 交易模块去登录：打开 app 的登录页（{@link DMLoginPage}），callback 收到登录结果
 */
public class LoginPageUtils {

    public static void actionToLogin() {
        DMLoginPage.actionToLogin();
    }

    public static void actionToLogin(GANavigator navigator, PageCallback callback) {
        DMLoginPage.actionToLogin(navigator, callback);
    }
}
