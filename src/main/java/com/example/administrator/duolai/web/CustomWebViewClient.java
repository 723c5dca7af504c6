/*
 * Routes H5 navigation: other schemes go to system apps, document links go to the host's
 * loadH5Page, and links to hosts AppConfig rejects are blocked. Page start, page finish and
 * main-frame errors are reported to the host.
 */
package com.example.administrator.duolai.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.administrator.duolai.bean.AppConfig;
import com.example.administrator.duolai.webview.WebPageHost;

/**
 * H5 页面的 WebViewClient：加载进度与完成交给宿主；文档链接（doc/docx/pdf/xls/xlsx）下载后打开；
 * tel/mailto 等非 http 链接交给系统；不在允许的域名中的 http 链接不加载。
 */
public class CustomWebViewClient extends WebViewClient {

    private final Activity activity;
    private final WebPageHost host;

    public CustomWebViewClient(Activity activity, WebPageHost host) {
        this.activity = activity;
        this.host = host;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        // Any scheme other than http, https or file, such as tel: or mailto:, is sent as a view
        // intent and consumed even when no app takes it.
        if (!"http".equals(scheme) && !"https".equals(scheme) && !"file".equals(scheme)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException ignored) {
            }
            return true;
        }
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase();
        // Only the lower-cased path is matched, so /A.PDF counts but a query such as ?type=pdf
        // does not.
        if (path.endsWith(".doc") || path.endsWith(".docx") || path.endsWith(".pdf") || path.endsWith(".xls") || path.endsWith(".xlsx")) {
            host.loadH5Page(url);
            return true;
        }
        // Returning true cancels the load, so a rejected host's page just doesn't open; file: URLs
        // reach this check too.
        if (!AppConfig.isHostAllowed(uri.getHost())) {
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        host.showProgressBar();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        host.onPageLoaded();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Failures of subresources such as images are ignored; only main-page errors show the
        // toast.
        if (request.isForMainFrame()) {
            host.showErrorToast();
        }
    }
}
