package com.priberix.framework.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests of UTF-8 text as hex: MD5_1 in upper case, MD5_2 in lower case.
 */
public class MD5enc {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private static String md5Hex(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[i * 2] = HEX[(digest[i] >> 4) & 0xF];
                out[i * 2 + 1] = HEX[digest[i] & 0xF];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String MD5_1(String text) {
        String hex = md5Hex(text);
        return hex == null ? null : hex.toUpperCase();
    }

    public static String MD5_2(String text) {
        return md5Hex(text);
    }
}
