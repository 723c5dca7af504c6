package com.wm.priberix.business.util;

/**
 * Empty-string checks.
 */
public class EmptyStringUtil {

    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
