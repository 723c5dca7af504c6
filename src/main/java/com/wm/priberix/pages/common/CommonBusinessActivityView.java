/*
 * Shows a web page inside a pull-to-refresh layout, with an empty view that shows loading, hides
 * on success, or shows a retry message on failure. setData stores the URL and marks a reload, and
 * the load runs when the view is next shown, on pull-to-refresh, on the retry button, or on login
 * or logout. loadUrl syncs cookies, counts the load in loadingCount and starts it, and the web
 * client's finish and error callbacks count it down and set the empty view state. While no load is
 * counted, links the page opens go to the navigator instead of loading here, and vertical scroll
 * offsets are posted on the EventBus.
 */
package com.wm.priberix.pages.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.module.event.RequestMonitorEvent;
import com.priberix.framework.module.listener.UserListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.gabridge.web.WebViewClientImp;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.ui.widget.GAEmptyView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.wm.priberix.AppConfig;
import com.wm.priberix.R;
import com.wm.priberix.business.event.HomeScrollDyEvent;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.home.view.HomeBusinessWebView;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.web.PageWebViewClient;
import com.wm.priberix.pages.web.WebCookieHelper;
import com.wm.priberix.pages.web.WebViewHelper;
import com.wm.priberix.views.refreshlayout.CommonSmartRefreshLayout;
import com.wm.priberix.views.refreshlayout.header.CommonRefreshHeader;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class CommonBusinessActivityView extends CommonBusinessBaseView implements UserListener {
    public static final String TAG = CommonBusinessActivityView.class.getSimpleName();

    @BindView(R.id.mPullToRefreshView)
    CommonSmartRefreshLayout mPullToRefreshView;
    @BindView(R.id.focus_business_activity_webview)
    HomeBusinessWebView mWebView;
    @BindView(R.id.focus_business_activity_emptyview)
    GAEmptyView mEmptyView;

    /**
     * Set by setData and consumed by onDidShown, so a URL given while hidden, or given again while
     * shown, loads only at the next show.
     */
    private boolean needsReload = false;
    /**
     * Only the first setData shows the loading spinner; later ones keep the current page on screen
     * until the reload finishes.
     */
    private boolean firstLoad = true;
    /**
     * Set by onLoadError and cleared before each retry; onPageLoaded reads it because the finish
     * callback also arrives after a failed load.
     */
    private boolean loadFailed = false;
    /**
     * Loads started by loadUrl that have not yet finished or failed. Both the finish and the error
     * callbacks count down, so it can drop below zero; loadUrl resets it to zero before counting a
     * new load.
     */
    private int loadingCount = 0;

    private BasePage page;
    private BusinessWebViewClient webClient;
    /**
     * dataUrl is the URL given by setData; currentUrl is what loadUrl loads, and reloadPage resets
     * it to dataUrl.
     */
    private String dataUrl;
    private String currentUrl;

    public CommonBusinessActivityView(Context context) {
        super(context);
        initViews();
    }

    public CommonBusinessActivityView(Context context, BasePage page) {
        super(context);
        this.page = page;
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.focus_business_activity_view, this);
        // Binding must follow the inflate, since every later step uses the bound views.
        ButterKnife.bind(this, this);
        EventBus.getDefault().register(this);
        UserManager.getInstance().registerUserListener(this);
        //ptr
        CommonRefreshHeader header = new CommonRefreshHeader(getContext());
        header.setLottieAnimationStyle(true);
        mPullToRefreshView.setRefreshHeader(header);
        mPullToRefreshView.setHeaderMaxDragRate(1.2f);
        mPullToRefreshView.setEnableLoadMore(false);
        mPullToRefreshView.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            // Pull-to-refresh may start only when the last posted scroll offset is zero, that is,
            // when the page is at its top.
            @Override
            public boolean canRefresh(View content) {
                return scrollDy == 0; //手指拉动下拉
            }

            @Override
            public boolean canLoadMore(View header) {
                return false;
            }
        });
        mPullToRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh stays disabled until finishRefreshing runs after a finish, an error or
                // the offline check, so a second pull cannot start another load meanwhile.
                mPullToRefreshView.setEnableRefresh(false);

                loadFailed = false;
                loadUrl();
            }
        });

        //webview
        initWebView();
        mWebView.setOnScrollChangedCallback(new HomeBusinessWebView.OnScrollChangedCallback() {
            @Override
            public void onScrolled(int i, int t, int oldl, int oldt) {
                // Offsets are posted only while shown and within the first screen height. For
                // example, with screenHeight 1920, t=300 is posted but t=2000 is dropped, so the
                // last posted value stays below 1920. Repeated offsets are skipped.
                if (!shown || t >= screenHeight) {
                    return;
                }
                if (scrollDy == t) {
                    return;
                }

                scrollDy = t;
                EventBus.getDefault().post(new HomeScrollDyEvent(scrollDy));
            }
        });

        //emptyview
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFailed = false;
                reloadPage(false);
            }
        });
    }

    @Override
    public void onDidShown() {
        super.onDidShown();
        if (needsReload) {
            loadUrl();
        }
        // The flag is cleared even when it was already false, so one setData yields at most one
        // load on show.
        needsReload = false;
    }

    @Override
    public void onDidHidden() {
        super.onDidHidden();
    }

    @Override
    public void setData(String dataUrl) {
        if (firstLoad) {
            firstLoad = false;
            //firstLoad show loading
            setEmptyViewState(EmptyStatus.LOADING);
        }
        mWebView.setPullToRefreshView(mPullToRefreshView);

        String storeId = StoreManager.getInstance().getStoreId();
        String venderId = StoreManager.getInstance().getVenderId();
        // The client gets the store and vender ids current at setData time, while loadUrl reads
        // them again for its cookies.
        webClient.bindPage(page, storeId, venderId);

        this.dataUrl = dataUrl;
        this.currentUrl = this.dataUrl;

        // The cache mode is chosen for the URL before any load of it.
        WebViewHelper.applyCacheMode(mWebView, currentUrl);

        needsReload = true;
    }

    @Override
    public void scrollToTop() {
        mWebView.scrollTo(0, 0);
        // Reports a "home_top" event to the statistics API each time the view is sent to the top.
        ThrdStatisticsAPI.onEvent(getContext(), "home_top");
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return mWebView.canScrollHorizontally(direction);
    }

    public void onEventMainThread(RequestMonitorEvent event) {
        // Only event type 2 is handled, and it takes the same path as a logout.
        switch (event.type) {
            case 2:
                onUserLogout();
                break;
        }
    }

    @Override
    public void onUserLogout() {
        // Login and logout both reload from dataUrl, which syncs cookies again in loadUrl;
        // exceptions are printed rather than thrown.
        try {
            reloadPage(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserLogin() {
        try {
            reloadPage(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserLoginInProgress() {

    }

    @Override
    public void onUserLoginFailed(String s, String s1) {

    }

    public void initWebView() {
        WebViewHelper.setupWebView(mWebView, page, 1);
        // Console messages from the page's JavaScript are logged together with their source line.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                DMLog.d("js console-->", " [" + consoleMessage.lineNumber() + "] " + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // page must be set before this runs, since its context is passed to the client.
        webClient = new BusinessWebViewClient(page, page.getContext(), Main.getInstance().getGANavigator(), mWebView);
        mWebView.setWebViewClient(webClient);
    }

    private void loadUrl() {
        // Nothing loads before setData has given a URL.
        if (currentUrl == null) {
            return;
        }
        // no network and the link is not served locally
        if (!NetworkUtil.isNetworkAvailable(getContext()) && !WebViewClientImp.needInterceptToLocal(currentUrl)) {
            // The failure is shown without counting a load, so loadingCount is unchanged and no
            // callback will count it down.
            finishRefreshing();
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
            return;
        }

        DMLog.d(TAG, "loadWebUrl:" + currentUrl);
        String venderId = StoreManager.getInstance().getVenderId();
        String storeId = StoreManager.getInstance().getStoreId();
        // Cookies are synced before each load, with the store and vender ids read at this moment.
        WebCookieHelper.syncCookies(page, currentUrl, WebCookieHelper.buildPreSellCookie(page, null), storeId, venderId);
        if (loadingCount < 0) {
            loadingCount = 0;
        }
        ++loadingCount;
        // The placeholder is replaced at each load with the current time in milliseconds, so
        // "a?t=__PRIBERIX_TIMESTAMP__" becomes "a?t=1234". currentUrl keeps the placeholder, so
        // the next load gets a new value.
        if (currentUrl.contains("__PRIBERIX_TIMESTAMP__")) {
            final String timeStampUrl = currentUrl.replace("__PRIBERIX_TIMESTAMP__", String.valueOf(System.currentTimeMillis()));
            mWebView.loadUrl(timeStampUrl, getWebVewHeaders());
        } else {
            mWebView.loadUrl(currentUrl, getWebVewHeaders());
        }
    }

    private void finishRefreshing() {
        // finishRefresh(0) closes the header without delay, and refresh is enabled again for the
        // next pull.
        mPullToRefreshView.finishRefresh(0);
        mPullToRefreshView.setEnableRefresh(true);
    }

    private void onPageStartedHook(WebView view, String url) {
    }

    private Map<String, String> getWebVewHeaders() {
        // A new map is built on each call. It sends the app version under "Priberix".
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Priberix", AppConfig.version);
        return headerMap;
    }

    private void reloadPage(boolean force2Load) {
        currentUrl = dataUrl;
        loadFailed = false;
        loadUrl();
    }

    private void onPageLoaded(WebView view, String url) {
        // The failure flag picks the state because the finish callback also follows an error;
        // without it, a failed page would replace the retry message with the web view.
        finishRefreshing();
        if (loadFailed) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
        } else {
            setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
        }
    }

    private void onLoadError() {
        finishRefreshing();
        loadFailed = true;
        setEmptyViewState(EmptyStatus.LOAD_FAILED);
    }

    private void setEmptyViewState(EmptyStatus status) {
        DMLog.d(TAG, "setEmptyViewState Status:" + status + "-->WebViewVisibility:" + mWebView.getVisibility());
        // The empty view is made visible first, so LOADING shows its progress while the web view
        // keeps its current visibility; the other states then set both views.
        mEmptyView.setVisibility(View.VISIBLE);
        switch (status) {
            case LOADING:
                mEmptyView.showProgress();
                break;
            case LOAD_SUCCESS:
                mWebView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                mWebView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.hideProgress();

                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));

                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            default:
                break;
        }
    }

    /**
     * Routes link clicks, counts page loads down, and turns main frame failures into the outer
     * view's error state.
     */
    class BusinessWebViewClient extends PageWebViewClient {
        public BusinessWebViewClient(BasePage page, Context context, GANavigator navigator, WebView webView) {
            super(page, context, navigator, webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DMLog.d(TAG, "shouldOverrideUrlLoading, url=" + url);
            // The base client gets the first chance; if it handles the URL, nothing else here
            // runs.
            if (super.shouldOverrideUrlLoading(view, url))
                return true;
            if (!url.startsWith("http") && !url.startsWith("https")) {
                // 非http、https开头的，等同于直接return true
                return true;
            }

            // no load of this view is pending, so the link opens through the navigator
            if (loadingCount <= 0) {
                mNavigator.forward(url);
                return true;
            }

            // While a load is counted, the web view loads the URL itself.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            DMLog.d(TAG, "onPageStarted, url=" + url);

            onPageStartedHook(view, url);

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            DMLog.d(TAG, "onPageFinished, url=" + url);
            super.onPageFinished(view, url);
            // The state is set and the load counted down only after the base client has handled
            // the finish.
            onPageLoaded(view, url);
            --loadingCount;
            // Automatic image loading is turned on when any page finishes, if it was off.
            if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                mWebView.getSettings().setLoadsImagesAutomatically(true);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            DMLog.d(TAG, "onReceivedError");
            // Only main frame failures count; errors on subresources leave the page shown.
            if (request.isForMainFrame()) {
                handleMainFrameError(request);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            DMLog.e(TAG, "onReceivedError>> errorCode is " + errorCode + " ;  failingUrl is " + failingUrl + " ; description is " + description);

            // From API 23 the request-based overload handles errors, so this older one acts only
            // below that level, where it marks the load failed and counts it down.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            onLoadError();
            --loadingCount;
        }

        private void handleMainFrameError(WebResourceRequest request) {
            // Requests with no URL, and about:blank failures, are ignored, leaving the state and
            // the count unchanged.
            if (request == null ||
                    request.getUrl() == null ||
                    request.getUrl().toString().equals("about:blank")) {
                return;
            }
            onLoadError();
            --loadingCount;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            // After the base client runs, the handler is cancelled, so a page with a certificate
            // error does not load.
            sslErrorHandler.cancel();
        }


        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            DMLog.d(TAG, "onReceivedHttpError");
            super.onReceivedHttpError(view, request, errorResponse);
            // Main frame responses with a status code below 800 take the same failure path as
            // network errors.
            if (request.isForMainFrame() && errorResponse.getStatusCode() < 800){
                handleMainFrameError(request);
            }
        }
    }
}
