/*
 * Page subclass that shows its URL in a WebView. On each forward, it registers a GalleonJS bridge
 * as "AndroidMessageProxy" and a WebViewClientImp, sets the WebView options and a user agent
 * carrying the app version, and then loads the unescaped URL. Anchor back goes through WebView
 * history, or through the navigator when there is none. Reload pushes the current and previous URL
 * and position into the page's galleon.Navigator before reloading. On destroy, the shared storage
 * database is closed.
 */
package com.priberix.web;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.priberix.appframework.log.Logger;
import com.priberix.appframework.navigator.Page;
import com.priberix.appframework.navigator.UrlEncoder;
import com.priberix.storage.DKStorage;
import com.priberix.storage.StorageCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;

public class PriberixWebpage extends Page {

    private static Logger logger = new Logger(PriberixWebpage.class);

    /**
     * Not assigned in this class. onPageWillForwardToMe loads nothing while it is null, and
     * anchorBack and pageReload use it without a check.
     */
    protected WebView mWebView;

    /**
     * Static and shared by all pages. It is set from DKStorage the first time any page loads its
     * view.
     */
    public static StorageCallback mStorageCallback;

    public PriberixWebpage(Context context) {
        super(context);
    }

    @Override
    public void loadView() {
        super.loadView();

        if (mStorageCallback == null){
            mStorageCallback = DKStorage.getInstance();
        }

        // The contains check keeps each page URL in the inherited urls list only once.
        if (pageUrl != null && !urls.contains(pageUrl)) {
            urls.add(pageUrl);
        }

    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        // The bridge and settings are applied before the URL loads, so page scripts can call
        // AndroidMessageProxy from their first run.
        initWebSettings(mWebView);
        pageUrl = UrlEncoder.unescape(pageUrl);
        logger.debug(" pageurl = " + pageUrl + ",contextParams = " + pageContextsParams);
        if (pageUrl != null && mWebView != null) {
            mWebView.loadUrl(pageUrl);
        }
    }

    //销毁页面时，销毁当前的数据库对象
    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        mStorageCallback.closeDb();
    }

    public void initWebSettings(WebView webView) {

        if (webView != null) {

            // The callback overrides only contextParams, so getContextParams keeps its default
            // null and the bridge reads the params map passed here.
            webView.addJavascriptInterface(new GalleonJS(getContext(), navigator, webView, pageContextsParams, new GalleonJS.WebviewContextParamsCallback() {
                @Override
                public void contextParams(Map<String, Object> data) {
                    logger.debug("GalleonJS 返回 contextParams = " + data);
                    PriberixWebpage.this.setPageContextsParams(data);
                }
            }), "AndroidMessageProxy");

            // WebViewClientImp setting
            WebViewClientImp WebViewClientImp = new WebViewClientImp(getContext(), navigator,webView);
            webView.setWebViewClient(WebViewClientImp);

            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            String mUa = settings.getUserAgentString();
            // The suffix is "Priberix/" followed by the versionName, or "Priberix/" alone when the
            // version lookup fails and returns an empty string.
            mUa = mUa + " Priberix/" + getAppVersionName(getContext());
            webView.getSettings().setUserAgentString(mUa);

            // 滚动条覆盖在内容区域之外
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

            // 不使用缓存，只从网络获取数据.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setDomStorageEnabled(true);              //dom storage

            settings.setAppCacheEnabled(true);                //开启缓存机制
            settings.setAllowContentAccess(true);             //支持ContentProvider // 默认true
            settings.setAllowFileAccess(true);                //支持访问SD卡 默认true
            settings.setDatabaseEnabled(true);               //开启H5的数据库支持

            //设置 Webview 是否支持使用插件，此方法已过时。
            settings.setPluginState(WebSettings.PluginState.ON);
            //设置水平滚动条
            webView.setHorizontalScrollBarEnabled(false);
            webView.setHorizontalScrollbarOverlay(true);

            //设置网络图片是否屏蔽
            settings.setBlockNetworkImage(false);


            settings.setAllowFileAccessFromFileURLs(false);
        }
    }

    @Override
    public void anchorBack() {
        super.anchorBack();
        // Posted to the WebView so the history check runs after this call returns. When there is
        // no WebView history left, the navigator's backward is used instead.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }else {
                    navigator.backward();
                }
            }
        });
    }

    @Override
    public void pageReload() {
        super.pageReload();
        String url = pageUrl;
        int currentPos = pagePos;
        String prevUrl = prePageUrl;
        int prepos = this.prepos;

        StringBuilder jsUrl = new StringBuilder(); // 注意js中分号使用，不可缺少
        // 更新url
        jsUrl.append("javascript:");
        // URLs are escaped so they cannot end the single-quoted literal early. A null URL reaches
        // the page as the string 'null'.
        jsUrl.append("galleon.Navigator.currentUrl='" + jsEscape(url)+"';");
        jsUrl.append("galleon.Navigator.prevUrl='" + jsEscape(prevUrl)+"';");
        jsUrl.append("galleon.Navigator.currentPos=" + currentPos+";");
        jsUrl.append("galleon.Navigator.prevPos=" + prepos+";");
        // The zero-delay timeout lets these assignments finish first. It then calls
        // galleon.anchor.reload when the page defines it, or otherwise reloads the whole page.
        jsUrl.append("setTimeout(function(){galleon.anchor.reload ? galleon.anchor.reload() : window.location.reload();},0);");

        String tmpurl = jsUrl.toString();
        mWebView.loadUrl(tmpurl);
    }

    private static String jsEscape(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                sb.append("\\u").append(String.format("%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * On NameNotFoundException the stack trace is printed and an empty string is returned.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
