/*
 * Every public method funnels into md5, which hashes the UTF-8 bytes of the text with
 * MessageDigest and renders the 16-byte result as hex; null text gives null.
 */
package com.wm.priberix.business.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits: digest signs request params, hash/hashPassword/md5
 * hash passwords before they are sent.
 */
public class HashUtil {

    public static String digest(String text) {
        return md5(text);
    }

    public static String hash(String text) {
        return md5(text);
    }

    public static String hashPassword(String password) {
        return md5(password);
    }

    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking with 0xf drops the sign extension of the shift: the byte 0xA3 gives the
                // digits a then 3, high half first.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must offer MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
