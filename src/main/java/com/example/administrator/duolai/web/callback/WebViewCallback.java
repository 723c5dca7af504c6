/*
 * Lists the events a hosting Activity must handle; WebViewBridge calls the loading, back, reload
 * and title methods from page scripts.
 */
package com.example.administrator.duolai.web.callback;

/**
 * H5 页面宿主 Activity 的回调：首页地址请求结果、加载框、页面脚本的返回与刷新、标题和加载完成
 */
public interface WebViewCallback {

    void getHttpH5urlSuccess(String result);

    void getHttpH5urlFail();

    void startLoadingDialog();

    void closeLoadingDialog();

    void JavaScriptGoBack();

    void JavaScriptReLoad();

    void onReceivedTitle(String title);

    void onPageFinished();
}
