/*
 * Appends the non-null fields of a SignParams to a URL as URL-encoded query parameters, in a fixed
 * order that ends with sign.
 */
package com.example.administrator.duolai.utils;

import com.example.administrator.duolai.utils.crypto.SignParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 把签名参数作为查询参数接到 H5 地址后面
 */
public class UrlSigner {

    public static String buildSignedUrl(String url, SignParams params) {
        if (params == null) return url;
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') >= 0 ? '&' : '?';
        String[][] pairs = {
                {"serviceCode", params.getServiceCode()}, {"serviceId", params.getServiceId()},
                {"platformSerial", params.getPlatformSerial()}, {"account", params.getAccount()},
                {"content", params.getContent()}, {"encode", params.getEncode()},
                {"extra", params.getExtra()}, {"sign", params.getSign()}};
        for (String[] p : pairs) {
            // Null values are left out entirely, while empty values still appear as name=.
            if (p[1] == null) continue;
            sb.append(sep).append(p[0]).append('=').append(encode(p[1]));
            sep = '&';
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
