/*
 * Builds its whole content as one WebView, titled by the title extra and loading the url extra; an
 * empty or absent extra is skipped.
 */
package com.priberix.gaauthentication.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows an authorization protocol (extras "title" and "url") as a web page.
 */
public class ProtocalDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps links followed in the page inside this WebView rather than
        // sending them to a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
