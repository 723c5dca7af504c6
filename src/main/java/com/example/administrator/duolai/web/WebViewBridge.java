/*
 * Exposes page-callable methods, each of which forwards one request, with its argument where there
 * is one, to the WebViewCallback on the Activity's UI thread.
 */
package com.example.administrator.duolai.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.baidu.location.c_2;
import com.baidu.location.e;
import com.example.administrator.duolai.web.callback.WebViewCallback;

/**
 * 注册为页面的 window.bridge：页面脚本调用这里的方法，在界面线程上交给宿主 Activity 处理
 */
public class WebViewBridge {

    private final Activity activity;
    private final WebView webView;
    private final WebViewCallback callback;
    private final e locationClient;
    private final c_2 locationListener;

    public WebViewBridge(Activity activity, WebView webView, WebViewCallback callback, e locationClient, c_2 locationListener) {
        this.activity = activity;
        this.webView = webView;
        this.callback = callback;
        this.locationClient = locationClient;
        this.locationListener = locationListener;
    }

    /** 页面返回：有历史时后退，否则关闭页面 */
    @JavascriptInterface
    public void goBack() {
        // JavascriptInterface methods run on a WebView background thread, so each call is posted
        // to the UI thread first; the callback then runs after this method has returned.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.JavaScriptGoBack();
            }
        });
    }

    /** 重新加载页面 */
    @JavascriptInterface
    public void reload() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.JavaScriptReLoad();
            }
        });
    }

    /** 设置标题栏文字 */
    @JavascriptInterface
    public void setTitle(final String title) {
        // title is final so the posted Runnable can capture it, and it is passed on as given,
        // including null.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onReceivedTitle(title);
            }
        });
    }

    /** 显示加载框 */
    @JavascriptInterface
    public void showLoading() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.startLoadingDialog();
            }
        });
    }

    /** 关闭加载框 */
    @JavascriptInterface
    public void hideLoading() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.closeLoadingDialog();
            }
        });
    }
}
