package com.symetor.framework.util;

/**
 * Base64 (standard alphabet, with padding, no line breaks).
 */
public class Base64 {

    public static String Encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
