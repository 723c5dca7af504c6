/*
 * Bridges WebView page events to a WebPageHost: titles and load progress are forwarded, and
 * JavaScript confirm and alert calls become native dialogs. File-input requests go to the host
 * together with the callback that must receive the chosen files. When the host has a WebView,
 * full-screen custom views are reported hidden as soon as they are offered.
 */
package com.example.administrator.duolai.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.example.administrator.duolai.webview.WebPageHost;

/**
 * WebViewChromeClient
 */

public class WebViewChromeClient extends WebChromeClient {
    private ValueCallback<Uri> uploadMessage;
    /**
     * Public so the host can deliver the chosen URIs; once onShowFileChooser returns true, WebView
     * waits until onReceiveValue is called on it, with null to cancel.
     */
    public ValueCallback<Uri[]> filePathCallback;
    private int fileChooserMode = 1;
    private int maxProgress = 100;
    /**
     * Passed as the type when onShowCustomView is called without one.
     */
    public int viewType = 1;
    private View customView = null;
    WebPageHost listener;
    Context context;

    public WebViewChromeClient(Context context, WebPageHost listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The host receives every page title through onJsMessage.
        listener.onJsMessage(title);
    }

    /**
     * The page's confirm() waits until OK or Cancel calls confirm or cancel on result; the dialog
     * cannot be cancelled any other way, so one of the two buttons resolves it.
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {        //点击网页中的确认按钮，响应该事件
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("待选择的对话框");
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {        //重写android的alert方法，接收网页中传过来的参数进行弹出处理
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示对话框");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create();
                builder.show();

            }
        });


        result.confirm();// 这点是重点，阻止系统继续弹框
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        listener.updateProgress(newProgress);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Delegates to the three-argument version with viewType, then lets the base class handle
        // the view.
        onShowCustomView(view, viewType, callback);
        super.onShowCustomView(view, callback);
    }

    @Override
    public void onShowCustomView(View view, int type, CustomViewCallback callback) {
        // When the host has a WebView, the custom view is reported hidden at once, so full-screen
        // content is not kept.
        if (listener.getWebView() != null) callback.onCustomViewHidden();

    }

    @Override
    public void onHideCustomView() {
        // Returns at once while customView is null; otherwise it hides the view and clears the
        // reference, so a second call returns early.
        if (null == customView)
            return;
        customView.setVisibility(View.GONE);
        customView = null;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        Boolean isCapture = fileChooserParams.isCaptureEnabled();
        // Only the first accept type is passed on, or "" when the page gives none; the capture
        // flag tells the host whether the input asked for direct capture.
        String acceptAllTypes = acceptTypes != null ? acceptTypes[0] : "";
        this.filePathCallback = filePathCallback;
        listener.openFileChooser(uploadMessage, this.filePathCallback, acceptAllTypes, isCapture);
        return true;

    }


}
