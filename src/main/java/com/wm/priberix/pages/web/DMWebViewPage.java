/*
 * Shows a web page in an X5 web view inside a page that has a configurable title bar and status
 * bar, and answers JavaScript bridge calls from that page. onPageInit turns the string flags into
 * mPageConfig and lays out the bars. onPageWillForwardToMe then wires the bridge, the injected
 * objects and the client listeners before it loads mUrl. Load events flip mLoadPagerError and
 * drive setEmptyViewState between loading, content and a retry screen. Bridge calls go to the user
 * id, to GAAuth config, or, after a block-list check, to GAAuth's Aladdin APIs.
 */
package com.wm.priberix.pages.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieResult;
import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.other.DMPageConfig;
import com.priberix.framework.other.OnActivityResult;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.GsonUtil;
import com.priberix.framework.utils.LottieUtils;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBarV2;
import com.priberix.gaauthentication.GAAuth;
import com.priberix.gaauthentication.callback.AuthCallback;
import com.priberix.gaauthentication.callback.UserOperateCallback;
import com.priberix.gacommon.log.GALog;
import com.priberix.ui.widget.GAEmptyView;
import com.priberix.webview.jsbridge.Js2JBridge;
import com.priberix.webview.webview.IWebChromeClientListener;
import com.priberix.webview.webview.IWebViewClientListener;
import com.priberix.webview.webview.IWebViewPage;
import com.priberix.webview.webview.WebViewPage;
import com.priberix.webview.webview.compat.ISslErrorHandler;
import com.priberix.webview.webview.compat.IWebView;
import com.priberix.webview.webview.compat.JsPromptResult;
import com.priberix.webview.webview.compat.JsResult;
import com.priberix.webview.webview.compat.WebResourceRequest;
import com.priberix.webview.webview.compat.WebResourceResponse;
import com.priberix.webview.webviewX5.DmWebViewX5;
import com.wm.priberix.R;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.model.DefaultModel;
import com.wm.priberix.model.MethodListModel;
import com.wm.priberix.model.ResultSender;
import com.wm.priberix.model.StorageModel;
import com.wm.priberix.model.WebViewModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts one web page and handles the action bar's back and close menu items through onMenuClicked.
 */
