package com.priberix.framework.utils;

import com.wm.priberix.business.util.HashUtil;

/**
 * MD5 digests of UTF-8 text as hex (HashUtil.md5): MD5_1 in upper case, MD5_2 in lower case.
 */
public class MD5enc {

    public static String MD5_1(String text) {
        String hex = HashUtil.md5(text);
        return hex == null ? null : hex.toUpperCase();
    }

    public static String MD5_2(String text) {
        return HashUtil.md5(text);
    }
}
