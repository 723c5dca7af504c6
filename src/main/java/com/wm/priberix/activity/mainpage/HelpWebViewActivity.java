/*
 * Shows a help page in a WebView whose address is first fetched from the help endpoint. Loading
 * starts in initView: getHelpUrl sends the request, and its callback either calls loadUrl or shows
 * the no-data panel. Three private methods switch between the spinner, the web view and the
 * no-data panel, and the WebView client shows the web view when a page finishes. The toolbar home
 * button and the back key step back through the web history before they leave the screen.
 */
package com.wm.priberix.activity.mainpage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.material.widget.CircularProgress;
import com.material.widget.PaperButton;
import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.HelpUrl;
import com.wm.priberix.util.AndroidUtil;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;

import java.util.HashMap;
import java.util.Map;

public class HelpWebViewActivity extends BaseActivity {
    private static final String TAG = HelpWebViewActivity.class.getSimpleName();

    /**
     * Intent extra key for the toolbar title; actionToHomePageAct writes it and initData reads it.
     */
    public static final String COMMON_TITLE = "COMMON_TITLE";

    /**
     * Null when the activity is started without the extra.
     */
    private String mTitle;
    private int mInType;

    private Toolbar mToolbar;
    private WebView mWebView;
    private CircularProgress mCircularProgress;
    private RelativeLayout rlNodataLayout;
    private PaperButton mNodatabtn;

    public static void actionToHomePageAct(Context context, String title) {
        Intent mIntent = new Intent(context, HelpWebViewActivity.class);
        mIntent.putExtra(COMMON_TITLE, title);
        context.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.common_webview_layout;
    }

    @Override
    protected void setToolbar(final Toolbar toolbar) {
        // The title is whatever mTitle holds when this runs, so it shows the extra only if
        // initData has already read it.
        toolbar.setTitle(mTitle);
        this.mToolbar = toolbar;
        toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
    }

    @Override
    protected void initData() {

        mIntent = getIntent();
        if (mIntent != null) {
            mTitle = mIntent.getStringExtra(COMMON_TITLE);
        }
    }

    @Override
    protected void initView() {

        mCircularProgress = (CircularProgress) findViewById(R.id.loading_progress);
        rlNodataLayout = (RelativeLayout) findViewById(R.id.common_page_nodata_layout);
        mNodatabtn = (PaperButton) findViewById(R.id.common_page_nodata_btn);
        // The retry button puts the spinner back and fetches the help address again from the
        // start.
        mNodatabtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoadingPage();
                getHelpUrl();
            }
        });


        mWebView = (WebView) findViewById(R.id.common_webview);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript, DOM storage and the database are turned on so that script-driven help pages
        // can run and keep their local state.
        webSettings.setJavaScriptEnabled(true);
        String ua = webSettings.getUserAgentString();
        //webview user agent 中追加 priberix/版本号
        ua = ua + " Priberix/" + AndroidUtil.getAppVersionName(ctx);
        // With version name 2.0 the agent ends in " Priberix/2.0". Unlike the header from
        // getWebVewHeaders, the agent goes with every request the page makes.
        mWebView.getSettings().setUserAgentString(ua);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setDatabaseEnabled(true);

        // 去掉滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setHorizontalScrollbarOverlay(true);
        // 设置WebView的客户端
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every page that finishes, including links followed inside the help
                // page, and each time it switches the web view back to visible.
                LoadSuccessPage();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isDownTouch;
                // 拦截拨打电话
                if (url.startsWith("tel:")) {
                    // Only URLs that begin with "tel:" open the dialer, and the WebView does not
                    // load them.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    ctx.startActivity(intent);
                    isDownTouch = true;
                } else {
                    // For any URL other than tel:, the default client decides; its default of
                    // false lets the WebView load the link in place.
                    isDownTouch = super.shouldOverrideUrlLoading(view, url);
                }
                return isDownTouch;
            }

            /**
             * http请求失败
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                DMLog.i(TAG, "newProgress: " + newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        // The request is sent first and the spinner shown after; the panels then stay in the
        // loading state until the callback or onPageFinished changes them.
        getHelpUrl();
        LoadingPage();

    }

    public void getHelpUrl() {

        // A successful call with a null response or an empty url loads nothing and shows the
        // no-data panel.
        ApiRequest request = new ApiRequest<HelpUrl>(this, "https://api.store.example/app/help/web", HelpUrl.class, null, new OnResultListener<HelpUrl>() {
            @Override
            public void onResult(HelpUrl response) {
                if (response != null && !StringUtil.isEmpty(response.url)) {
                    loadUrl(response.url);
                } else {
                    LoadFaliedPage();
                }
            }

            @Override
            public void onResultError(String msg, int code) {
                // The server's message is shown as a toast before the no-data panel appears, and
                // the retry button there starts the fetch again.
                showToastSafe(msg, 2000);
                LoadFaliedPage();
            }
        });
        ApiManager.getInstance(this).send(request);
    }

    @Override
    protected void refreshData(int flag) {

    }

    @Override
    protected void initListener() {
    }

    /**
     * Also public, so it can be called directly with another address; the view stays in whatever
     * state it is in until onPageFinished runs.
     */
    public void loadUrl(String url) {
        mWebView.loadUrl(url, getWebVewHeaders());
    }

    /**
     * 数据加载成功时的样式处理
     */
    private void LoadSuccessPage() {
        mWebView.setVisibility(View.VISIBLE);
        mCircularProgress.setVisibility(View.GONE);
        rlNodataLayout.setVisibility(View.GONE);
    }

    /**
     * 数据加载失败时的样式处理
     */
    private void LoadFaliedPage() {
        mWebView.setVisibility(View.GONE);
        mCircularProgress.setVisibility(View.GONE);
        rlNodataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 加载开始时的样式处理
     */
    private void LoadingPage() {
        mWebView.setVisibility(View.GONE);
        mCircularProgress.setVisibility(View.VISIBLE);
        rlNodataLayout.setVisibility(View.GONE);
    }

    /**
     * 添加 webview 请求头部
     */
    private Map<String, String> getWebVewHeaders() {
        // A new map on each call, holding one entry: the Priberix key mapped to the app's version
        // name.
        Map<String, String> header = new HashMap<String, String>();
        // 增加版本号
        header.put("Priberix", AndroidUtil.getAppVersionName(ctx));
        return header;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing uses the class name as the page key, opened here and closed in onPause, so
        // the two calls must stay paired.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int i = item.getItemId();
        // With web history, the toolbar home button goes back one page; it closes the screen only
        // from the first page loaded.
        if (i == android.R.id.home) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key pops web history while there is any; after that the default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