public class DMWebViewPage extends BasePage
        implements CustomActionBarV2.MenuListener {
    /**
     * URL to load; onPageWillForwardToMe replaces it with the page URL only when that URL starts
     * with "http", and loadWebUrl skips it while it is empty.
     */
    public String mUrl;
    private DmWebViewX5 mWebView;
    private FrameLayout mWebViewContainer;
    private GAEmptyView mEmptyView;
    private CustomActionBarV2 mCustomActionBar;

    private View mStatusBarBg;

    /**
     * These string flags are matched literally against "true" or "false", so any other value, such
     * as "TRUE" or "1", leaves the default configuration in place.
     */
    public String dmTitle;
    public String dmShowTitleBar; // 不显示titlebar
    public String dmTransTitleBar; // 透明titlebar
    public String dmTransStatusBar; // 透明statusbar
    /**
     * When false, the LOADING state hides the empty view and starts no Lottie animation.
     */
    protected boolean dmNeedShowLoading = true;
    /**
     * Set by onReceivedError and read in onPageFinished, so a page that finishes after an error
     * keeps the failed state; only the retry button clears it.
     */
    protected boolean mLoadPagerError = false;
    private LottieAnimationView mLottieAnimationView;

    /**
     * Receives activity results forwarded by onActivityResult; it may stay null.
     */
    private OnActivityResult mOnActivityResult;

    /**
     * Built in initPageConfig; it is null until onPageInit runs, which is why later readers check
     * it for null.
     */
    private DMPageConfig mPageConfig;


    public DMWebViewPage(Context context) {
        super(context);
    }

    /**
     * Matches both "http" and "https" prefixes; a null url throws.
     */
    public static boolean accept(String url) {
        return url.startsWith("http");
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();

        // initPageConfig must run first because refreshStatusBar and showBackView both read
        // mPageConfig.
        initPageConfig();
        refreshStatusBar();
        showBackView();
        mCustomActionBar.setMenuListener(this);
        mCustomActionBar.refresh();

        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error flag is cleared before the reload; otherwise onPageFinished would
                // report the retried page as failed again.
                mLoadPagerError = false;
                loadWebUrl();
            }
        });
    }

    /**
     * Starts from the action bar's own config and applies the dm* flag overrides on top of it.
     */
    private void initPageConfig() {
        mPageConfig = new DMPageConfig();

        mPageConfig.titleBar = mCustomActionBar.getConfig();
        mPageConfig.statusBar = new DMPageConfig.StatusBarItem(this);

        if (!TextUtils.isEmpty(dmTitle)) {
            mPageConfig.titleBar.title.text = dmTitle;
        }

        if (!TextUtils.isEmpty(dmShowTitleBar)) {
            // Only the exact value "false" hides the title bar; an empty or other value keeps it
            // shown.
            if ("false".equals(dmShowTitleBar)) {
                mPageConfig.titleBar.show = false;
            }
        }

        if (!TextUtils.isEmpty(dmTransTitleBar)) {
            // A transparent title bar gets an empty background colour, overlays the content and
            // loses its bottom line.
            if ("true".equals(dmTransTitleBar)) {
                mPageConfig.titleBar.style.bgColor = "";
                mPageConfig.titleBar.overlayContent = true;
                mPageConfig.titleBar.hasBottomLine = false;
            }
        }

        // The transparent status bar is honoured only when the title bar is hidden or transparent;
        // for example dmShowTitleBar "false" with dmTransStatusBar "true" overlays, but
        // dmTransStatusBar "true" under a visible opaque title bar does not.
        if ((!mPageConfig.titleBar.show
                || (!TextUtils.isEmpty(dmTransTitleBar) && "true".equals(dmTransTitleBar)))
                && !TextUtils.isEmpty(dmTransStatusBar)) {
            if ("true".equals(dmTransStatusBar)) {
                mPageConfig.statusBar.overlayContent = true;
            }
        }
    }

    private void refreshStatusBar() {
        // The placeholder view takes the system status bar height on KitKat and later unless
        // content overlays the status bar; height 0 lets content run under it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mStatusBarBg.getLayoutParams();
        if (AndroidUtil.hasKitkat() && mPageConfig.statusBar != null && !mPageConfig.statusBar.overlayContent) {
            params.height = AndroidUtil.getStatusBarHeight(getContext());
        } else {
            params.height = 0;
        }
        mStatusBarBg.setLayoutParams(params);

        if (mPageConfig.statusBar != null && mPageConfig.statusBar.darkFont) {
            setStatusBarDarkFont(true);
        } else {
            setStatusBarDarkFont(false);
        }

        // With an overlaying or hidden title bar the web container sits directly under the status
        // bar placeholder, otherwise under the action bar; each addRule for BELOW replaces the
        // previous anchor.
        RelativeLayout.LayoutParams webViewContainerParams = (RelativeLayout.LayoutParams) mWebViewContainer.getLayoutParams();
        if (mPageConfig.titleBar != null && (mPageConfig.titleBar.overlayContent || !mPageConfig.titleBar.show)) {
            webViewContainerParams.addRule(RelativeLayout.BELOW, R.id.status_bar_bg);
        } else {
            webViewContainerParams.addRule(RelativeLayout.BELOW, R.id.custom_action_bar);
        }
        mWebViewContainer.setLayoutParams(webViewContainerParams);
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        // A page URL that does not start with "http" is ignored, so a URL set earlier on mUrl is
        // kept.
        String url = getPageUrl();
        if (url != null && url.startsWith("http")) {
            mUrl = url;
        }
        WebViewHelper.setupWebViewWithBridge(mWebView, this, 2, needInterfaceInject());
        final WebViewPage webViewPage = mWebView.getWebViewPage();
        // MethodListModel is injected before the callback listener is added; the other models are
        // injected after it.
        webViewPage.injector.injectObject(new MethodListModel(webViewPage));
        // Returns true when this listener has answered or will answer asynchronously, and false
        // only for a call that passes the block check but is not an Aladdin API.
        webViewPage.jsBridge.js2JBridge.addCallbackListener(new Js2JBridge.IBridge() {

            @Override
            public boolean onCallback(final String param, final Js2JBridge.IResult result) {
                // Empty or malformed JSON is rejected before any parse is attempted.
                if (StringUtil.isEmpty(param)) {
                    ResultSender.sendError(result, "", "");
                    return true;
                }
                if (!GsonUtil.isValidateJson(param)) {
                    ResultSender.sendError(result, "", "");
                    return true;
                }

                AuthModel model = GsonUtil.fromJson(param, AuthModel.class);
                if (model == null) {
                    ResultSender.sendError(result, "", "");
                    return true;
                }

                // _getUserIdSync without a className is answered at once and needs no data; it
                // returns the user id, or null when nobody is logged in.
                if (TextUtils.isEmpty(model.className) && model.method.equals("_getUserIdSync")) {
                    ResultSender.sendResult(result,
                            UserManager.getInstance().isLoggedIn() ? UserManager.getInstance().getUserInfo().id
                                    : null);
                    return true;
                } else {
                    // Every other call must carry a non-empty data map.
                    if (model.getData() == null || model.getData().isEmpty()) {
                        ResultSender.sendError(result, "", "");
                        return true;
                    }
                    // get all the data from jsi
                    HashMap<String, Object> map = model.getData();
                    // trans config
                    if (TextUtils.isEmpty(model.className) && model.method.equals("config")) {
                        // Values go through String.valueOf, so a missing "accessToken" or "appID"
                        // key is passed on as the text "null" rather than as null.
                        GAAuth.INSTANCE.config(String.valueOf(map.get("accessToken")),
                                String.valueOf(map.get("appID")), getContext(), new UserOperateCallback() {
                            @Override
                            public void success(Object data) {
                                ResultSender.sendResult(result, "");
                            }

                            @Override
                            public void failed(HashMap<String, String> map) {
                                ResultSender.sendError(result, map.get("code"), map.get("message"));
                            }


                            @Override
                            public void granted(String data) {
                                ResultSender.sendResult(result, data);
                            }

                            // A refused grant still returns the data to the page and then
                            // navigates back, closing this page.
                            @Override
                            public void refused(String data) {
                                ResultSender.sendResult(result, data);
                                getNavigator().backward();
                            }
                        });
                        return true;
                    }
                    //trans other methods
                    String scopAndMethod = model.className + "." + model.method;
                    GALog.d("model:" + GsonUtil.toJson(model));
                    GALog.d("scopAndMethod:" + scopAndMethod);
                    /**
                     * check to the black list
                     */
                    HashMap isCanUse = GAAuth.INSTANCE.canNotUse(scopAndMethod, String.valueOf(map.get("appID")));
                    GALog.d("isCanuse:" + GsonUtil.toJson(isCanUse));
                    // A non-empty map from the block-list check means the call is refused; its
                    // "code" and "result" entries become the error sent to the page.
                    if (null != isCanUse && isCanUse.size() > 0) {
                        ResultSender.sendError(result, (String) isCanUse.get("code"), (String) isCanUse.get("result"));
                        return true;
                    }

                    /**
                     * check to the white list
                     */
                    if (GAAuth.INSTANCE.isAladdinApi(scopAndMethod, String.valueOf(map.get("appID")))) {
                        // The whole data map is forwarded, and the reply arrives later through the
                        // callback while the listener has already returned true.
                        GAAuth.INSTANCE.invokeAladdinApi(scopAndMethod, model.getData(), new AuthCallback<Object>() {
                            @Override
                            public void failed(HashMap<String, String> map) {
                                ResultSender.sendError(result, map.get("code"), map.get("message"));
                            }

                            @Override
                            public void success(Object data) {
                                ResultSender.sendResult(result, data);
                            }
                        });
                    } else {
                        return false;
                    }
                }
                return true;
            }
        });
        webViewPage.injector.injectObject(new DefaultModel(getContext(), mWebView, this));
        webViewPage.injector.injectObject(new StorageModel());
        webViewPage.injector.injectObject(new WebViewModel(getContext()));
        webViewPage.addWebViewClientListener(new IWebViewClientListener() {

            @Override
            public void onPageStarted(IWebViewPage webViewPage, String s, Bitmap bitmap) {
                // Every navigation start switches to the loading state, which hides the web view.
                setEmptyViewState(EmptyStatus.LOADING);
            }

            @Override
            public void onPageFinished(IWebViewPage webViewPage, String s) {
                if (mLoadPagerError) {
                    setEmptyViewState(EmptyStatus.LOAD_FAILED);
                } else {
                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                }
            }

            @Override
            public void onLoadResource(IWebViewPage webViewPage, String s) {

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(IWebViewPage webViewPage, String s, WebResourceRequest request) {
                return null;
            }

            @Override
            public void onReceivedSslError(IWebView webview, ISslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load; the page is never allowed to proceed.
                handler.cancel();
            }

            @Override
            public void onReceivedError(IWebViewPage webViewPage, int i, String s, String s1, Map<String, String> map) {
                // The flag is set before the state change so that the onPageFinished that follows
                // keeps the failed screen instead of showing content.
                mLoadPagerError = true;
                setEmptyViewState(EmptyStatus.LOAD_FAILED);
            }

            @Override
            public boolean shouldOverrideUrlLoading(IWebViewPage webViewPage, String newUrl, WebResourceRequest request) {
                // The decision is made in processShouldOverrideUrlLoading, where true means the
                // URL was taken away from the web view.
                return processShouldOverrideUrlLoading(newUrl);
            }
        });
        webViewPage.addWebChromeClientListener(new IWebChromeClientListener() {

            @Override
            public void onReceivedTitle(IWebView iWebView, String title) {
                // A fixed dmTitle takes priority over the document title, and the close button is
                // refreshed here because history may have grown with the new page.
                setActionBarTitie(title);
                showCloseView();
            }

            @Override
            public void onProgressChanged(IWebView iWebView, int progress) {

            }

            @Override
            public boolean onJsAlert(IWebView iWebView, String url, String message, JsResult result) {
                return false;
            }

            @Override
            public boolean onJsConfirm(IWebView iWebView, String url, String message, JsResult result) {
                return false;
            }

            @Override
            public boolean onJsPrompt(IWebView iWebView, String url, String message, String defaultValue, JsPromptResult result) {
                return false;
            }
        });

        // Loading comes last so the first page already sees the bridge, the injected objects and
        // the listeners.
        loadWebUrl();
    }

    /**
     * With an empty mUrl nothing is loaded and the views stay in their current state.
     */
    private void loadWebUrl() {
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The web view is paused both on lifecycle pause and when the page is hidden, and resumed
        // in the matching cases.
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onPageWillBeHidden() {
        super.onPageWillBeHidden();
        mWebView.onPause();
    }

    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();
        mWebView.onResume();
    }

    private void setEmptyViewState(EmptyStatus status) {

        // Switches between three states by toggling the web view, the empty view and the Lottie
        // spinner.
        switch (status) {
            case LOADING:
                // The web view is hidden while loading whether or not a loading indicator is
                // shown.
                mWebView.setVisibility(View.GONE);
                if (dmNeedShowLoading) {
                    mEmptyView.showProgress(false);
                    mEmptyView.setVisibility(View.VISIBLE);
                    showProgress();
                }
                else{
                    mEmptyView.setVisibility(View.GONE);
                }
                break;
            case LOAD_SUCCESS:
                mWebView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                hideProgress();
                break;
            case LOAD_FAILED:
                // The failed state shows the network error image and text with a retry button,
                // whose click listener is set in onPageInit.
                mWebView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.hideProgress(false);
                hideProgress();
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                // When the config hides the title bar, the action bar is still made visible on
                // failure so its back and close items can be used.
                if (mPageConfig != null && mPageConfig.titleBar != null && !mPageConfig.titleBar.show) {
                    mCustomActionBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    public void setNeedShowLoading(boolean needShowLoading) {
        // Turning loading off stops any running spinner at once; turning it on only affects the
        // next LOADING state.
        if (!needShowLoading) {
            mEmptyView.hideProgress(false);
            hideProgress();
        }
        this.dmNeedShowLoading = needShowLoading;
    }

    private void showProgress() {
        mLottieAnimationView.setVisibility(View.VISIBLE);
        // The animation is read synchronously from a zip asset on each call; if it cannot be
        // loaded, the view is still made visible but nothing plays.
        LottieResult<LottieComposition> lottieResult = LottieUtils.getZipStreamResultSync(getContext(), "lottie/loading/orange_center.zip");
        if (lottieResult != null && lottieResult.getValue() != null) {
            mLottieAnimationView.setComposition(lottieResult.getValue());
            mLottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
            mLottieAnimationView.playAnimation();
        }
    }

    private void hideProgress() {
        // The animation is cancelled before the view is hidden so that an infinite loop does not
        // keep running while hidden.
        mLottieAnimationView.cancelAnimation();
        mLottieAnimationView.setVisibility(View.GONE);
    }

    public void setOnActivityResult(OnActivityResult onActivityResult) {
        mOnActivityResult = onActivityResult;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the registered handler only after the base page has processed them.
        if (mOnActivityResult != null) {
            mOnActivityResult.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onMenuClicked(DMPageConfig.ConfigItem menuItem) {
        // A null item or an empty type is ignored.
        if (menuItem == null || TextUtils.isEmpty(menuItem.type)) {
            return;
        }

        if ("back".equals(menuItem.type)) {
            // Back steps through the web history first and leaves the page only when there is
            // none; close always leaves the page.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                backward();
            }
        } else if ("close".equals(menuItem.type)) {
            backward();
        }
    }

    private void showBackView() {
        // The back button is shown only when the title bar is configured as shown.
        if (mPageConfig != null && mPageConfig.titleBar != null && mPageConfig.titleBar.show) {
            mCustomActionBar.showBack(true);
        }
    }

    private void showCloseView() {
        if (mPageConfig != null && mPageConfig.titleBar != null && mPageConfig.titleBar.show) {
            // The close button appears only once the web view has history to go back through, so a
            // first page shows back alone.
            if (mWebView.canGoBack()) {
                mCustomActionBar.showClose(true);
            } else {
                mCustomActionBar.showClose(false);
            }
        }
    }

    private void setActionBarTitie(String title) {
        // dmTitle, when set, always wins over titles reported by the web page.
        if (TextUtils.isEmpty(dmTitle)) {
            mCustomActionBar.setTextTitle(title);
        } else {
            mCustomActionBar.setTextTitle(dmTitle);
        }
    }

    /**
     * @param newUrl
     * @return true:  the url has been handled<br />
     * false: the url will be handled by WebView<br />
     */
    private boolean processShouldOverrideUrlLoading(String newUrl) {
        // 拦截微信支付
        if (!TextUtils.isEmpty(newUrl)) {
            // WeChat pay and Alipay URLs are handed to an external app through ACTION_VIEW; if
            // startActivity throws, an alert toast is shown, and true is returned either way so
            // the web view never loads the scheme itself.
            if (newUrl.startsWith("weixin://wap/pay?")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(newUrl);
                    intent.setData(content_url);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showAlertToast(getContext(), "", 1);
                }
                return true;
            } else if (newUrl.startsWith("alipays:") || newUrl.startsWith("alipay")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(newUrl);
                    intent.setData(content_url);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showAlertToast(getContext(), "", 1);
                }
                return true;
            } else if (newUrl.trim().contains("")) {
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(newUrl));
                getContext().startActivity(dialIntent);
                return true;
            }
        }

        return false;
    }

    /**
     * Subclasses return true to have setupWebViewWithBridge inject its interface object into the
     * web view.
     */
    protected boolean needInterfaceInject() {
        return false;
    }

}
