/*
 * Hosts a web view that shows the home-page activity URL passed in through setData. It also adds
 * pull-to-refresh, an error and empty view, and scroll reporting. setData stores the URL and marks
 * a pending load, which onDidShown then runs. Pull-to-refresh asks for store business data and
 * reloads the page when a StoreBusinessEvent of type 4 arrives. Login, logout and a type 2
 * RequestMonitorEvent reload the original URL. StoreWebViewClient callbacks update loadingCount
 * and loadFailed. These two fields decide whether tapped links go to the app navigator and which
 * state the empty view shows.
 */
package com.wm.priberix.views.homepage.storeaddr;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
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
import com.priberix.gabridge.page.Page;
import com.priberix.gabridge.web.WebViewClientImp;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.wm.priberix.AppConfig;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.addrbusiness.StoreBusinessResp;
import com.wm.priberix.business.event.HomeEnterActionEvent;
import com.wm.priberix.business.event.HomeScrollDyEvent;
import com.wm.priberix.business.event.RefreshEvent;
import com.wm.priberix.business.event.StoreBusinessEvent;
import com.wm.priberix.business.http.param.home.business.BusinessLocation;
import com.wm.priberix.business.js.DMWebBridge;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.home.HomePage;
import com.wm.priberix.pages.home.storeaddr.data.StoreAddrLocator;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.home.view.HomeBusinessWebView;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.web.FileChooserWebChromeClient;
import com.wm.priberix.pages.web.PageWebViewClient;
import com.wm.priberix.pages.web.WebCookieHelper;
import com.wm.priberix.pages.web.WebViewHelper;
import com.wm.priberix.views.PullToRefreshLottieView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页业务活动页，内置webview加载活动地址
 */
public class HomeBusinessActivityView extends HomeBusinessBaseView implements UserListener {

    private static final String TAG2 = HomeBusinessActivityView.class.getSimpleName();

    @BindView(R.id.mActivityPullToRefreshView)
    PullToRefreshLottieView mActivityPullToRefreshView;

    @BindView(R.id.home_business_activity_webview)
    HomeBusinessWebView mWebView;

    @BindView(R.id.home_business_activity_emptyview)
    GAEmptyView mEmptyView;

    /**
     * Created in setupWebView and bound again to the current page and store ids on every setData
     * call.
     */
    private StoreWebViewClient webViewClient;

    private FileChooserWebChromeClient webChromeClient;
    /**
     * Receives activity results after the chrome client has handled them.
     */
    private DMWebBridge.ActivityResultCallback activityResultCallback;

    // 页面初次加载标记
    private boolean firstLoad = true;
    /**
     * Set by onWebLoadFailed and reset when a new load starts; while true, every page finish
     * shows the failure state.
     */
    private boolean loadFailed = false;
    /**
     * Set by setData so that the web load waits for the next onDidShown instead of running while
     * the view is hidden.
     */
    private boolean pendingLoad = false;
    /**
     * Set only by pull-to-refresh, so a type 4 StoreBusinessEvent reloads the page only when this
     * view asked for the refresh.
     */
    private boolean pendingRefresh;
    /**
     * Counts page loads still in flight: loadWebUrl adds one, and a finished page or a main-frame
     * failure removes one. It can drop below zero when both an error and a finish arrive for one
     * load, so loadWebUrl clamps it back to 0.
     */
    private int loadingCount = 0;
    /**
     * originUrl keeps the URL from the last setData, and currentUrl is what loadWebUrl loads.
     * Reloads reset currentUrl to originUrl.
     */
    private String originUrl;
    private String currentUrl;

    private HomePage homePage;

    public HomeBusinessActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * homePage must be stored before initView, because setupWebView runs inside initView and
     * passes homePage to the web view helper and clients.
     */
    public HomeBusinessActivityView(Context context, HomePage page) {
        super(context);
        this.homePage = page;
        initView();
    }

