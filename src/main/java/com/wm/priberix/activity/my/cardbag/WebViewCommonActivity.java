package com.wm.priberix.activity.my.cardbag;

import android.content.Context;
import android.content.Intent;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import com.material.widget.CircularProgress;
import com.material.widget.PaperButton;
import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.base.FastWebView;
import com.wm.priberix.business.util.DensityUtil;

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

    public static void start(Context context, String title, String loadUrl) {
        Intent intent = new Intent(context, WebViewCommonActivity.class);
        intent.putExtra("COMMON_TITLE", title);
        intent.putExtra("COMMON_LOAD_URL", loadUrl);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_webview_layout;
    }

    @Override
    protected void onStatusChanged(int status) {
    }

    @Override
    protected void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle(this.title);
        this.toolbar = toolbar;
        toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
    }

    @Override
    protected void initData() {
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
        this.noDataButton.setOnClickListener(new NoDataClickListener(this));
        this.webView = (FastWebView) findViewById(R.id.common_webview);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        String ua = settings.getUserAgentString() + " Priberix/" + DensityUtil.getVersionName(this.context);
        this.webView.getSettings().setUserAgentString(ua);
        this.webView.setScrollBarStyle(33554432);
        this.webView.getSettings().setCacheMode(-1);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setAppCacheEnabled(true);
        this.webView.getSettings().setAllowContentAccess(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setHorizontalScrollbarOverlay(true);
        this.webView.setWebViewClient(new WebPageClient(this));
        this.webView.setWebChromeClient(new WebProgressClient(this));
        loadUrl(this.loadUrl);
    }

    @Override
    protected void initListener() {
    }

    public void loadUrl(String loadUrl) {
        if (this.loadUrl == null || this.loadUrl.equals("")) {
            showNoData();
        } else {
            this.webView.loadUrl(loadUrl, getHeaders());
            showLoading();
        }
    }

    final void showWebView() {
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

    private Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Priberix", DensityUtil.getVersionName(this.context));
        return headers;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        if (item.getItemId() != 16908332) {
            return super.onOptionsItemSelected(item);
        }
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            finish();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != 4 || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }
}
