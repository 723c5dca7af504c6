/*
 * Ties both bridge directions to one page. It builds the Java-to-JS and JS-to-Java bridges and
 * registers itself as a chrome client listener and a web view client listener. Only onJsPrompt
 * does work: it unwraps the prompt text and offers it first to the JS-to-Java side, then to the
 * reply matcher for Java requests.
 */
package com.priberix.webview.jsbridge;

import android.graphics.Bitmap;

import com.priberix.webview.webview.IWebChromeBaseClientListener;
import com.priberix.webview.webview.IWebViewBaseClientListener;
import com.priberix.webview.webview.IWebViewPage;
import com.priberix.webview.webview.compat.IWebView;
import com.priberix.webview.webview.compat.JsPromptResult;
import com.priberix.webview.webview.compat.JsResult;
import com.priberix.webview.webview.compat.WebResourceRequest;
import com.priberix.webview.webview.compat.WebResourceResponse;

import java.util.Map;

/**
 * js <-> java 所有连接点
 */
public class JsBridge implements IWebChromeBaseClientListener, IWebViewBaseClientListener {

    public J2JsBridge j2JsBridge;

    public Js2JBridge js2JBridge;

    IWebViewPage webViewPage;

    public JsBridge(IWebViewPage webViewPage) {

        this.webViewPage = webViewPage;

        j2JsBridge = new J2JsBridge(webViewPage);

        js2JBridge = new Js2JBridge(webViewPage);


        // Registering in the constructor makes the bridge receive prompts as soon as it is built.
        webViewPage.addWebChromeClientListener(this);

        webViewPage.addWebViewClientListener(this);
    }

    /**
     * This and the other callbacks below do nothing and return false or null, claiming nothing.
     */
    @Override
    public boolean onJsAlert(IWebView webView, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onJsConfirm(IWebView webView, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onJsPrompt(IWebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        // One pair of surrounding quotes is removed so both bridges see the bare text. The ||
        // stops at the first bridge that claims it, so a message carrying both a jscb_ and a
        // javacb_ marker goes to the JS-to-Java side only.
        message = BridgeUtils.resolveJson(message);
        //js call java
        return js2JBridge.onReceiveMessage(message, result)
                || j2JsBridge.onResponse(message, result);
    }

    @Override
    public void onProgressChanged(IWebView webView, int progress) {

    }

    @Override
    public void onLoadResource(IWebViewPage webView, String url) {

    }

    @Override
    public void onPageStarted(IWebViewPage webView, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(IWebViewPage webView, String url) {

    }

    @Override
    public void onReceivedError(IWebViewPage webView, int errorCode, String description, String failingUrl, Map<String, String> headers) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(IWebViewPage webView, String url, WebResourceRequest cookieStore) {
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(IWebViewPage webView, String url, WebResourceRequest cacheResponse) {
        return null;
    }


}
