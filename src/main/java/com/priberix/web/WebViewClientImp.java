package com.priberix.web;

import android.content.Context;

import com.priberix.appframework.navigator.Navigator;
import com.priberix.garouter.navigator.GANavigator;
import com.tencent.smtt.sdk.WebView;

/**
 * The web module's name of {@link com.priberix.gabridge.web.WebViewClientImp}, made from the
 * appframework navigator.
 */
public class WebViewClientImp extends com.priberix.gabridge.web.WebViewClientImp {

    public WebViewClientImp(Context context, Navigator navigator, WebView webView) {
        super(context, navigator instanceof GANavigator ? (GANavigator) navigator : GANavigator.getInstance(), webView);
    }
}
