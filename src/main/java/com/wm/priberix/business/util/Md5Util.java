package com.wm.priberix.business.util;

/**
 * Password digests of the account sign-in: encrypt is the MD5 hex of the password, encryptTwice
 * the MD5 hex of that (the second try after "wrong name or password").
 */
public class Md5Util {

    public static String encrypt(String text) {
        return HashUtil.md5(text);
    }

    public static String encryptTwice(String text) {
        return HashUtil.md5(HashUtil.md5(text));
    }
}
