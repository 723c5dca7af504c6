package com.priberix.webview.webview;

import android.content.Context;

import com.priberix.webview.injector.Injector;
import com.priberix.webview.injector.IInjector;
import com.priberix.webview.injector.WebViewPageInjector;
import com.priberix.webview.jsbridge.J2JsBridge;
import com.priberix.webview.jsbridge.JsBridge;
import com.priberix.webview.jsbridge.Js2JBridge;
import com.priberix.webview.router.IRouter;
import com.priberix.webview.webview.compat.IWebView;
import com.priberix.webview.webview.compat.WebResourceRequest;
import com.priberix.webview.webview.compat.WebResourceResponse;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's side of one web view: every load and script goes through here (dLoadUrl, dEvaluateJavascript), where
 * the interceptors may take it over before the engine gets it; it holds the bridges between the page and Java, the
 * injector with the page's scripts and models, and the router.
 */
public class WebViewPage implements IWebViewPage, IWebViewBaseClientListener {
    public final IWebView webView;
    /** Whether the engine can run scripts before the page loads. */
    public boolean isInjectBeforeLoadSupport;
    public final JsState jsState = new JsState();
    public final Injector injector;
    public final JsBridge jsBridge;
    public IRouter router;
    private final List<IWebViewExport> interceptors = new ArrayList<>();

    public WebViewPage(IWebView webView) {
        this.webView = webView;
        injector = new Injector(this);
        jsBridge = new JsBridge(this);
        webView.addWebViewClientListener(this);
        new WebViewPageInjector(this);
    }

    public void addInterceptor(IWebViewExport interceptor) {
        interceptors.add(interceptor);
    }

    @Override
    public boolean dLoadUrl(String url) {
        for (IWebViewExport interceptor : new ArrayList<>(interceptors)) {
            if (interceptor.dLoadUrl(url)) {
                return true;
            }
        }
        return webView.dLoadUrl(url);
    }

    @Override
    public boolean dEvaluateJavascript(String script, IValueCallback callback) {
        for (IWebViewExport interceptor : new ArrayList<>(interceptors)) {
            if (interceptor.dEvaluateJavascript(script, callback)) {
                return true;
            }
        }
        return webView.dEvaluateJavascript(script, callback);
    }

    @Override
    public Context getContext() {
        return webView.getContext();
    }

    @Override
    public void addWebViewClientListener(IWebViewBaseClientListener listener) {
        webView.addWebViewClientListener(listener);
    }

    @Override
    public void addWebChromeClientListener(IWebChromeBaseClientListener listener) {
        webView.addWebChromeClientListener(listener);
    }

    public void setRouter(IRouter router) {
        this.router = router;
    }

    public void addCallbackListener(Js2JBridge.IBridge bridge) {
        jsBridge.js2JBridge.addCallbackListener(bridge);
    }

    public void removeCallbackListener(Js2JBridge.IBridge bridge) {
        jsBridge.js2JBridge.removeCallbackListener(bridge);
    }

    public J2JsBridge.Request newMessage() {
        return jsBridge.j2JsBridge.newMessage();
    }

    private void runScripts(IInjector.TYPE type) {
        for (String script : new ArrayList<>(injector.injectHolder.mInjectors.get(type))) {
            webView.dLoadUrl(script);
        }
    }

    /** A new page: its start scripts run first, then loads held back for them go on. */
    @Override
    public void onPageStarted(IWebViewPage page, String url, Bitmap favicon) {
        jsState.setState(0);
        runScripts(IInjector.TYPE.ON_INIT);
        jsState.setState(1);
    }

    /** The page has loaded: the hook scripts go into it. */
    @Override
    public void onPageFinished(IWebViewPage page, String url) {
        runScripts(IInjector.TYPE.ON_SCRIPT_FILE_INTERCEPT);
    }

    @Override
    public void onLoadResource(IWebViewPage page, String url) {
    }

    @Override
    public void onReceivedError(IWebViewPage page, int errorCode, String description, String failingUrl, Map<String, String> headers) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(IWebViewPage page, String url, WebResourceRequest request) {
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(IWebViewPage page, String url, WebResourceRequest request) {
        return null;
    }
}
