/*
 * Helpers for the JS bridge. They recognize message kinds by marker substrings, make Java callback
 * keys, and escape JSON for embedding in javascript: URLs. They also read script assets and run
 * scripts on the page's UI thread, where excuteJs picks loadUrl or evaluateJavascript by length.
 */
package com.priberix.webview.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.priberix.webview.webview.IWebViewPage;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;

public class BridgeUtils {

    private static long uniqueId = 1l;

    /**
     * 达到该长度的js改用 evaluateJavascript 执行
     */
    private static final int URL_MAX_CHARACTER_NUM = 2 * 1024 * 1024;

    public static boolean isJavaCb(String json) {

        // The marker may appear anywhere in the text, not only as a prefix.
        if (json.contains("javacb_")) {
            return true;
        }

        return false;
    }

    public static boolean isAsyncJsCb(String json) {
        return json.contains("jscb_async");
    }

    public static boolean isSyncJsCb(String json) {
        return json.contains("jscb_sync");
    }

    public static String genCallBackKey() {
        // The first key is "javacb_1_" followed by the current time in milliseconds, so it carries
        // the marker isJavaCb looks for.
        return "javacb_" + uniqueId++ + "_" + new Date().getTime();
    }

    public static String pack2Js(String method, String cbKey, String json) {

        HashMap<String, String> javaCallRequest = new HashMap<>();
        // The payload is one entry from the callback key to a call expression, e.g. key
        // "javacb_1_…" mapped to "fn('{}')".
        javaCallRequest.put(cbKey, method + "('" + json + "')");
        Gson gson = new Gson();
        json = (!(gson instanceof Gson) ? gson.toJson(javaCallRequest) : NBSGsonInstrumentation.toJson(gson, javaCallRequest))
                .replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2")
                .replaceAll("(?<=[^\\\\])(\")", "\\\\\"")
                .replaceAll("(?<=[^\\\\])(\')", "\\\\'")
                .replaceAll("%7B", URLEncoder.encode("%7B"))
                .replaceAll("%7D", URLEncoder.encode("%7D"))
                .replaceAll("%22", URLEncoder.encode("%22"));

        return json;
    }

    public static String resolveJson(String json) {

        if (TextUtils.isEmpty(json)) {
            return json;
        }

        // Strips one pair of surrounding quotes when longer than 2, so "\"abc\"" becomes "abc"
        // while a bare pair of quotes is kept.
        if (json.length() > 2
                && json.charAt(0) == '"'
                && json.charAt(json.length() - 1) == '"') {
            return json.substring(1, json.length() - 1);
        }

        return json;
    }

    public static String packageJson(String json) {
        if (json == null) {
            return "";
        }
        // Each quote or backslash first gets a leading backslash, then line breaks and tabs become
        // escapes, e.g. it's becomes it\'s.
        return json.replaceAll("(['\"\\\\])", "\\\\$1")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\t", "\\t");
    }

    public static void excuteJs(final IWebViewPage webView, final String js) {

        ((Activity) webView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && js.length() >= URL_MAX_CHARACTER_NUM) {
                    webView.dEvaluateJavascript(js, null);
                } else {
                    webView.dLoadUrl(js);
                }
            }
        });
    }

    public static void webViewLoadLocalJs(IWebViewPage webView, String name) {
        // If the asset cannot be read the helper returns null and the loaded URL is
        // "javascript:null".
        String js = "javascript:" + assetFile2Str(webView.getContext(), name);
        webView.dLoadUrl(js);
    }

    public static String assetFile2Str(Context context, String urlStr) {
        InputStream in = null;
        try {
            in = context.getAssets().open(urlStr);
            BufferedReader bufReader = new BufferedReader(
                    new InputStreamReader(in));
            String line = null;
            StringBuilder builder = new StringBuilder();

            // 跳过 // 开头的注释行
            while ((line = bufReader.readLine()) != null) {
                // Only whole lines whose first non-space text is // are dropped; comments trailing
                // code stay.
                if (!line.matches("^\\s*\\/\\/.*")) {
                    builder.append(line).append('\n');
                }
            }
            bufReader.close();
            in.close();
            return builder.toString();
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
