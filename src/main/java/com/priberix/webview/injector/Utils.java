/*
 * Static helpers for the page injector. They wrap an input stream as a web resource response with
 * permissive CORS headers, split a combo URL into single file paths, read a URL's host, build
 * javascript: URLs that add a script tag, and hash strings to MD5 hex. The helpers share no state;
 * only toResponse calls another, taking its headers from obtainHeaders.
 */
package com.priberix.webview.injector;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.priberix.webview.utils.Log;
import com.priberix.webview.webview.compat.WebResourceResponse;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Utils {
    /**
     * On API 21 and above the response carries status 200 "OK" and the CORS headers. Older
     * versions take only MIME type, encoding and stream, so no headers are sent there.
     */
    public static WebResourceResponse toResponse(String type, Map<String, String> corsHeaders, InputStream inputStream) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new WebResourceResponse(type, "UTF-8", 200, "OK", obtainHeaders(corsHeaders), inputStream);
        } else {
            return new WebResourceResponse(type, "UTF-8", inputStream);
        }
    }

    public static Map<String, String> obtainHeaders(Map<String, String> fromHeaders) {
        // A given map is filled in place and returned, so the caller's map gains the three CORS
        // entries, overwriting any same-named ones.
        Map<String, String> headers = fromHeaders == null ? new HashMap<>() : fromHeaders;

        headers.put("Access-Control-Allow-Credentials", "true");
        headers.put("Access-Control-Allow-Origin", "*");
        headers.put("Access-Control-Allow-Methods", "POST,GET");

        return headers;
    }

    /**
     * 支持如下形式的url http://g.test.com/??lib/zepto/1.1.4/zepto.min.js,lib/touch/0.2.14/touch.min.js,lib/gmu/2.0.1/touch/extend/event.highlight.js,mcard/touch/1.0.0/mcard.core.js,mcard/mcard.common.js?version=3025
     * 支持普通的文件读取url http://g.test.com/lib/zepto/1.1.4/zepto.min.js
     */
    public static ArrayList<String> concatUrl(String srcUrl) {
        ArrayList<String> listFileURL = new ArrayList<>();
        int index = srcUrl.indexOf("/??");
        Uri uri = Uri.parse(srcUrl);
        String path = uri.getPath();
        if (index > -1) {
            String host = uri.getHost();
            //去掉?问号从这里面截取 ????
            srcUrl = srcUrl.replace("??", "@@");
            int indexHost = srcUrl.indexOf("?");
            if (indexHost > -1) {
                srcUrl = srcUrl.substring(0, indexHost);
            }

            // Dropping everything up to the end of the host leaves the path, here
            // "/lib/@@a.js,b.js".
            indexHost = srcUrl.indexOf(host);
            if (indexHost > -1) {
                srcUrl = srcUrl.substring(indexHost + host.length());
            }

            //恢复??
            srcUrl = srcUrl.replace("@@", "??");

            index = srcUrl.indexOf("/??");
            // For "/lib/??a.js,b.js" the common path is "/lib" and the list "a.js,b.js", giving
            // "/lib/a.js" and "/lib/b.js"; a marker right after the host gives an empty common
            // path, so entries start with the separator.
            String commonPath = srcUrl.substring(0, index);
            String fileListUrl = srcUrl.substring(index + 3);
            String[] fileList = fileListUrl.split(",");
            for (String file : fileList) {
                listFileURL.add(commonPath + File.separator + file);
            }
        } else {
            // A plain URL yields one entry, its decoded path.
            listFileURL.add(path);
        }
        return listFileURL;
    }

    public static String getHost(String url) {
        // Returns an empty string when the URL cannot be parsed; the error is only logged.
        String host = "";
        try {
            host = new URL(url).getHost();
        } catch (MalformedURLException e) {
            Log.d(e.toString());
        }
        return host;
    }

    public static String insertJavaScriptOnLoad(String url) {
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:document.addEventListener('DOMContentLoaded',function(){\n");
        sb.append("var _script= document.createElement(\"script\");");
        sb.append("_script.setAttribute(\"src\", \"");
        // The url goes inside a double-quoted JavaScript string without escaping, so it must not
        // contain a double quote; the tag is added when DOMContentLoaded fires.
        sb.append(url);
        sb.append("\");");
        sb.append("document.head.appendChild(_script);");
        sb.append("});");
        return sb.toString();
    }

    public static String insertJavaScriptTest(String url) {
        StringBuilder sb = new StringBuilder();
        // Assigning window.onload replaces any onload handler the page set before.
        sb.append("javascript:window.onload=function(){");
        sb.append("var _script= document.createElement(\"script\");");
        sb.append("_script.setAttribute(\"src\", \"");
        sb.append(url);
        sb.append("\");");
        sb.append("document.head.appendChild(_script);");
        sb.append("};");
        return sb.toString();
    }

    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The string is encoded with the platform default charset before hashing; a missing
            // MD5 provider yields "".
            byte[] bytes = md5.digest(string.getBytes());
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff stops negative bytes from sign-extending: byte -1 gives "ff",
                // byte 5 gives "5", padded below to "05", so a hash is 32 lowercase hex
                // characters.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result.append(temp);
            }
            return result.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


}
