package com.wm.priberix.business.util;

import com.priberix.setting.preference.SettingPreference;

/**
 * The login password rule of the sign-up and password pages: the rule (a regular expression
 * from the app's remote config, else letters and digits mixed, 6-20 long), its hint and its
 * error message, as SettingPreference keeps them.
 */
public class PasswordUtil {

    public static boolean isValid(String password) {
        return SettingPreference.getInstance().passportMatchRules(password);
    }

    public static String getHint() {
        return SettingPreference.getInstance().getPwdHint();
    }

    public static String getRule() {
        return SettingPreference.getInstance().getPwdHint();
    }

    public static String getErrorMessage() {
        return SettingPreference.getInstance().getPwdErrMsg();
    }
}
