package com.wm.priberix.business.util;

import android.util.Base64;

/**
 * Standard Base64 (no line breaks) for the RSA key and the encrypted password.
 */
public class Base64Coder {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
