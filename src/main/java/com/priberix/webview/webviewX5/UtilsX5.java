/*
 * Static helpers for the X5 engine: one wraps an X5 resource response in the compat type, one
 * applies a fixed set of default settings to a view, and two build javascript: URLs that add
 * script tags to the page head at most once per page.
 */
package com.priberix.webview.webviewX5;

import android.os.Build;

import com.priberix.webview.Utils;
import com.priberix.webview.webview.compat.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.Collection;

public class UtilsX5 {

    public static WebResourceResponse toWebResourceResponse(com.tencent.smtt.export.external.interfaces.WebResourceResponse x5Response) {
        return new WebResourceResponse(x5Response);
    }

    /**
     * WebSettings默认设置
     * @param webView
     */
    public static WebSettings WEBSETTINGS_DEFAULT(WebView webView) {
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        // The app's version name is appended, so pages see the engine's default user agent
        // followed by a space, Super/ and that version name.
        settings.setUserAgentString(settings.getUserAgentString() + " Super/" + Utils.getAppVersionName(webView.getContext()));
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        settings.setDomStorageEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);

        //启用数据库存储
        settings.setDatabaseEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        //渲染优先级
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(true);

        // Automatic image loading is on for KITKAT and later and off on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }

        //适配分辨率
        settings.setUseWideViewPort(true);//关键点
        // Overview mode zooms out so that content laid out for the wide viewport fits the screen
        // width.
        settings.setLoadWithOverviewMode(true);
        return settings;
    }


    /**
     * Builds one javascript: URL that, on its first run in a page, appends a script tag for each
     * URL in urlList in iteration order and then sets window.isAndroidJsLoad, so later runs in the
     * same page add nothing. An empty collection still sets the flag without adding scripts. Each
     * URL is placed between double quotes exactly as given.
     */
    public static String insertJavaScriptX5(Collection<String> urlList) {
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:(function addJs(){\n");
        builder.append("                if(window.isAndroidJsLoad === undefined && document.head !== undefined){\n");
        // _script is declared once and reassigned on each loop pass, since every pass emits its
        // own createElement call.
        builder.append("var _script;");
        for (String url: urlList) {
            builder.append("                    _script= document.createElement(\"script\");\n");
            builder.append("                    _script.setAttribute(\"src\", \"" + url + "\");\n");
            builder.append("                    document.head.appendChild(_script);\n");
        }
        builder.append("                    window.isAndroidJsLoad = true\n");
        builder.append("                }\n");
        builder.append("})()");
        return builder.toString();
    }

    /**
     * Single-URL form of the builder above; both use the same window.isAndroidJsLoad flag, so
     * whichever variant runs first in a page stops the other from adding anything.
     */
    public static String insertJavaScriptX5(String url) {
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:(function addJs(){\n");
        builder.append("                if(window.isAndroidJsLoad === undefined && document.head !== undefined){\n");
        builder.append("                    var _script= document.createElement(\"script\");\n");
        builder.append("                    _script.setAttribute(\"src\", \"" + url + "\");\n");
        builder.append("                    document.head.appendChild(_script);\n");
        builder.append("                    window.isAndroidJsLoad = true\n");
        builder.append("                }\n");
        builder.append("})()");
        return builder.toString();
    }
}
