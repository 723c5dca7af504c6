package com.wm.priberix.business.util;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.regex.Pattern;

/**
 * The business layer's string helpers: those of {@link com.wm.priberix.util.StringUtil} plus
 * phone, clipboard and price helpers.
 */
public class StringUtil extends com.wm.priberix.util.StringUtil {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    public static boolean isPhoneNumber(String phone) {
        return isMobile(phone);
    }

    /** The middle four digits of an 11-digit number hidden: 138****0000; other text is returned as is. */
    public static String hidePhone(String phone) {
        return com.priberix.framework.utils.StringUtil.hidePhone(phone);
    }

    public static String leftPad(String text, int length, String pad) {
        return com.priberix.framework.utils.StringUtil.leftPad(text, length, pad);
    }

    public static String join(Collection<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (Object item : items) {
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }

    /** Rounds to two decimals, half up. */
    public static double roundPrice(double price) {
        return new BigDecimal(String.valueOf(price)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** URL-decodes UTF-8 text; null stays null. */
    public static String decodeString(String text) {
        return com.priberix.framework.utils.StringUtil.decodeString(text);
    }

    /** Copies text to the clipboard under the given label. */
    public static void saveString(Context context, String label, String text) {
        com.priberix.framework.utils.StringUtil.setTextToClipboard(context, label, text);
    }

    /** The clipboard's first text, or "" when it holds none. */
    public static String getClipeBoardContent(Context context) {
        return com.priberix.framework.utils.StringUtil.getClipeBoardContent(context);
    }
}
