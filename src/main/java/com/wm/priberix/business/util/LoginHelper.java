package com.wm.priberix.business.util;

import android.content.Context;

import com.priberix.garouter.navigator.GANavigator;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.mine.user.DMLoginPage;

/**
 * Lets an action go on only for a signed-in user; otherwise opens the sign-in page.
 */
public class LoginHelper {

    public static boolean checkLogin(Context context, GANavigator navigator) {
        if (UserManager.getInstance().isLoggedIn()) {
            return true;
        }
        DMLoginPage.actionToLogin(navigator, null);
        return false;
    }
}
