package com.priberix.webview.webview.compat;

import android.view.ViewGroup;

import com.priberix.webview.jsbridge.J2JsBridge;
import com.priberix.webview.jsbridge.Js2JBridge;
import com.priberix.webview.router.IRouter;
import com.priberix.webview.webview.IWebViewPage;
import com.priberix.webview.webview.WebViewPage;

/**
 * A web view of some engine, with the app's page, bridges and router on it.
 */
public interface IWebView extends IWebViewPage {
    void loadUrl(String url);

    void setRouter(IRouter router);

    WebViewPage getWebViewPage();

    void addCallbackListener(Js2JBridge.IBridge bridge);

    void removeCallbackListener(Js2JBridge.IBridge bridge);

    J2JsBridge.Request newMessage();

    void goBack();

    void goForward();

    <T extends ViewGroup> T getWebView();
}