    private void initView() {
        // The layout is inflated and the views bound before any listener touches the bound fields.
        View.inflate(getContext(), R.layout.home_business_activity_view, this);
        ButterKnife.bind(this, this);

        // Registration lets the onEventMainThread handlers below receive store-business and
        // request-monitor events, and lets login changes reach this view.
        EventBus.getDefault().register(this);
        UserManager.getInstance().registerUserListener(this);

        mActivityPullToRefreshView.setPullToRefreshViewListener(new PullToRefreshLottieView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the request starts, so the StoreBusinessEvent it produces triggers
                // loadWebUrl once the store data is fresh.
                pendingRefresh = true;
                loadStoreBusiness();
                EventBus.getDefault().post(new RefreshEvent(true));

                // Runs on every refresh and opens the configured pull action URL if one exists.
                forwardToConfigUrl();
            }

            @Override
            public void onPullReset() {

            }

            @Override
            public void onPullStart() {
                showLoadingAnimation();
            }
        });

        setupWebView();

        mWebView.setOnScrollChangedCallback(new HomeBusinessWebView.OnScrollChangedCallback() {
            @Override
            public void onScrolled(int l, int t, int oldl, int oldt) {
                // Reports only while the tab is shown and the top offset is less than one screen
                // height. Further down, listeners keep the last value they got.
                if (!shown || t >= screenHeight) {
                    return;
                }

                // Repeated callbacks with the same offset are dropped, so each distinct offset is
                // posted once.
                if (lastScrollY == t) {
                    return;
                }
                lastScrollY = t;

                EventBus.getDefault().post(new HomeScrollDyEvent(t));
            }
        });

        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (StoreAddrLocator.getInstance().usingOfflineData) {
                    // 如果当前业务使用的是本地模拟数据，那么点击加载需要先请求接口，更新店铺和业务
                    showLoadingDialog2();
                    StoreManager.getInstance().pending = true;

                    // Both flags are set before the request is made so the locator and store
                    // manager see them when it runs.
                    StoreAddrLocator.getInstance().firstRequest = true;
                    StoreAddrLocator.getInstance().requestStoreBusiness(false, new BusinessLocation(), new StoreAddrLocator.BusinessCallback() {
                        @Override
                        public void onBusinessResult(StoreBusinessResp response) {
                            dismissLoadingDialog2();
                        }

                        @Override
                        public void onBusinessError(String code, String msg) {
                            dismissLoadingDialog2();
                        }
                    });
                } else {
                    // With real data, a retry just reloads the original activity URL.
                    reloadOriginUrl(false);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onDidShown() {
        super.onDidShown();

        // The flag is cleared whether or not a load ran, so showing the view again does not reload
        // it.
        if (pendingLoad) {
            loadWebUrl();
        }
        pendingLoad = false;

        // Reposts the last scroll offset so listeners match this tab when it comes back into view.
        EventBus.getDefault().post(new HomeScrollDyEvent(lastScrollY));
    }

    @Override
    public void onDidHidden() {
        super.onDidHidden();
    }

    @Override
    public void setData(BusinessInfo info) {
        // Only the first setData shows the full-screen progress state. Later calls rely on the
        // pull-to-refresh animation.
        if (firstLoad) {
            firstLoad = false;
            setEmptyViewState(EmptyStatus.LOADING);
        }
        showLoadingAnimation();

        // Links the web view to the refresh container.
        mWebView.setPullToRefreshView(mActivityPullToRefreshView);

        String storeId = StoreManager.getInstance().getStoreId();
        String vendorId = StoreManager.getInstance().getVenderId();
        // The client is bound to the store and vendor ids current at this call.
        webViewClient.bindPage(homePage, storeId, vendorId);

        // A new info resets both URLs, so a later reload returns to this URL and not to a page
        // reached by navigation.
        originUrl = info.url;
        currentUrl = originUrl;
        WebViewHelper.applyCacheMode(mWebView, currentUrl);
        // The load itself is deferred to the next onDidShown.
        pendingLoad = true;
    }

    private void showLoadingAnimation() {
        mActivityPullToRefreshView.setLottieAnimationView("lottie/loading/line_orange.zip", "lottie/loading/orange.zip");
    }

    @Override
    protected void loadStoreBusiness() {
        // When offline, the refresh indicator is stopped at once, but the request is still handed
        // to the base class.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            mActivityPullToRefreshView.finishRefresh();
        }
        super.loadStoreBusiness();
    }

    @Override
    public void scrollToTop() {
        mWebView.scrollTo(0, 0);
        ThrdStatisticsAPI.onEvent(getContext(), "home_top");
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Delegating lets a horizontal parent decide whether a swipe belongs to the web page.
        return mWebView.canScrollHorizontally(direction);
    }

    private void showLoadingDialog2() {
        // The dialog is shown only when the top page of the navigator is a HomePage; otherwise
        // nothing happens.
        Page currentPage = (Page) Main.getInstance().getGANavigator().getTopPage();
        if (currentPage instanceof HomePage) {
            ((HomePage) currentPage).showLoadingDialog(false);
        }
    }

    private void dismissLoadingDialog2() {
        Page currentPage = (Page) Main.getInstance().getGANavigator().getTopPage();
        if (currentPage instanceof HomePage) {
            ((HomePage) currentPage).dismissLoadingDialog();
        }
    }

    public void onEventMainThread(StoreBusinessEvent event) {
        // Only type 4 events reload, and only after a pull-to-refresh; the flag is cleared so one
        // refresh causes one reload.
        if (event.type == 4 && pendingRefresh) {
            pendingRefresh = false;
            loadWebUrl();
        }
    }

    public void onEventMainThread(RequestMonitorEvent event) {
        // A type 2 event is handled the same way as a logout.
        if (event.type == 2) {
            onUserLogout();
        }
    }

    @Override
    public void onUserLoginInProgress() {
    }

    @Override
    public void onUserLogin() {
        // Exceptions during the reload are printed and not thrown to the caller.
        try {
            reloadOriginUrl(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserLogout() {
        try {
            reloadOriginUrl(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserLoginFailed(String errCode, String errMsg) {
    }

    public void setupWebView() {
        WebViewHelper.setupWebView(mWebView, homePage, 1);

        webViewClient = new StoreWebViewClient(homePage, homePage.getContext(), Main.getInstance().getGANavigator(), mWebView);
        mWebView.setWebViewClient(webViewClient);
        // The chrome client is given the web view client so the two can work together, and it
        // handles file-chooser results in onActivityResult.
        webChromeClient = new FileChooserWebChromeClient(getContext(), mWebView, webViewClient);
        mWebView.setWebChromeClient(webChromeClient);
    }

    public void setOnActivityResultCallback(DMWebBridge.ActivityResultCallback callback) {
        this.activityResultCallback = callback;
    }

    /**
     * The chrome client gets the result first, then the optional external callback; either may be
     * null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (this.webChromeClient != null) {
            this.webChromeClient.onActivityResult(requestCode, resultCode, intent);
        }
        if (this.activityResultCallback != null) {
            this.activityResultCallback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    private void loadWebUrl() {
        // Nothing loads before setData has supplied a URL.
        if (currentUrl == null) {
            return;
        }
        // Offline, a URL that cannot be served locally goes straight to the failure state without
        // calling the web view, and loadingCount is unchanged.
        if (!NetworkUtil.isNetworkAvailable(getContext()) && !WebViewClientImp.needInterceptToLocal(currentUrl)) {
            stopRefreshing();
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
            return;
        }

        DMLog.d(TAG2, "loadWebUrl:" + currentUrl);
        String vendorId = StoreManager.getInstance().getVenderId();
        String storeId = StoreManager.getInstance().getStoreId();
        // Cookies are synced before loadUrl so the first request of the page carries the current
        // store and vendor ids.
        WebCookieHelper.syncCookies(homePage, currentUrl, WebCookieHelper.buildPreSellCookie(homePage, null), storeId, vendorId);
        if (loadingCount < 0) {
            loadingCount = 0;
        }
        // Clearing loadFailed here means a failure from an earlier load does not mark this one as
        // failed.
        loadFailed = false;
        loadingCount++;
        // currentUrl keeps the placeholder and only the loaded copy has it replaced with the
        // current milliseconds, so every reload gets a fresh value. For example,
        // "a?t=__PRIBERIX_TIMESTAMP__" loads as "a?t=" plus the current time in milliseconds.
        if (currentUrl.contains("__PRIBERIX_TIMESTAMP__")) {
            String url = currentUrl.replace("__PRIBERIX_TIMESTAMP__", String.valueOf(System.currentTimeMillis()));
            mWebView.loadUrl(url, getWebVewHeaders());
        } else {
            mWebView.loadUrl(currentUrl, getWebVewHeaders());
        }
    }

    private void stopRefreshing() {
        mActivityPullToRefreshView.finishRefresh(null);
    }

    /**
     * Every load sends one extra header holding the app version from AppConfig.
     */
    private Map<String, String> getWebVewHeaders() {
        Map<String, String> header = new HashMap<>();
        header.put("Priberix", AppConfig.version);
        return header;
    }

    /**
     * The isLogin argument is not read; every call reloads originUrl.
     */
    private void reloadOriginUrl(boolean isLogin) {
        currentUrl = originUrl;
        loadWebUrl();
    }

    private void onWebPageStarted(WebView webView, String url) {

    }

    /**
     * onPageFinished usually follows a failed load too, so loadFailed decides the state. Only a
     * successful load posts HomeEnterActionEvent.
     */
    private void onWebPageFinished(WebView webView, String url) {
        stopRefreshing();

        if (loadFailed) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
        } else {
            setEmptyViewState(EmptyStatus.LOAD_SUCCESS);

            EventBus.getDefault().post(new HomeEnterActionEvent());
        }
    }

    /**
     * The flag stays set until the next loadWebUrl, so the finish callback that follows keeps
     * showing the failure state.
     */
    private void onWebLoadFailed() {
        stopRefreshing();
        loadFailed = true;
        setEmptyViewState(EmptyStatus.LOAD_FAILED);
    }

    private void setEmptyViewState(EmptyStatus node) {
        DMLog.d(TAG2, "setEmptyViewState Status:" + node + "-->WebViewVisibility:" + mWebView.getVisibility());

        // The empty view is made visible first. LOADING therefore shows the spinner over whatever
        // the web view shows, and any status not listed below just leaves the empty view visible.
        mEmptyView.setVisibility(View.VISIBLE);
        switch (node) {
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
        }
    }

    /**
     * Routes web view callbacks into the outer view's state. Page finishes and main-frame failures
     * lower loadingCount and update the empty view.
     */
    class StoreWebViewClient extends PageWebViewClient {
        public StoreWebViewClient(BasePage page, Context context, GANavigator navigator, WebView webView) {
            super(page, context, navigator, webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DMLog.d(TAG2, "shouldOverrideUrlLoading, url=" + url);

            // URLs the base client already handled are not loaded here.
            if (super.shouldOverrideUrlLoading(view, url)) {
                return true;
            }

            // Any other scheme that is not http(s) is swallowed: returning true stops the web view
            // from loading it.
            if (!(url.startsWith("http") || url.startsWith("https")))
                return true;

            // With no load in flight, a navigation comes from the user inside a loaded page and is
            // opened through the app navigator. During a loadWebUrl load (count 1), redirects stay
            // in the web view; after onPageFinished brings it to 0, a tapped link is forwarded.
            if (loadingCount <= 0) {
                mNavigator.forward(url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            DMLog.d(TAG2, "onPageStarted, url=" + url);

            onWebPageStarted(view, url);

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            DMLog.d(TAG2, "onPageFinished, url=" + url);
            super.onPageFinished(view, url);

            onWebPageFinished(view, url);
            loadingCount--;
            // Turns automatic image loading back on after the first finished page if it was off.
            if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                mWebView.getSettings().setLoadsImagesAutomatically(true);
            }
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);

            DMLog.d(TAG2, "onReceivedError");
            // Sub-resource errors are ignored; only a main-frame failure changes the page state.
            if (request.isForMainFrame()) {
                handleMainFrameError(request);
            }

        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            DMLog.e(TAG2, "onReceivedError>> errorCode is " + errorCode + " ;  failingUrl is " + failingUrl + " ; description is " + description);
            // On API 23 and above this overload only logs, so failures there go through the
            // request-based overload alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            onWebLoadFailed();
            loadingCount--;
        }

        private void handleMainFrameError(WebResourceRequest request) {
            // A null URL or about:blank does not count as a failed load.
            if (request != null && request.getUrl() != null && request.getUrl().toString() != null
                    && !request.getUrl().toString().equals("about:blank")) {
                onWebLoadFailed();
                loadingCount--;
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(webView, handler, error);
            // 证书校验失败时不继续加载
            handler.cancel();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            DMLog.d(TAG2, "onReceivedHttpError");
            super.onReceivedHttpError(view, request, errorResponse);
            // Only main-frame HTTP errors with a status code below 800 are treated as a failed
            // load.
            if (request.isForMainFrame() && errorResponse.getStatusCode() < 800) {
                handleMainFrameError(request);
            }
        }
    }
}
