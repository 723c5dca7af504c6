/*
 * Turns calls from page scripts into Navigator actions or into changes to a Page's URL history
 * list. Navigation methods are posted to the UI thread through ThreadUtils. topPage and the state
 * methods run directly on the calling thread. The navigator and view must be set before a
 * navigation call. The history methods do nothing until setDMWebpage supplies a page.
 */
package com.priberix.appframework.navigator;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.priberix.appframework.base.ThreadUtils;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;

/**
 * H5和java交互的类
 */
public class WebPageBridge {

    private static final String TAG = WebPageBridge.class.getSimpleName();

    private WebView webView;
    private Navigator navigator;
    private Page mPage;

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void setNavigator(Navigator navigator) {
        this.navigator = navigator;
    }

    public void setDMWebpage(Page dmWebpage) {
        this.mPage = dmWebpage;
    }

    @JavascriptInterface
    public void forward(final String url) {
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                // When the opened page returns parameters, they are encoded with UrlEncoder and
                // passed to the script function appPageCallback in this view.
                navigator.forward(url, new Navigator.Callback() {
                    @Override
                    public void callback(Map<String, String> params) {
                        String jsonStr = UrlEncoder.encodeParams(params);
                        webView.loadUrl("javascript:com.priberix.Bridge.appPageCallback(\"" + jsonStr + "\")");
                    }
                }, null);
            }
        });
    }

    @JavascriptInterface
    public void backward(final String url) {
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                navigator.backward(url);
            }
        });
    }

    @JavascriptInterface
    public void pushFlow() {
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                navigator.pushFlow();
            }
        });
    }

    @JavascriptInterface
    public void popFlow(final String url) {
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                navigator.popFlow(url);
            }
        });
    }

    @JavascriptInterface
    public void callback(final String url) {
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                navigator.callback(url);
            }
        });
    }

    @JavascriptInterface
    public void registRedirect(final String from, final String to) {
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Static call, so it does not use the injected navigator.
                Navigator.registRedirect(from, to);
            }
        });
    }


    @JavascriptInterface
    public String topPage(int level) {
        // Reads from the Navigator singleton and returns null when no page exists at that level.
        Page nextPage = Navigator.getInstance().getTopPage(level);
        if (nextPage != null) {
            return nextPage.getPageUrl();
        }
        return null;
    }

    /**
     * h5 back按钮的逻辑
     */
    @JavascriptInterface
    public void pushState(String urlPath) {
        Log.d(TAG, "Js 调用Java pushState() urlPath : " + urlPath);
        // Uses the page's url list as a history stack; a path already present is not added again.
        if (mPage != null && mPage.getUrls() != null) {
            if (!mPage.getUrls().contains(urlPath)) {
                mPage.getUrls().add(urlPath);
            }
        }
    }

    /**
     * h5 back按钮的逻辑
     */
    @JavascriptInterface
    public void popState() {
        Log.d(TAG, "Js 调用Java popState() popState  ");
        // Skipped on an empty list, so extra pops leave it empty.
        if (mPage != null && mPage.getUrls() != null && mPage.getUrls().size() > 0) {
            mPage.getUrls().remove(mPage.getUrls().size() - 1);
        }
    }

    /**
     * h5 back按钮的逻辑
     */
    @JavascriptInterface
    public void replaceState(String urlPath) {
        Log.d(TAG, "Js 调用Java pushState() urlPath : " + urlPath);
        if (mPage != null && mPage.getUrls() != null) {
            // Replaces the top entry, or simply adds when the list is empty; either way the list
            // ends with urlPath.
            if (mPage.getUrls().size() > 0) {
                mPage.getUrls().remove(mPage.getUrls().size() - 1);
            }
            mPage.getUrls().add(urlPath);
        }
    }


}
