/*
 * Shows one web page in a screen, with a title and an address passed in through the intent, and
 * with three mutually exclusive states: spinner, page, or empty page with a reload button.
 * initData reads the extras, setToolbar uses the title, and initView configures the web view and
 * starts the first load. Two web clients report page start, finish, error and progress back to the
 * activity, which flips the visible state. The shared loadFailed flag keeps an error page from
 * being replaced by the finished page. Back navigation steps through the web view's history before
 * the screen closes.
 */
package com.wm.priberix.activity.my.cardbag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.wm.priberix.base.FastWebView;
import com.wm.priberix.util.AndroidUtil;

import java.util.HashMap;
import java.util.Map;

public class WebViewCommonActivity extends BaseActivity {
    static final String pageName = WebViewCommonActivity.class.getSimpleName();
    String loadUrl;
    private Toolbar toolbar;
    private String title;
    private RelativeLayout noDataLayout;
    private PaperButton noDataButton;
    private CircularProgress loadingProgress;
    private FastWebView webView;
    private Intent intent;
    /**
     * Set by onReceivedError and cleared by onPageStarted; while true, showWebView does nothing,
     * so a failed load keeps the empty page even though finish and progress callbacks still
     * arrive.
     */
    boolean loadFailed;

    /**
     * Extras are stored under the same keys that initData reads back.
     */
    public static void start(Context context, String title, String loadUrl) {
        Intent intent = new Intent(context, WebViewCommonActivity.class);
        intent.putExtra("COMMON_TITLE", title);
        intent.putExtra("COMMON_LOAD_URL", loadUrl);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.common_webview_layout;
    }

    protected void onStatusChanged(int status) {
    }

    @Override
    protected void setToolbar(Toolbar toolbar) {
        // The title is the one initData read from the intent; without it the toolbar title is
        // null.
        toolbar.setTitle(this.title);
        this.toolbar = toolbar;
        toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
    }

    @Override
    protected void initData() {
        // With no intent, title and loadUrl stay null, and the first load then shows the empty
        // page.
        this.intent = getIntent();
        if (this.intent != null) {
            this.title = this.intent.getStringExtra("COMMON_TITLE");
            this.loadUrl = this.intent.getStringExtra("COMMON_LOAD_URL");
        }
    }

    @Override
    protected void initView() {
        this.loadingProgress = (CircularProgress) findViewById(R.id.loading_progress);
        this.noDataLayout = (RelativeLayout) findViewById(R.id.common_page_nodata_layout);
        this.noDataButton = (PaperButton) findViewById(R.id.common_page_nodata_btn);
        // The empty page's button retries the same address.
        this.noDataButton.setOnClickListener(new NoDataClickListener(this));
        this.webView = (FastWebView) findViewById(R.id.common_webview);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The agent string is the default agent, then a space, then "Priberix/" and the app's
        // version name.
        String ua = settings.getUserAgentString() + " Priberix/" + AndroidUtil.getAppVersionName(this.context);
        this.webView.getSettings().setUserAgentString(ua);
        this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setAppCacheEnabled(true);
        this.webView.getSettings().setAllowContentAccess(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setHorizontalScrollbarOverlay(true);
        // Both clients can call showWebView for the same page; repeated calls only set the same
        // visibilities again.
        this.webView.setWebViewClient(new WebPageClient(this));
        this.webView.setWebChromeClient(new WebProgressClient(this));
        loadUrl(this.loadUrl);
    }

    @Override
    protected void initListener() {
    }

    /**
     * Emptiness is judged by the field loadUrl, not by the argument. When it is null or "", the
     * empty page shows and nothing loads. Otherwise the argument is requested with the extra
     * header, and the spinner shows until a page callback reveals the page.
     */
    public void loadUrl(String loadUrl) {
        if (this.loadUrl == null || this.loadUrl.equals("")) {
            showNoData();
        } else {
            this.webView.loadUrl(loadUrl, getHeaders());
            showLoading();
        }
    }

    final void showWebView() {
        if (this.loadFailed) {
            return;
        }
        this.webView.setVisibility(View.VISIBLE);
        this.loadingProgress.setVisibility(View.GONE);
        this.noDataLayout.setVisibility(View.GONE);
    }

    private void showNoData() {
        this.webView.setVisibility(View.GONE);
        this.loadingProgress.setVisibility(View.GONE);
        this.noDataLayout.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        this.webView.setVisibility(View.GONE);
        this.loadingProgress.setVisibility(View.VISIBLE);
        this.noDataLayout.setVisibility(View.GONE);
    }

    /**
     * Builds a new map on each call, holding one header named Priberix whose value is the app's
     * version name.
     */
    private Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Priberix", AndroidUtil.getAppVersionName(this.context));
        return headers;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is assigned only in initView, so it may still be null here.
        if (this.webView != null) {
            this.webView.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every other menu item is left to the base class.
        if (item.getItemId() != 16908332) {
            return super.onOptionsItemSelected(item);
        }
        // History is walked back one page at a time; the screen only finishes once there is
        // nothing left to go back to.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            finish();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys, or this key with no page history, fall through to the default handling.
        if (keyCode != 4 || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }

    /** The empty page's button loads the page again. */
    static final class NoDataClickListener implements View.OnClickListener {
        private final WebViewCommonActivity activity;

        NoDataClickListener(WebViewCommonActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.loadUrl(activity.loadUrl);
        }
    }

    /** Links open in this web view; a finished page is shown, a failed one gives the empty page. */
    static final class WebPageClient extends WebViewClient {
        private final WebViewCommonActivity activity;

        WebPageClient(WebViewCommonActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Cleared on every page start, so a successful retry after an error can show the page
            // again.
            activity.loadFailed = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            activity.showWebView();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The flag is set before the empty page is shown, so later finish or progress
            // callbacks for the same load cannot bring the broken page back.
            activity.loadFailed = true;
            activity.showNoData();
        }
    }

    /** The page is shown once it has fully loaded. */
    static final class WebProgressClient extends WebChromeClient {
        private final WebViewCommonActivity activity;

        WebProgressClient(WebViewCommonActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress of 100 or more counts as loaded, the same as onPageFinished.
            if (newProgress >= 100) {
                activity.showWebView();
            }
        }
    }
}
