/*
 * Reads the tpc of the navigator's top page and cuts it down to plain printable ASCII. It returns
 * an empty string when there is no BasePage on top or its tpc is empty.
 */
package com.priberix.framework.databury;

import android.text.TextUtils;
import android.view.View;

import com.priberix.framework.BasePage;
import com.priberix.garouter.navigator.GANavigator;

public class BuryPointHelper {
    public static String getTopPageTpc() {
        String tpc = "";
        if (GANavigator.getInstance() != null) {
            View topPage = GANavigator.getInstance().getTopPage();
            if (topPage instanceof BasePage) {
                BasePage basePage = (BasePage) topPage;
                tpc = basePage.tpc;
                if (!TextUtils.isEmpty(tpc)) {
                    return checkValue(tpc);
                }
            }
        }
        return "";
    }

    // 截取到第一个控制字符或非 ASCII 字符之前
    private static String checkValue(String value) {
        StringBuilder sb = new StringBuilder();
        int strLength = value.length();
        for (int i = 0; i < strLength; ++i) {
            char chr = value.charAt(i);
            // Tab (9) is kept. Any other code from 0 to 31, or any code of 127 or above, ends the
            // copy. So "ab\ncd" gives "ab", and a value that starts with a non-ASCII character
            // gives "".
            if ((chr <= 31 && chr != 9) || chr >= 127) {
                break;
            }
            sb.append(chr);
        }
        return sb.toString();
    }
}
