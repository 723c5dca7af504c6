/*
 * Operations a page host offers: progress display, file chooser handling, downloading an H5 page,
 * page-finished and error handling, JS messages and access to its WebView. WebPageController
 * implements it.
 */
package com.example.administrator.duolai.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public interface WebPageHost {
    void showProgressBar();

    void updateProgress(int newProgress);

    void openFileChooser(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> filePathCallback, String acceptType,
                         Boolean capture);

    void loadH5Page(String path);

    void onPageLoaded();

    void onJsMessage(String jsonString);

    void showErrorToast();

    WebView getWebView();
}
