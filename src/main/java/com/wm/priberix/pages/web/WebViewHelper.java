/*
 * Configures X5 WebView instances for app pages and decides how they cache. applyCacheMode checks
 * a semicolon-separated host whitelist, stored in preferences by updateWhiteList, or a marker in
 * the URL itself, and picks default caching or no caching. setupWebViewWithBridge (optionally) and
 * setupWebViewDefault register JavaScript interfaces bound to the page, append an app token to the
 * user agent and set storage and viewport options. Both end by turning file access and saved
 * passwords off and removing three named interfaces. appendParams builds parameter strings,
 * placing them after the hash fragment for http URLs that have one.
 */
package com.wm.priberix.pages.web;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.DMLog;
import com.priberix.appframework.navigator.WebPageBridge;
import com.priberix.web.GalleonJS;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeX5Client;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.wm.priberix.AppConfig;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.js.BluetoothWebBridge;
import com.wm.priberix.business.js.DMWebBridge;
import com.wm.priberix.business.js.PriberixAMS;
import com.wm.priberix.business.js.PayWebBridge;
import com.wm.priberix.business.js.PhotoSaveBridge;
import com.wm.priberix.pages.main.Main;

import java.util.HashMap;
import java.util.Map;

public class WebViewHelper {
    private static final String logTag = WebViewHelper.class.getSimpleName();

    /**
     * A whitelisted URL gets LOAD_DEFAULT, so the WebView may answer from its cache; every other
     * URL, including null or empty, gets LOAD_NO_CACHE and is fetched from the network.
     */
    public static void applyCacheMode(WebView webView, String url) {
        if (WebViewHelper.isInCacheWhiteList(url)) {
            DMLog.d(logTag, "set webview[" + url + "] cache mode --> " + "LOAD_DEFAULT");
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            DMLog.d(logTag, "set webview[" + url + "] cache mode --> " + "LOAD_NO_CACHE");
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }

    /**
     * A null or empty argument is ignored, so the stored list cannot be cleared through this
     * method; otherwise the whole string replaces the previous value under
     * webview_cache_white_list.
     */
    public static void updateWhiteList(String whiteList) {
        DMLog.d(logTag, "update white list --> " + whiteList);
        if (TextUtils.isEmpty(whiteList)) {
            return;
        }
        PriberixPrefs.putString("webview_cache_white_list", whiteList);
        DMLog.d(logTag, "white list updated to --> " + whiteList);
    }

    /**
     * Returns null rather than an empty array when nothing is stored; a value such as
     * 'a.host;;b.host' yields an empty middle entry, which isInCacheWhiteList skips.
     */
    private static String[] loadWhiteList() {
        String whiteList = PriberixPrefs.getString("webview_cache_white_list");
        if (TextUtils.isEmpty(whiteList)) {
            return null;
        }
        return whiteList.split(";");
    }

    private static boolean isInCacheWhiteList(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.contains("appCacheMode=default")) {
            return true;
        }
        String[] whiteList = loadWhiteList();
        if (whiteList == null) {
            return false;
        }
        for (String temp : whiteList) {
            if (!TextUtils.isEmpty(temp)) {
                if (url.startsWith("http://" + temp) || url.startsWith("https://" + temp)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shorthand for setupWebViewWithBridge with the bridges turned on.
     */
    public static void setupWebView(final WebView webView, final BasePage page, int webviewType) {
        setupWebViewWithBridge(webView, page, webviewType, true);
    }

    /**
     * page must be non-null even when needBridge is false, because the download listener is built
     * from page.getContext(). JavaScript is only enabled inside the bridge branch, so with
     * needBridge false the WebView keeps its existing setting. Each call appends ' Priberix/' plus
     * the version to the current user agent, so setting up the same WebView twice adds the token
     * twice.
     */
    public static void setupWebViewWithBridge(final WebView webView, final BasePage page, int webviewType, boolean needBridge) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();

        if (needBridge) {
            // pageBridge is wired to the GANavigator singleton and to this WebView before script
            // can reach it.
            WebPageBridge bridge = new WebPageBridge();
            bridge.setNavigator(GANavigator.getInstance());
            bridge.setWebView(webView);
            webView.addJavascriptInterface(bridge, "pageBridge");

            // The callback makes the page the holder of the context parameters: values GalleonJS
            // reports are stored on the page, and GalleonJS reads back whatever the page last
            // stored.
            GalleonJS galleonJS = new GalleonJS(page.getContext(), Main.getInstance().getGANavigator(), webView, page.pageContextsParams,
                    new GalleonJS.WebviewContextParamsCallback() {
                        @Override
                        public void contextParams(Map<String, Object> contextParams) {
                            DMLog.d(logTag, "GalleonJS 返回 contextParams = " + contextParams);
                            page.setPageContextsParams(contextParams);
                        }

                        @Override
                        public Map<String, Object> getContextParams() {
                            return page.getPageContextsParams();
                        }
                    });
            // The caller's webviewType is the only entry in the info map handed to GalleonJS.
            Map<String, Object> webInfo = new HashMap<>();
            webInfo.put("webviewType", webviewType);
            galleonJS.setWebViewInfo(webInfo);
            webView.addJavascriptInterface(galleonJS, "AndroidMessageProxy");

            settings.setJavaScriptEnabled(true);
            // The second argument of addJavascriptInterface is the global name page script uses;
            // every bridge here gets the page's context and the page, and all but PriberixAMS also
            // get this WebView.
            webView.addJavascriptInterface(new PriberixAMS(page.getContext(), page), "PriberixAMS");
            webView.addJavascriptInterface(new DMWebBridge(page.getContext(), page, webView), "DMWebBridge");
            webView.addJavascriptInterface(new BluetoothWebBridge(page.getContext(), page, webView), "DMWebBleBridge");
            webView.addJavascriptInterface(new PayWebBridge(page.getContext(), page, webView), "DMWebPayBridge");
            webView.addJavascriptInterface(new PhotoSaveBridge(page.getContext(), page, webView), "DMWebBridge");

            NBSWebChromeX5Client.addWebViewBridge(webView);
        }

        // UserAgent
        settings.setUserAgentString(settings.getUserAgentString() + " Priberix/" + AppConfig.version);

        // Scroll bars are drawn over the content at the view's edge instead of taking up width.
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // dom storage
        settings.setDomStorageEnabled(true);

        // cache
        settings.setAppCacheEnabled(true);
        // file access
        settings.setAllowContentAccess(true);
        // Enabled here but switched off again near the end of the method, so the final state is no
        // file access.
        settings.setAllowFileAccess(true);

        // database
        settings.setDatabaseEnabled(true);

        // plugin
        settings.setPluginState(WebSettings.PluginState.ON);

        // scroll bars
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(true);

        // auto load pics
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Images load automatically only on KitKat and later; older releases leave them off.
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }

        // debug
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (DMLog.IS_DEBUG) {
                // Remote debugging of page contents follows DMLog.IS_DEBUG, and is only set on
                // KitKat and later.
                webView.setWebContentsDebuggingEnabled(true);
            } else {
                webView.setWebContentsDebuggingEnabled(false);
            }
        }

        settings.setDefaultTextEncodingName("UTF-8");
        // Wide viewport with overview mode makes pages honour their viewport meta tag and open
        // zoomed out to the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        //【5.0】当访问HTTPS协议的页面加载非HTTPS协议的图片或组件时，WebView默认不允许这样的请求
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //让webView以兼容模式加载https和http混合内容
            settings.setMixedContentMode(2);
        }
        settings.setBlockNetworkImage(false);

        // Downloads started by the page go to a WebDownloadListener built on the page's context.
        webView.setDownloadListener(new WebDownloadListener(page.getContext()));

        //禁止文件访问
        settings.setAllowFileAccess(false);
        // These steps run after every other setting, so they override the earlier file-access
        // enable, and they apply whether or not needBridge is set.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSavePassword(false);
        // Removes interfaces that some system WebView builds register under these names, so page
        // script cannot call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    public static String appendParams(String url, Map<String, Object> params) {
        if (url == null || params == null || params.size() <= 0) {
            return url;
        }

        // startsWith("http") also covers https, and the fragment is taken from the first '#'.
        if (url.startsWith("http") && url.contains("#")) {
            if (url.substring(url.indexOf("#")).contains(":")) {
                url = url + "&";
            } else {
                url = url + ":";
            }
        } else {
            if (url.contains("?")) {
                url = url + "&";
            } else {
                url = url + "?";
            }
        }
        return url + UrlEncoder.encodeObjParams(params);
    }

