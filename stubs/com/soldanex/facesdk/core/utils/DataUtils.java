/* Stand-in for the face SDK's data helper (com.soldanex.facesdk.core.utils), which no registry serves: Base64 of a
   string's UTF-8 bytes, without line breaks. */
package com.soldanex.facesdk.core.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class DataUtils {

    public static String stringToBase64(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
