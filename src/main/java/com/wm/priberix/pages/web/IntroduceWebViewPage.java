package com.wm.priberix.pages.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.common.PageCallback;
import com.material.widget.PaperButton;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wm.priberix.AppConfig;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.PrefsHelper;
import com.wm.priberix.dto.HelpUrl;
import com.wm.priberix.dto.UserProtocelBean;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.pages.main.Main;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取url并显示的页面
 */
public class IntroduceWebViewPage extends BasePage implements CustomActionBar.BackListener {

    private static final String TAG = IntroduceWebViewPage.class.getSimpleName();
    public static final String COMMON_TITLE = "COMMON_TITLE";
    public static final String COMMON_LOAD_URL = "COMMON_LOAD_URL";
    /**
     * Page types kept in mType; onPageDidForwardToMe and the protocol response handler branch on
     * these values.
     */
    public static final int TYPE_HELP_CENTER = 1;
    public static final int TYPE_USER_PROTOCOL = 2;
    public static final int TYPE_VIP_INTRODUCTION = 3;//会员介绍
    public static final int TYPE_PRIVACY_PROTOCOL = 4;//隐私政策
    public static final int TYPE_CCB_PROTOCOL = 5;//建行金融服务协议
    //用户协议
    public static final String DEFAULT_USER_PROCOTOL_URL =
            "https://a.shop.example/act/6kDsYVAJNGw.html?hc=header";
    public static final String HELP_FLAG = "help_web_flag";
    //隐私政策
    public static final String DEFAULT_PRIVATE_PROCOTOL_URL =
            "https://a.shop.example/act/bjMyIrLkOTplwt3n.html?hc=header";
    public static final String DEFAULT_DRAGON_VIP_SERVICE_PROCOTOL_URL =
            "https://a.shop.example/act/bjMyIrLkOTplwt3n.html?hc=header";
    private int mType;
    private String mTitle;
    private String webUrl;
    private WebView mWebView;
    private CustomActionBar mCustomActionBar;
    private RelativeLayout rlNodataLayout;
    private PaperButton mNodatabtn;
    /**
     * True only when the three-argument constructor is used; it selects initViewOnFirstLoad over
     * initView and makes back finish the Activity instead of walking WebView history.
     */
    private boolean isUserPrivacy;
    /**
     * Set only by the three-argument constructor and cast to Activity in back(), so it must be an
     * Activity in the privacy flow.
     */
    private Context mContext;

    /**
     * Opens the help center with a fixed title, which is put into the query without encoding.
     */
    public static void actionToHelp() {
        Main.getInstance().getGANavigator().forward("app://"
                + "IntroduceWebViewPage"
                + "?mTitle=" + "帮助中心" + "&mType=" + TYPE_HELP_CENTER);
    }

    /**
     * A null or empty title is left out of the route, so the action bar title is later filled from
     * the loaded document by onReceivedTitle.
     */
    public static void actionToProtocol(String title, int type) {
        if (TextUtils.isEmpty(title)) {
            Main.getInstance().getGANavigator().forward("app://"
                    + "IntroduceWebViewPage"
                    + "?mType=" + type);
        } else {
            Main.getInstance().getGANavigator().forward("app://"
                    + "IntroduceWebViewPage"
                    + "?mTitle=" + title + "&mType=" + type);
        }
    }

    /**
     * Same routing as the two-argument form, but passes callback to forward along with the route.
     */
    public static void actionToProtocol(String title, int type, PageCallback callback) {
        if (TextUtils.isEmpty(title)) {
            Main.getInstance().getGANavigator().forward("app://"
                    + "IntroduceWebViewPage"
                    + "?mType=" + type, callback);
        } else {
            Main.getInstance().getGANavigator().forward("app://"
                    + "IntroduceWebViewPage"
                    + "?mTitle=" + title + "&mType=" + type, callback);
        }
    }

    public static void actionToVipIntroduction(String url) {
        Main.getInstance().getGANavigator().forward("app://"
                + "IntroduceWebViewPage"
                + "?mType=" + TYPE_VIP_INTRODUCTION + "&webUrl=" + Uri.encode(url));
    }

