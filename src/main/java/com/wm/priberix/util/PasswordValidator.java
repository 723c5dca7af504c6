package com.wm.priberix.util;

import android.text.TextUtils;

import com.wm.priberix.business.util.StringUtils;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Text checks of the activity-based screens: empty text, Chinese characters, amounts shown with at
 * most two decimals, and the query parameters of a link a web page opens.
 */
public class PasswordValidator {

    public static boolean isEmpty(String value) {
        return StringUtil.isEmpty(value);
    }

    public static boolean containsChinese(String text) {
        return StringUtils.containsChinese(text);
    }

    /** 12.5 shows as "12.5", 12.0 as "12". */
    public static String formatAmount(Double amount) {
        return new DecimalFormat("0.##").format(amount);
    }

    /** A link without a query has nothing to parse. */
    public static boolean isInvalidUrl(String url) {
        return TextUtils.isEmpty(url) || url.indexOf('?') < 0;
    }

    /** The name=value pairs after the link's '?'; null for a link without a query. */
    public static HashMap<String, String> parseUrlParams(String url) {
        if (isInvalidUrl(url)) {
            return null;
        }
        HashMap<String, String> params = new HashMap<>();
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            } else if (pair.length() > 0) {
                params.put(pair, "");
            }
        }
        return params;
    }
}
