/*
 * Builds and reads form-style URL text in UTF-8. The two encode methods escape each key and value
 * and join the pairs as key=value with '&', in the map's iteration order. escape and unescape wrap
 * URLEncoder and URLDecoder, pass null through as null, and catch their exceptions instead of
 * throwing.
 */
package com.priberix.gacommon.base;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

public class UrlEncoder {
    /**
     * 参数编码
     *
     * @param params 参数集合
     * @return 编码后的字符串 (key=val&key1=val1)
     */
    public static String encodeParams(Map<String, String> params) {
        final StringBuilder strBuf = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first) {
                first = false;
            } else {
                strBuf.append("&");
            }
            // Example: {q="a b", r="x&y"} gives "q=a+b&r=x%26y"; an empty map gives "".
            strBuf.append(escape(entry.getKey())).append("=").append(escape(entry.getValue()));
        }
        return strBuf.toString();
    }

    /**
     * Values are cast to String, so a non-String value throws ClassCastException. A null value
     * gives "key=null", because escape returns null and StringBuilder appends it as text.
     */
    public static String encodeObjParams(Map<String, Object> params) {
        final StringBuilder strBuf = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (first) {
                first = false;
            } else {
                strBuf.append("&");
            }
            strBuf.append(escape(entry.getKey())).append("=").append(escape((String) entry.getValue()));
        }
        return strBuf.toString();
    }

    public static String escape(String input) {
        if (input == null) {
            return input;
        }
        String result;
        try {
            result = URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException exception) {
            // Falls back to the platform default charset.
            result = URLEncoder.encode(input);
        } catch (Exception e) {
            // Any other failure gives an empty string rather than null.
            return "";
        }
        return result;
    }

    public static String unescape(String input) {
        if (input == null) {
            return input;
        }
        String result;
        try {
            result = URLDecoder.decode(input, "UTF-8");
        } catch (UnsupportedEncodingException exception) {
            result = URLDecoder.decode(input);
        } catch (Exception e) {
            // Malformed input such as a lone '%' makes URLDecoder throw IllegalArgumentException,
            // so the input comes back unchanged.
            result = input;
        }
        return result;
    }
}
