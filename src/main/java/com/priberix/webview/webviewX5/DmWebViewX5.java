/*
 * Wraps the X5 WebView so that page loads, script evaluation, back and forward navigation and
 * bridge calls go through a WebViewPage built from this view. The constructor installs one chrome
 * client and one view client, each holding this view, and later listeners are added to those
 * clients instead of replacing them. loadUrl and evaluateJavascript are handed to the WebViewPage,
 * while dLoadUrl and dEvaluateJavascript are the calls that reach the engine through super.
 * Default settings are applied and two asset scripts are queued for injection during construction.
 */
package com.priberix.webview.webviewX5;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.priberix.webview.injector.IInjector;
import com.priberix.webview.jsbridge.BridgeUtils;
import com.priberix.webview.jsbridge.J2JsBridge;
import com.priberix.webview.jsbridge.Js2JBridge;
import com.priberix.webview.router.IRouter;
import com.priberix.webview.utils.Log;
import com.priberix.webview.webview.IValueCallback;
import com.priberix.webview.webview.IWebChromeBaseClientListener;
import com.priberix.webview.webview.IWebViewBaseClientListener;
import com.priberix.webview.webview.WebViewPage;
import com.priberix.webview.webview.compat.IWebView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

public class DmWebViewX5 extends WebView implements IWebView {
    public WebViewPage webViewPage;

    /**
     * Both clients are built by field initializers, which run after the superclass constructor but
     * before this constructor's body, so they already exist when setWebChromeClient and
     * setWebViewClient run.
     */
    WebChromeClientImpl webChromeClient = new WebChromeClientImpl(this);
    WebViewClientImpl webViewClient = new WebViewClientImpl(this);

    public DmWebViewX5(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebChromeClient(webChromeClient);
        setWebViewClient(webViewClient);
        // The page is given this view, and every later navigation, evaluation, router and bridge
        // call in this class reads it, so it must be assigned before any of them can run.
        webViewPage = new WebViewPage(this);
        // Before-load injection is marked as supported only when getX5WebViewExtension returns a
        // non-null object.
        webViewPage.isInjectBeforeLoadSupport = getX5WebViewExtension() != null;
        UtilsX5.WEBSETTINGS_DEFAULT(this);

        // Each asset is read into a string, prefixed with the javascript: scheme and registered
        // under the ON_SCRIPT_FILE_INTERCEPT type; the hook-android script is registered before
        // the galleon one.
        webViewPage.injector.injectJs(
                IInjector.TYPE.ON_SCRIPT_FILE_INTERCEPT,
                "javascript:" + BridgeUtils.assetFile2Str(getContext(), "js/hook-android.js")
        );
        webViewPage.injector.injectJs(
                IInjector.TYPE.ON_SCRIPT_FILE_INTERCEPT,
                "javascript:" + BridgeUtils.assetFile2Str(getContext(), "js/hook-galleon-base.js")
        );
    }

    @Override
    public void loadUrl(String url) {
        // Loads are routed through the page rather than straight to the engine; dLoadUrl below is
        // the path that reaches super.loadUrl.
        webViewPage.dLoadUrl(url);
    }

    @Override
    public boolean dLoadUrl(String url) {
        Log.d(url);
        // super is required here because this class's own loadUrl forwards to webViewPage and does
        // not reach the engine.
        super.loadUrl(url);
        return true;
    }

    @Override
    public boolean dEvaluateJavascript(final String script, final IValueCallback callback) {
        Log.d(script);
        // The engine's callback is adapted to IValueCallback, and a null callback is allowed, in
        // which case the result is dropped; the method returns true whatever the outcome.
        super.evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (callback != null) {
                    callback.onReceiveValue(value);
                }
            }
        });
        return true;
    }

    @Override
    public void evaluateJavascript(String script, final ValueCallback<String> valueCallback) {
        // This is the reverse adapter of dEvaluateJavascript: the platform-style callback is
        // wrapped so that evaluation goes through the page object.
        webViewPage.dEvaluateJavascript(script, new IValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(value);
                }
            }
        });
    }

    @Override
    public void setRouter(IRouter router) {
        webViewPage.setRouter(router);
    }

    @Override
    public void addWebViewClientListener(IWebViewBaseClientListener listener) {
        webViewClient.addListener(listener);
    }

    @Override
    public void addWebChromeClientListener(IWebChromeBaseClientListener listener) {
        webChromeClient.addListener(listener);
    }

    @Override
    public WebViewPage getWebViewPage() {
        return webViewPage;
    }

    @Override
    public void addCallbackListener(Js2JBridge.IBridge bridge) {
        webViewPage.addCallbackListener(bridge);
    }

    @Override
    public void removeCallbackListener(Js2JBridge.IBridge bridge) {
        webViewPage.removeCallbackListener(bridge);
    }

    @Override
    public J2JsBridge.Request newMessage() {
        return webViewPage.newMessage();
    }

    @Override
    public void goBack() {
        // When a router is set, history navigation is delegated to it and the engine's own back
        // stack is not used; goForward follows the same rule.
        if (webViewPage.router != null) {
            webViewPage.router.goBack();
        } else {
            super.goBack();
        }
    }

    @Override
    public void goForward() {
        if (webViewPage.router != null) {
            webViewPage.router.goForward();
        } else {
            super.goForward();
        }
    }

    @Override
    public <T extends ViewGroup> T getWebView() {
        // The cast is unchecked: the caller chooses T, so asking for a type this view is not fails
        // with ClassCastException where the result is assigned.
        return (T) this;
    }
}
