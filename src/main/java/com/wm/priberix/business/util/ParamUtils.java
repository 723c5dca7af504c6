package com.wm.priberix.business.util;

/**
 * Request parameter helpers.
 */
public class ParamUtils {

    /** The page size of a list request as a number. */
    public static int formatPageSize(String pageSize) {
        return Integer.parseInt(pageSize.trim());
    }

    /** A null or empty parameter. */
    public static boolean isEmpty(String value) { return value == null || value.length() == 0; }
}