    /**
     * Direct construction for the privacy flow, which calls onPageInit and then
     * onPageDidForwardToMe itself instead of waiting for the navigator; the order matters because
     * init creates mWebView before the forward step loads into it.
     */
    public IntroduceWebViewPage(Context context, int type, boolean isPrivacy) {
        super(context);
        mType = type;
        isUserPrivacy = isPrivacy;
        mContext = context;
        mCustomActionBar.setVisibility(View.GONE);
        onPageInit();
        onPageDidForwardToMe();
    }

    /**
     * Navigator constructor; isUserPrivacy stays false, so onPageInit takes the initView path.
     */
    public IntroduceWebViewPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        if (isUserPrivacy) {
            initViewOnFirstLoad();
        } else {
            initView();
        }
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();

    }


    /**
     * Normal setup: the action bar shows mTitle, the retry button goes back to loading and reruns
     * the help-center request, and the WebView gets WebViewHelper's settings for mode 2.
     */
    protected void initView() {
        mCustomActionBar.setActionBarTitleWider();
        mCustomActionBar.setTitle(mTitle);
        mCustomActionBar.setBackListener(this);
        mNodatabtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingPage();
                getHelpUrl();
            }
        });
        // mWebView is assigned here, so loadUrl and the three state helpers depend on onPageInit
        // having run first.
        mWebView = (WebView) findViewById(R.id.common_webview);
        WebViewHelper.setupWebView(mWebView, this, 2);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Every finished load switches to the loaded state, which also hides the loading
                // dialog set by onPageDidForwardToMe.
                LoadSuccessPage();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // A "tel:" url opens the dialer instead. Returning true keeps the WebView from
                // loading it.
                if (s.startsWith("tel:")) {
                    Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse(s));
                    getContext().startActivity(phoneIntent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, s);
            }



            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only defers to super; the failed state comes from LoadFaliedPage calls in the
                // request paths, not from WebView errors.
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        WebChromeClient client = new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                DMLog.i(TAG, "newProgress: "+newProgress);
                super.onProgressChanged(view, newProgress);

            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                // The document title is used only when the route gave no title, so an explicit
                // mTitle always wins.
                if (TextUtils.isEmpty(mTitle)) {
                    mTitle = s;
                    mCustomActionBar.setTitle(mTitle);
                }
            }
        };
        mWebView.setWebChromeClient(client);
    }

    /**
     * Privacy-flow setup: like initView, but it shows the action bar again, uses WebViewHelper's
     * default settings and logs the received title.
     */
    private void initViewOnFirstLoad() {
        mCustomActionBar.setActionBarTitleWider();
        mCustomActionBar.setVisibility(View.VISIBLE);
        mCustomActionBar.setBackListener(this);
        mNodatabtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingPage();
                getHelpUrl();
            }
        });

        mWebView = (WebView) findViewById(R.id.common_webview);
        WebViewHelper.setupWebViewDefault(mWebView, this);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                LoadSuccessPage();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                if (s.startsWith("tel:")) {
                    Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse(s));
                    getContext().startActivity(phoneIntent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, s);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        WebChromeClient client = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                DMLog.i(TAG, "newProgress: "+newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                if (TextUtils.isEmpty(mTitle)) {
                    mTitle = s;
                    mCustomActionBar.setTitle(mTitle);
                    DMLog.i(TAG, "onReceivedTitle: "+mTitle);
                }
            }
        };
        mWebView.setWebChromeClient(client);
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // Help center requests its url and VIP loads webUrl as given. Every other type, including
        // user, privacy and CCB, goes through the protocol request.
        // The loading state is set before the load starts. LoadSuccessPage or LoadFaliedPage
        // replaces it later.
        LoadingPage();
        if (mType == TYPE_HELP_CENTER) {
            getHelpUrl();
        } else if (mType == TYPE_VIP_INTRODUCTION) {
            loadUrl(webUrl);
        } else {
            getUserProtocolUrl();
        }
    }


    private boolean isPrivacyProtocol() {
        return TYPE_PRIVACY_PROTOCOL == mType;
    }

    private boolean isCcbProtocol() {
        return TYPE_CCB_PROTOCOL == mType;
    }

    private boolean isUserProtocol() {
        return TYPE_USER_PROTOCOL == mType;
    }


    /**
     * 获取帮助中心地址
     */
    public void getHelpUrl() {
        RequestManager requestManager = RequestManager.getInstance();
        requestManager.post(ApiConfig.HelpUrls.helpWebUrl, null, HelpUrl.class, new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                HelpUrl helpUrl = (HelpUrl) data;
                handleHelpUrl(helpUrl);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                showAlertToast(errorMsg);
                LoadFaliedPage();
            }

            @Override
            public void onLoading() {
            }

            public void handleHelpUrl(HelpUrl url) {
                // With a null response nothing is loaded and no state helper runs, so the loading
                // state stays on screen.
                if (url != null) {
                    loadUrl(url.url);
                }
            }
        });
    }

    /**
     * When offline it goes straight to the failed state and sends no request.
     */
    private void getUserProtocolUrl() {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            LoadFaliedPage();
            return;
        }
        //默认用户协议的url地址,网络请求不到的时候加载这个
        final String defaultProtocolUrl = isPrivacyProtocol() ?
                            DEFAULT_PRIVATE_PROCOTOL_URL : DEFAULT_USER_PROCOTOL_URL;

        RequestManager requestManager = RequestManager.getInstance();
        requestManager.post(ApiConfig.ProtocolUrls.protocolUrl, null, UserProtocelBean.class, new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                UserProtocelBean userProtocolUrl = (UserProtocelBean) data;
                handleProtocolBean(userProtocolUrl);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // A request error is not shown as a failure; the default url for the type is
                // loaded instead.
                dismissLoadingDialog();
                loadUrl(defaultProtocolUrl);
            }

            @Override
            public void onLoading() {
            }

            public void handleProtocolBean(UserProtocelBean bean) {
                if (bean != null) {
                    DMLog.e(TAG,"获取用户协议成功");
                    // Urls taken from the response are saved to prefs under sp_privacy_protocol or
                    // sp_user_protocol before loading, while the CCB url is loaded as received
                    // without being stored; e.g. mType 2 with an empty userProtocolUrl loads
                    // DEFAULT_USER_PROCOTOL_URL.
                    if (isPrivacyProtocol()) {
                        if (!StringUtil.isEmpty(bean.privacyProtocol)) {
                            PrefsHelper.putString("sp_privacy_protocol", bean.privacyProtocol);
                            loadUrl(bean.privacyProtocol);
                        } else {
                            loadUrl(defaultProtocolUrl);
                        }
                    } else if (isCcbProtocol()) {
                        loadUrl(bean.ccbPrivacyProtocol);
                    } else if (!StringUtil.isEmpty(bean.userProtocolUrl)) {
                        PrefsHelper.putString("sp_user_protocol", bean.userProtocolUrl);
                        loadUrl(bean.userProtocolUrl);
                    } else {
                        loadUrl(defaultProtocolUrl);
                    }
                } else {
                    loadUrl(defaultProtocolUrl);
                }

            }
        });
    }

    public void loadUrl(String url) {
        // Every load sends the header "Priberix" carrying AppConfig.version.
        mWebView.loadUrl(url, getWebVewHeaders());
    }

    private void LoadSuccessPage() {
        mWebView.setVisibility(View.VISIBLE);
        dismissLoadingDialog();
        rlNodataLayout.setVisibility(View.GONE);
    }

    /**
     * The failed state shows rlNodataLayout, whose mNodatabtn restarts loading.
     */
    private void LoadFaliedPage() {
        mWebView.setVisibility(View.GONE);
        dismissLoadingDialog();
        rlNodataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both the WebView and the no-data layout, so only the loading dialog is visible until a
     * load finishes or fails.
     */
    private void LoadingPage() {
        mWebView.setVisibility(View.GONE);
        showLoadingDialog();
        rlNodataLayout.setVisibility(View.GONE);
    }
    /**
     * Builds a new map on each call, so no caller shares or changes another's headers.
     */
    private Map<String, String> getWebVewHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Priberix", AppConfig.version);
        return headers;
    }

    /**
     * In the privacy flow it finishes the host Activity with result code 2 and an empty Intent.
     * Otherwise it steps back through WebView history first and leaves with "popflow" only when no
     * history remains.
     */
    @Override
    public void back() {
        if(isUserPrivacy){
            Intent i = new Intent();
            ((Activity)mContext).setResult(2,i);
            ((Activity)mContext).finish();
        }else {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                backward("popflow");
            }
        }
    }

    @Override
    public boolean onEnableBackPressed() {
        back();
        return false;
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }
}
