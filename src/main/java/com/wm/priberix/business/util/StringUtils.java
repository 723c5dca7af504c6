package com.wm.priberix.business.util;

import android.content.Context;

/**
 * The same helpers as {@link StringUtil}, under the name the newer screens use, plus display
 * formats for prices and phone numbers.
 */
public class StringUtils extends StringUtil {

    public static boolean isMobilePhone(String phone) {
        return isMobile(phone);
    }

    public static boolean containsChinese(String text) {
        return text != null && checkHaveChinese(text);
    }

    public static void copyToClipboard(Context context, String label, String text) {
        saveString(context, label, text);
    }

    /** A price in fen as yuan with two decimals: 1250 gives "12.50". */
    public static String formatPrice(long priceInFen) {
        return get2DecimalsWithFen(priceInFen);
    }

    /** 138 0000 0000 style: an 11-digit number split 3-4-4; other text is returned as is. */
    public static String formatPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }

    /** The sku as a number, as the collection events carry it; 0 when it is not one. */
    public static long toList(String sku) {
        try {
            return Long.parseLong(sku.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
