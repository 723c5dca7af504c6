package com.priberix.gacommon.base;

/**
 * Text checks of the common module.
 */
public class GAStringUtils {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
