/*
 * Page that loads its pageUrl into a Tencent X5 WebView and exposes a WebPageBridge to page
 * scripts as "pageBridge". A view supplied through setWebView is used as is; otherwise one is
 * created on the first forward.
 */
package com.priberix.appframework.navigator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * WebView页面
 */
public class WebPage extends Page {

    WebView webView;
    WebPageBridge webPageBridge = new WebPageBridge();

    public WebPage(Context context) {
        super(context);
    }

    public WebPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Points the bridge at this view and the shared Navigator before registering it.
     */
    public void setWebView(WebView webView) {
        this.webView = webView;
        webPageBridge.setWebView(webView);
        webPageBridge.setNavigator(Navigator.getInstance());
        this.webView.addJavascriptInterface(webPageBridge, "pageBridge");
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        setupWebView();
        webView.loadUrl(pageUrl);

    }

    private void setupWebView() {

        // Only a view created here is added to this layout, filling it.
        if (webView == null) {

            webView = new WebView(getContext());
            webView.setWebChromeClient(new WebChromeClient());
            addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
            setWebView(webView);
        }
        webView.getSettings().setJavaScriptEnabled(true);
    }
}
