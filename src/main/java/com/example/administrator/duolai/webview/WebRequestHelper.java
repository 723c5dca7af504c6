/*
 * Setup and request operations of the web page controller: building signed, encrypted request
 * parameters, requesting the index page, configuring the WebView and routing activity results to
 * pending file choosers.
 */
package com.example.administrator.duolai.webview;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.baidu.location.c_2;
import com.baidu.location.e;
import com.example.administrator.duolai.utils.crypto.SignParams;

public interface WebRequestHelper {
    SignParams buildSignedRequest(String content, String encode, String platformSerial, String account);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void initWebView(WebView webView, ProgressBar progressBar, String url, e mLocationClient, c_2 myListener);

    void requestIndexPage(String loginName, String clientId, String terminalId);
}
