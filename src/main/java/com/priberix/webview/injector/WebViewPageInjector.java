/*
 * Holds back a page's URL load until its JS state reaches 1, when inject-before-load is supported
 * and on-init injectors exist. The constructor registers the object both as a page interceptor and
 * as a JS state listener. dLoadUrl stashes the URL while the state is 0, and onStateChange replays
 * it through the page.
 */
package com.priberix.webview.injector;

import android.text.TextUtils;

import com.priberix.webview.webview.IValueCallback;
import com.priberix.webview.webview.IWebViewExport;
import com.priberix.webview.webview.JsState;
import com.priberix.webview.webview.WebViewPage;

public class WebViewPageInjector implements IWebViewExport, JsState.IStateChangeListener {
    WebViewPage webViewPage;
    JsState jsState;
    String pendingUrl;

    public WebViewPageInjector(WebViewPage page) {
        webViewPage = page;
        page.addInterceptor(this);

        jsState = page.jsState;
        jsState.addStateChangeListener(this);
    }

    @Override
    public boolean dLoadUrl(String url) {
        if (!webViewPage.isInjectBeforeLoadSupport) {
            return false;
        }
        // With no on-init injectors there is nothing to wait for, so the load goes ahead.
        if (webViewPage.injector.injectHolder.mInjectors.get(IInjector.TYPE.ON_INIT).isEmpty()) {
            return false;
        }
        if (jsState.getState() == 0) {
            //暂存url，状态变为1后再加载
            pendingUrl = url;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean dEvaluateJavascript(String script, IValueCallback resultCallback) {
        return false;
    }

    @Override
    public void onStateChange(int state) {
        if (!webViewPage.isInjectBeforeLoadSupport) {
            return;
        }
        // Only the last URL stashed at state 0 is replayed; at state 1 dLoadUrl here returns
        // false, so the replay is not stashed again.
        if (state == 1 && !TextUtils.isEmpty(pendingUrl)) {
            //继续执行
            webViewPage.dLoadUrl(pendingUrl);
        }
    }
}
