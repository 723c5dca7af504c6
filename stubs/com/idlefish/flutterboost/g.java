/* Stand-in for FlutterBoost (com.idlefish.flutterboost), which no registry serves; the code names its obfuscated classes,
   so the stand-in carries those names (c: FlutterBoost, c.a_2: its engine lifecycle listener, c.b_2: its config builder,
   f: the built config, g: URL helper, a.d: the native router). No Dart engine is ever created here, so a Flutter page is
   an empty fragment. */
package com.idlefish.flutterboost;

import android.net.Uri;

import java.util.Map;

public class g {
    /** The URL with the params appended as a query. */
    public static String a(String url, Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        return builder.build().toString();
    }
}
