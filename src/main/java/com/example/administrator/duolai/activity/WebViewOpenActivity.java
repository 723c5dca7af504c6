/*
 * Opens the URL given in the "url" extra in a WebView with a title bar, a close button and
 * history-aware back navigation. Unlike DuoLaiWebView it sends no user data and makes no signed
 * index request. onCreate hands the URL straight to WebPageController, passing this activity as
 * callback. The loading-dialog, title, reload and back callbacks map onto BaseActivity and the
 * WebView.
 */
package com.example.administrator.duolai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.c_2;
import com.example.administrator.duolai.R;
import com.example.administrator.duolai.utils.StringUtils;
import com.example.administrator.duolai.web.callback.WebViewCallback;
import com.example.administrator.duolai.webview.WebPageController;
import com.example.administrator.duolai.webview.WebRequestHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 *
 * H5页面直接加载
 */
public class WebViewOpenActivity extends BaseActivity implements View.OnClickListener, WebViewCallback{

    public NBSTraceUnit _nbs_trace;

    /**
     * Stays the empty string when the extra is missing or empty, and that empty string is still
     * passed to initWebView.
     */
    private String url = "";

    TextView titleView;
    ImageView leftButton;
    ImageView closeButton;
    WebView webView;
    ProgressBar progressBar;
    WebRequestHelper webHelper;

    /**
     * No check on url here; onCreate handles an empty or missing value.
     */
    public static void actionStart(Context context, String url) {
        Intent intent = new Intent(context, WebViewOpenActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base styling runs inside the trace.
        NBSTraceEngine.startTracing(this.getClass().getName());
				super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_open);

        titleView = (TextView) findViewById(R.id.nav_title);
        leftButton = (ImageView) findViewById(R.id.btn_left);
        closeButton = (ImageView) findViewById(R.id.btn_close);

        leftButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // The controller, views and url are all set up before initWebView runs at the end of
        // onCreate.
        webHelper = new WebPageController(this);

        if (getIntent() != null) {
            if (!StringUtils.isEmpty(getIntent().getStringExtra("url"))) {
                url = getIntent().getStringExtra("url");
            }
        }

        webHelper.initWebView(webView, null, url, mLocationClient,myListener);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after super, so ImagePicker sees the result before the web helper.
        webHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startLoadingDialog() {
        showLoadingDialog();
    }

    @Override
    public void closeLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void JavaScriptGoBack() {
        // Back rule shared with the back button and the Back key: step back in the page history,
        // or finish when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void JavaScriptReLoad() {
        webView.reload();
    }

    public void JavaScriptChangeColor() {

    }

    @Override
    public void onReceivedTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        // Returning true consumes Back, so only this history check decides whether the activity
        // closes.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        // The left button steps back in the page history and closes only when there is none; the
        // close button always finishes.
        if (id == R.id.btn_left) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (id == R.id.btn_close) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is passed to the controller as it stands; c() is called only when it exists
        // and a() returns true.
        if (mLocationClient != null && mLocationClient.a()){
            mLocationClient.c();
        }
    }

    /**
     * This activity never asks for the index page itself, so the HTTP result callbacks do nothing
     * here.
     */
    @Override
    public void getHttpH5urlSuccess(String result) {

    }

    @Override
    public void getHttpH5urlFail() {

    }

    @Override
    public void onPageFinished() {

    }

    @Override
    protected void onRestart() {
        // Each lifecycle override below wraps its super call in the instrumentation begin and end
        // hooks.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /******************百度定位模块************************/
    public LocationClient mLocationClient = null;
    /**
     * Handed to initWebView together with mLocationClient in onCreate.
     */
    public c_2 myListener;
}