    /**
     * Follows the same sequence as setupWebViewWithBridge with bridges on, except that no
     * GalleonJS or PhotoSaveBridge interface is registered and JavaScript is enabled
     * unconditionally; page must be non-null.
     */
    public static void setupWebViewDefault(final WebView webView, final BasePage page) {
        if (webView == null) {
            return;
        }
        WebPageBridge bridge = new WebPageBridge();
        bridge.setNavigator(GANavigator.getInstance());
        bridge.setWebView(webView);
        webView.addJavascriptInterface(bridge, "pageBridge");

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // UserAgent
        settings.setUserAgentString(settings.getUserAgentString() +
                " Priberix/" + AppConfig.version);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // dom storage
        settings.setDomStorageEnabled(true);

        // cache
        settings.setAppCacheEnabled(true);
        // file access
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);

        // database
        settings.setDatabaseEnabled(true);

        // plugin
        settings.setPluginState(WebSettings.PluginState.ON);

        // scroll bars
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(true);

        // auto load pics
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }

        // debug
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (DMLog.IS_DEBUG) {
                webView.setWebContentsDebuggingEnabled(true);
            } else {
                webView.setWebContentsDebuggingEnabled(false);
            }
        }

        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        //【5.0】当访问HTTPS协议的页面加载非HTTPS协议的图片或组件时，WebView默认不允许这样的请求
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //让webView以兼容模式加载https和http混合内容
            settings.setMixedContentMode(2);
        }
        settings.setBlockNetworkImage(false);

        //向webView中注入js 本地方法
        webView.addJavascriptInterface(new PriberixAMS(page.getContext(),page), "PriberixAMS");
        webView.addJavascriptInterface(new DMWebBridge(page.getContext(),page,webView), "DMWebBridge");
        webView.addJavascriptInterface(new BluetoothWebBridge(page.getContext(),page,webView), "DMWebBleBridge");
        webView.addJavascriptInterface(new PayWebBridge(page.getContext(),page,webView), "DMWebPayBridge");

        //监听下载
        webView.setDownloadListener(new WebDownloadListener(page.getContext()));

        //搜集NBS数据
        NBSWebChromeX5Client.addWebViewBridge(webView);
        //禁止文件访问
        settings.setAllowFileAccess(false);
        // As in setupWebViewWithBridge, these final settings override the earlier
        // setAllowFileAccess(true).
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSavePassword(false);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }
}
