package com.wm.priberix.business.util;

import android.content.Context;

import com.priberix.garouter.navigator.GANavigator;
import com.wm.priberix.pages.mine.user.DMLoginPage;

/**
 * Opens the sign-in page (for a user who must sign in before the action goes on).
 */
public class LoginUtils {

    public static void goLogin(Context context, GANavigator navigator) {
        DMLoginPage.actionToLogin(navigator, null);
    }
}
