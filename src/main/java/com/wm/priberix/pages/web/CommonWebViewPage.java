/*
 * Hosts a web page inside an app page. Extension parameters and a page config drive the custom
 * title bar, the status bar and where the WebView container sits. onPageInit builds that config
 * first, then onPageWillForwardToMe wires the WebView clients, composes the URL and loads it.
 * While the page lives, it keeps two URL histories: one restores titles on back navigation and the
 * other drives inner page-view reports. It talks to the loaded script through an injected
 * "GalleonAnchor" interface and javascript: URLs, and turns bus events, login changes and activity
 * results into script calls until onPageDestroy drops the listeners registered in onPageInit.
 */
package com.wm.priberix.pages.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.address.po.AddrBean;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.module.event.RequestMonitorEvent;
import com.priberix.framework.module.listener.UserListener;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.other.DMPageConfig;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.GsonUtil;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.NotificationUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBarV2;
import com.priberix.gabridge.web.WebViewClientImp;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.ui.dialog.CommonDialog;
import com.priberix.ui.widget.GAEmptyView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.wm.priberix.R;
import com.wm.priberix.business.bluetooth.BluetoothController;
import com.wm.priberix.business.cache.PrefsHelper;
import com.wm.priberix.business.dto.my.response.WeOntimeResponse;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.business.event.BrandFollowEvent;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.event.OrderWebPayResultEvent;
import com.wm.priberix.business.event.ShanYanOneKeyLoginSuccessEvent;
import com.wm.priberix.business.event.ShareResultEvent;
import com.wm.priberix.business.event.WeOntimeActivatedEvent;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.js.BluetoothWebBridge;
import com.wm.priberix.business.js.DMWebBridge;
import com.wm.priberix.business.js.JSWebPayResult;
import com.wm.priberix.business.js.PayWebBridge;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.config.CheckInRequest;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.homepage.HomePageGotoManager;
import com.wm.priberix.wxapi.WXCallback;

import de.greenrobot.event.EventBus;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 通用的webviewpage，支持其他参数配置title，title bar显示
 */
public class CommonWebViewPage extends BaseCommonWebViewPage implements UserListener, CustomActionBarV2.MenuListener, ActivityResultReceiver {

    /**
     * Set by webViewOnReceivedError and cleared only by the empty view's retry button. While it is
     * true, page-finished shows the failure view and setActionBarTitle shows the bottom-menu title
     * instead of the page title.
     */
    protected boolean mLoadPagerError = false;    //用于记录当前页面是否加载出错
    /* Web头部自定义的ActionBar */
    protected CustomActionBarV2 mCustomActionBar;
    /* Web顶部导航栏 */
    protected View mActionBarView;
    /* Web守护占位的空View */
    protected GAEmptyView mEmptyView;
    /* 用于显示web的布局容器 */
    protected FrameLayout webviewContainer;
    /**
     * Spacer that reserves room for the status bar; refreshStatusBar sets its height either to the
     * bar height or to zero.
     */
    protected View statusBarBg;
    //拓展参数，用于是否隐藏AndroidActionBar
    @Deprecated
    protected boolean hideCustomNavigationBar = false;
    //拓展参数，用于否需要显示AndroidActionBar
    @Deprecated
    protected boolean needTitleBar = true;
    /**
     * Only the value "1" matters: initWebData then flags the page as pre-sale, which changes how
     * reloadWebView picks the URL to load again.
     */
    public String isPreUrl;
    @Deprecated
    protected String priberixShowCartAction;

    protected WebView mWebView;
    protected PageWebViewClient mWebClient;
    protected FileChooserWebChromeClient mWebChromeClient;
    /**
     * Maps a fragment-less URL to the title shown when it was first reached, so webViewGoBack can
     * restore that title after stepping back.
     */
    protected HashMap<String, String> urlToTitleHash = new HashMap<String, String>();
    /**
     * Fragment-less URLs in the order onReceivedTitle reported them. A URL reported again is
     * removed instead of added, so the list follows forward and back moves inside the WebView.
     */
    protected List<String> urls = new ArrayList<String>();
    /**
     * Fragment-less URLs whose load reached 100 percent, each stored once. Its size decides
     * whether back stays inside the WebView and whether the close button shows, and its last
     * entries feed the page-view reports.
     */
    protected List<String> loadUrls = new ArrayList<String>();
    /**
     * Fragment-less URL from the latest title callback; webViewGoBack compares against it to skip
     * the entry of the page being left.
     */
    protected String tempLoadUrl = "";
    /**
     * Last keyboard state sent to the script, so appKeyboardShow is called only when the state
     * flips.
     */
    protected boolean isKeyboardShown = false;

    /**
     * Built by initConfig during onPageInit and replaceable through setConfig; title-bar,
     * status-bar and layout decisions all read it.
     */
    protected DMPageConfig config;

    protected TextView tvUnaction;
    /**
     * Set by login, logout, a one-key login event and a request monitor event of type 2.
     * pageReload then loads the whole page again instead of asking the script to reload itself,
     * and clears the flag.
     */
    private boolean isLoginStateChanged = false;

    /**
     * A value of zero is replaced with 5 when copied into mInType in onPageWillForwardToMe.
     */
    public int webType;
    public String mTitle;
    /**
     * These values are appended unchanged to the URL in initWebData for in-types 9 and 18.
     */
    public String amapId;
    public String addressStr;
    public String wareTotalNum;
    public String checkGiftStock;
    public String tradeConfId;

    //新样式-------------------------------------------------------------------------
    protected String dmTitle;
    protected boolean dmNeedShowLoading = true; //是否需要显示全局loading
    protected boolean dmNeedCloseLoading = true; //成功关闭全局loading
    protected String dmShowShare; //非空且非false:页面右边显示分享 false:不显示
    protected String dmShowCart; //false:不显示购物车 其他:页面右边显示购物车
    protected String dmTransTitleBar; //true:titlebar使用透明背景, 其他:不使用
    protected String dmTransStatusBar; //true:statusbar透明, 其他:不使用
    protected String dmShowTitleBar; //false:不使用titlebar, 其他:使用
    @Deprecated
    protected boolean dmShowBack;
    /**
     * Together with a non-empty dmPartnerName, this enables the one-time disclaimer dialog after a
     * successful load.
     */
    protected boolean dmShowDisclaimer;
    protected String dmPartnerName; //免责声明中展示的合作方名称，弹出后记录为已显示
    //新样式字段-------------------------------------------------------------------------

    protected String mChechInCallback;
    /**
     * Stored along with the callback name by startNotificationSetting. The value 1 selects a
     * different mapping from check-in outcome to status code in onActivityResult.
     */
    protected int mCheckInServer;

    /**
     * Registered by the web bridges. onActivityResult forwards each result to every callback that
     * is set, and onResume calls the resume callback.
     */
    DMWebBridge.ActivityResultCallback mOnActivityResultCallback;
    PayWebBridge.ActivityResultCallback mOnPayActivityResultCallback;
    BluetoothWebBridge.OnResumeCallback mOnResumeCallBack;

    /**
     * The same map is both appended to the URL and passed to forward, so the target page gets the
     * values either way; webType goes in as its decimal string.
     */
    public static void actionToHomePageAct(GANavigator navigator, String url, int webType, String storeId, String venderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("webType", String.valueOf(webType));
        params.put("pageStoreId", storeId);
        params.put("pageVenderId", venderId);
        navigator.forward(WebViewHelper.appendParams(url, params), params);
    }

    /**
     * Passes the title as mTitle together with the type, in the same two ways as the method above.
     */
    @Deprecated
    public static void actionPageIn(GANavigator navigator, String url, String title, int webType) {
        Map<String, Object> params = new HashMap<>();
        params.put("mTitle", title);
        params.put("webType", String.valueOf(webType));
        navigator.forward(WebViewHelper.appendParams(url, params), params);
    }

    /**
     * Fills the pre-miaosha URL template with the two arguments through String.format. It marks
     * the target with isPreUrl "1" so it becomes a pre-sale page, and calls pushFlow before
     * forwarding.
     */
    public static void actionToPreMiaoShaSellPayAct(GANavigator navigator, String urlArg, String extraUrlArg, String storeId, String venderId) {
        String url = String.format(Api.URLS.URL_PRE_MIAOSHA_PAY, urlArg, extraUrlArg);
        Map<String, Object> params = new HashMap<>();
        params.put("mTitle", "结算");
        params.put("webType", String.valueOf(16));
        params.put("isPreUrl", "1");
        params.put("pageStoreId", storeId);
        params.put("pageVenderId", venderId);
        navigator.pushFlow();
        navigator.forward(WebViewHelper.appendParams(url, params), params);
    }

    public CommonWebViewPage(Context context) {
        super(context);
    }

    /**
     * Needs mCustomActionBar to exist already, because the title-bar part of the config is the
     * bar's own config object.
     */
    private void initConfig() {
        config = new DMPageConfig();
        config.titleBar = mCustomActionBar.getConfig();
        config.statusBar = new DMPageConfig.StatusBarItem(this);
    }

    public DMPageConfig getConfig() {
        return config;
    }

    /**
     * 新样式设置配置
     *
     * @param config
     */
    public void setConfig(final DMPageConfig config) {
        // A null config is logged and ignored, so the current one stays in force.
        if (null == config) {
            DMLog.e("BaseCommonWebViewPage", "Can NOT set page config to NULL !!!!");
            return;
        }

        this.config = config;

        // The view refresh runs on the UI thread 200 ms later. The check inside reads the field
        // again, so if several configs are set within that window, the latest one is applied.
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (CommonWebViewPage.this.config != null) {
                    refreshStatusBar();
                    mCustomActionBar.setConfig(CommonWebViewPage.this.config.titleBar);
                    updateCartCount();
                }
            }
        }, 200);
    }

    /**
     * 刷新状态栏样式
     */
    private void refreshStatusBar() {
        //刷新状态栏本身显示
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBarBg.getLayoutParams();
        // Reserves status-bar height only on KitKat or later and only when the status bar does not
        // overlay content; a height of zero lets the content start at the top edge.
        if (AndroidUtil.hasKitkat() && config.statusBar != null && !config.statusBar.overlayContent) {
            params.height = AndroidUtil.getStatusBarHeight(getContext());
        } else {
            params.height = 0;
        }
        statusBarBg.setLayoutParams(params);

        //刷新状态文字样式
        if (config.statusBar != null && config.statusBar.darkFont) {
            setStatusBarDarkFont(true);
        } else {
            setStatusBarDarkFont(false);
        }

        //刷新webview container
        RelativeLayout.LayoutParams containerParam = (RelativeLayout.LayoutParams) webviewContainer.getLayoutParams();
        // When the title bar overlays content or is hidden, the container sits directly under the
        // status-bar spacer; otherwise it sits under the action bar view. Each addRule call for
        // BELOW replaces the previous anchor.
        if (config.titleBar != null && (config.titleBar.overlayContent || !config.titleBar.show)) {
            containerParam.addRule(RelativeLayout.BELOW, R.id.status_bar_bg);
        } else {
            containerParam.addRule(RelativeLayout.BELOW, R.id.mActionBarView);
        }
        webviewContainer.setLayoutParams(containerParam);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();

        DMLog.d("BaseCommonWebViewPage", "dmShowShare:" + dmShowShare);
        DMLog.d("BaseCommonWebViewPage", "dmTitle:" + dmTitle);

        /* 初始化配置*/
        initConfig();

        //刷新自定义的title
        mCustomActionBar.setMenuListener(this);

        // Both registrations are paired with the unregister calls in onPageDestroy.
        UserManager.getInstance().registerUserListener(this);
        EventBus.getDefault().register(this);

        //拓展参数支持测试webviewpage配置部分-切换到使用config
        if (!TextUtils.isEmpty(dmTitle)) config.titleBar.title.text = dmTitle;
        // Any non-empty value other than exactly "false" adds a share item, for example "1" or
        // "true".
        if (!TextUtils.isEmpty(dmShowShare) && !"false".equals(dmShowShare)) {
            config.titleBar.rightMenu.add(
                    new DMPageConfig.ConfigItem("share"));
        }

        // 默认显示购物车，配置为false或设置了dmallShowCartAction时不显示
        boolean dmShowCartTemp = (TextUtils.isEmpty(dmShowCart) ||
                !("false".equals(dmShowCart)))
                && TextUtils.isEmpty(priberixShowCartAction);
        // The cart is shown unless dmShowCart is exactly "false" or priberixShowCartAction is set.
        // It goes in at index 0, so it comes first in the right menu, with the current ware count
        // as its badge.
        if (dmShowCartTemp) {
            DMPageConfig.ConfigItem configItem = new DMPageConfig.ConfigItem("shopcart");
            configItem.num = CartManager.getInstance(getContext()).getWareCount();
            config.titleBar.rightMenu.add(0, configItem);
        }

        // A transparent title bar also overlays the content and drops its bottom line, so the page
        // draws underneath it.
        if (!TextUtils.isEmpty(dmTransTitleBar) && "true".equals(dmTransTitleBar)) {
            config.titleBar.style.bgColor = "#00000000";
            config.titleBar.overlayContent = true;
            config.titleBar.hasBottomLine = false;
        }
        // An explicit "false" hides the bar. Otherwise the two deprecated flags decide, and both
        // at their defaults give a visible bar.
        if (!TextUtils.isEmpty(dmShowTitleBar) && "false".equals(dmShowTitleBar)) {
            config.titleBar.show = false;
        } else {
            config.titleBar.show = !hideCustomNavigationBar && needTitleBar;
        }

        // Reset first, so overlay is on only when the status bar is marked "true" and the title
        // bar is either hidden or transparent. For example, dmShowTitleBar "false" with
        // dmTransStatusBar "true" gives an overlaying status bar.
        config.statusBar.overlayContent = false;
        if ((!config.titleBar.show || (!TextUtils.isEmpty(dmTransTitleBar) && "true".equals(dmTransTitleBar)))
                && !TextUtils.isEmpty(dmTransStatusBar)
                && "true".equals(dmTransStatusBar)) {
            config.statusBar.overlayContent = true;
        }

        /* 使用解耦的布局监听键盘弹起 */
        final KeyboardRelativeLayout keyboardLayout = (KeyboardRelativeLayout) findViewById(R.id.rl_common_webview_layout);
        keyboardLayout.setSoftKeyboardListener(new KeyboardRelativeLayout.OnLayoutChangedListener() {
            @Override
            public void onLayoutChanged() {
                // The keyboard counts as shown when it covers more than a quarter of the screen.
                // On a 2000 px screen the threshold is 500, so a covered height of 800 counts as
                // shown and 300 does not.
                int threshold = AndroidUtil.getScreenHeight(getContext()) / 4;
                int kbh = getKeyboardHeight(keyboardLayout);
                boolean isShown = kbh > threshold;
                float density = AndroidUtil.getDensity(getContext());
                DMLog.d("BaseCommonWebViewPage", "keybordHeight=" + kbh + "," + "threshold=" + threshold);
                // The script hears only about changes, with the height converted to dp plus the
                // screen density. Repeated layout passes with the same state send nothing.
                if (isShown != isKeyboardShown) {
                    mWebView.loadUrl("javascript:appKeyboardShow(" + isShown + "," + AndroidUtil.px2dip(getContext(), kbh) + "," + density + ")");
                    DMLog.d("BaseCommonWebViewPage", "keyboard show -->" + isShown + ", height=" +
                            AndroidUtil.px2dip(getContext(), kbh) + ",density=" + density);
                }
                isKeyboardShown = isShown;
            }
        });

        /* 强行刷新配置 使其生效**/
        mCustomActionBar.refresh();

        //刷新状态栏
        refreshStatusBar();
    }

    /**
     * Returns how far the layout's bottom edge in the window lies below the bottom of the visible
     * display frame. With the layout at y 0, 2000 px high and a visible bottom of 1200, the result
     * is 800; with no keyboard it stays small.
     */
    private int getKeyboardHeight(View rootLayout) {
        Rect r = new Rect();
        int[] location = new int[2];

        rootLayout.getLocationInWindow(location);

        int srollHeight = (location[1] + rootLayout.getHeight());

        rootLayout.getWindowVisibleDisplayFrame(r);

        int heightDiff = srollHeight - r.bottom;

        return heightDiff;
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
        // Once at least two inner URLs have loaded, pausing reports a view for the current inner
        // URL with backToMe set, but leaves the list unchanged.
        int count = loadUrls.size();
        if (count >= 2) {
            backToMe = true;
            pageUrl = loadUrls.get(count - 1);
            onReportPagePV(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
        DMLog.e("onResume called....");

        // The resume callback set by the bluetooth bridge runs after the WebView itself resumes.
        if (mOnResumeCallBack != null) {
            mOnResumeCallBack.onResume();
        }
    }

    @Override
    public void onPageWillBeHidden() {
        super.onPageWillBeHidden();
        // The WebView is paused and resumed on page hide and show as well as on activity pause and
        // resume.
        mWebView.onPause();
    }

    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();
        mWebView.onResume();
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        /* 获取地址上的参数**/
        Map<String, String> params = pageParams;
        // The address arrives as JSON text and is parsed into mAddressInfo, which later supplies
        // URL parameters and the pre-sell cookie.
        if (null != addressStr && addressStr.length() > 0)
            mAddressInfo = GsonUtil.fromJson(addressStr, AddrBean.class);

		/* 获取传入参数*/
        mInType = webType == 0 ? 5 : webType;

        // Settings are applied before the clients are attached and before the URL loads; the
        // second argument is the same needInterfaceInject result that gates the interface added
        // below.
        initWebSettings(mWebView, needInterfaceInject());

        mWebClient = new ShareWebViewClient(this, getContext(), navigator, mWebView);
        mWebView.setWebViewClient(mWebClient);

        mWebChromeClient = new FileChooserWebChromeClient(getContext(), mWebView, mWebClient) {
            //Set title
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title) && (!view.getTitle().startsWith("http://")) && (!view.getTitle().startsWith("https://"))) {
                    //Set actionbar title
                    setActionBarTitle(title);
                }
                tempLoadUrl = view.getUrl();
                tempLoadUrl = tempLoadUrl.split("#")[0];
                // A URL already in urls counts as a return to it and is removed. A new URL is
                // appended, with the title the bar shows now, or the received title if the bar
                // config has none.
                if (urls.contains(tempLoadUrl)) {
                    //When backward, remove it
                    urls.remove(tempLoadUrl);
                } else {//When forward, put in list
                    urls.add(tempLoadUrl);
                    if (null != mCustomActionBar && null != mCustomActionBar.getConfig() && null != mCustomActionBar.getConfig().title)
                        urlToTitleHash.put(tempLoadUrl, mCustomActionBar.getConfig().title.text);
                    else
                        urlToTitleHash.put(tempLoadUrl, title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 percent, the finished URL is recorded for page-view reporting, and the
                // close button is then updated from the new history length.
                if (newProgress == 100) {
                    String url = view.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        reportPVByInnerForward(url);
                    }
                    showCloseView();
                }
            }
        };

        //set chromeclient
        mWebView.setWebChromeClient(mWebChromeClient);

        if (needInterfaceInject()) {
            // Exposes this page to scripts as GalleonAnchor; back() and pageReload() get their
            // answers through checkGalleonAnchorBack and checkGalleonAnchorReload on this object.
            mWebView.addJavascriptInterface(this, "GalleonAnchor");
        }

        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry clears the error flag first, so the next page-finished shows the page
                // instead of the failure view.
                mLoadPagerError = false;
                reloadWebView(false);
            }
        });

        initWebData();
        // The page counts as a main page only when Main recognizes its URL and isMainPage was
        // already true. A main page hides the back button and shows the bottom nav bar; any other
        // page does the reverse.
        if (Main.getInstance().isMainPage(getPageUrl()) && isMainPage) {
            isMainPage = true;
            showBackView(false);
            Main.getInstance().getNavBarView().setVisibility(true, true);
        } else {
            isMainPage = false;
            showBackView(true);
            Main.getInstance().getNavBarView().setVisibility(false, true);
        }

        // The load comes last, after URL composition, clients and the back and nav-bar state are
        // in place.
        loadWebUrl();
    }

    @Override
    public void setOnActivityResultCallback(DMWebBridge.ActivityResultCallback callback) {
        mOnActivityResultCallback = callback;
    }

    public void setOnResumeCallback(BluetoothWebBridge.OnResumeCallback callback) {
        mOnResumeCallBack = callback;
    }

    public void setPayOnActivityResultCallback(PayWebBridge.ActivityResultCallback callback) {
        mOnPayActivityResultCallback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result goes to the base class, both bridge callbacks and the chrome client in turn;
        // none of them stops the others from receiving it.
        super.onActivityResult(requestCode, resultCode, data);
        if (mOnActivityResultCallback != null) {
            mOnActivityResultCallback.onActivityResult(requestCode, resultCode, data);
        }
        if (mOnPayActivityResultCallback != null) {
            mOnPayActivityResultCallback.onActivityResult(requestCode, resultCode, data);
        }

        if (mWebChromeClient != null) {
            mWebChromeClient.onActivityResult(requestCode, resultCode, data);
        }

        // 10011 is the request code startNotificationSetting uses to open the notification
        // settings. The check-in is posted only when a script callback name was stored there.
        if (requestCode == 10011 && !StringUtil.isEmpty(mChechInCallback)) {
            //签到 android回调返回
            CheckInRequest.postCheckIn(mCheckInServer, new RequestListener() {
                @Override
                public void onLoading() {
                }

                @Override
                public void onSuccess(Object obj) {
                    BasePo result = (BasePo) obj;
                    handleCheckInResponse(result);
                }

                public void handleCheckInResponse(BasePo po) {
                    boolean notificationStatus = NotificationUtil.isNotificationEnabled(getContext());
                    // With server flag 1 the code is "1" if notifications are now enabled and "2"
                    // if not; any other flag gives "0". The script call is posted to the WebView.
                    final String statusCode = (mCheckInServer == 1) ? (notificationStatus ? "1" : "2") : "0";

                    /**
                     * 通过post在WebView中调用js回调
                     */
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            final String url = "javascript:" + mChechInCallback + "(" + statusCode + ")";
                            DMLog.d(url);
                            mWebView.loadUrl(url);
                        }
                    });
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    boolean notificationStatus = NotificationUtil.isNotificationEnabled(getContext());
                    // On error the mapping is different: flag 1 gives "0", and any other flag
                    // gives "1" or "2" depending on the notification state.
                    final String statusCode = (mCheckInServer == 1) ? "0" : (notificationStatus ? "1" : "2");
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            final String url = "javascript:" + mChechInCallback + "(" + statusCode + ")";
                            DMLog.d(url);
                            mWebView.loadUrl(url);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();

        //显示自定义返回键--判断是否需要显示返回键
        if (!Main.getInstance().getNavBarView().isBarVisible()) {
            if (config != null && config.titleBar != null && config.titleBar.show) {
                mCustomActionBar.showBack(true);
            }
        }
        AndroidUtil.hideKeyboard(baseActivity);
    }

    private void showCartView() {
        if (!TextUtils.isEmpty(dmShowCart) && "false".equals(dmShowCart)) {
            showCartView(false);
        } else if (!TextUtils.isEmpty(priberixShowCartAction)) {
            showCartView(false);
        } else {
            showCartView(true);
        }
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        // Undoes the registrations made in onPageInit and releases the shared bluetooth
        // controller.
        UserManager.getInstance().unregisterUserListener(this);
        EventBus.getDefault().unregister(this);
        AndroidUtil.hideKeyboard(baseActivity);

        BluetoothController.getInstance().release();
    }

    /**
     * 初始化webview页面的
     */
    private void initWebData() {
        // Only a page URL starting with "http" replaces mUrl; any other value leaves mUrl as it
        // was.
        final String url = getPageUrl();
        if (url != null && url.startsWith("http")) {
            mUrl = url;
        }
        if (isPreUrl != null && isPreUrl.equals("1")) {
            isPreSaleWeb = true;
        }
        // In-types 5 and 6 keep the URL and remember it for reloads. Types 9 and 18 get store,
        // order and address parameters appended. Any other type is left untouched, and
        // mPreProcessUrl is not set here.
        if (mInType == 6 || mInType == 5) {
            mPreProcessUrl = mUrl;
        } else if (mInType == 9 || mInType == 18) {
            StringBuilder mutaUrl = new StringBuilder(mUrl);
            if (mUrl.contains("#")) {
                if (mUrl.substring(mUrl.indexOf("#")).contains(":")) {
                    mutaUrl.append("&");
                } else {
                    mutaUrl.append(":");
                }
            } else {
                if (mUrl.contains("?")) {
                    mutaUrl.append("&");
                } else {
                    mutaUrl.append("?");
                }
            }
            // Store, order and location values are appended as they are; only the address fields
            // below are URL-encoded, and each is added only when non-empty.
            mutaUrl.append("venderId=").append(pageVenderId).append("&storeId=").append(pageStoreId).append("&checkGiftStock=").append(checkGiftStock).
                    append("&wareTotalNum=").append(wareTotalNum).append("&tradeConfId=").append(tradeConfId).append("&amapId=").append(amapId).
                    append("&from=android").append("&dmfrom=android");
            if (mAddressInfo != null) {
                if (!TextUtils.isEmpty(mAddressInfo.phone)) {
                    mutaUrl.append("&mobilPhone=").append(URLEncoder.encode(mAddressInfo.phone));
                }
                if (!TextUtils.isEmpty(mAddressInfo.address)) {
                    mutaUrl.append("&addressDetail=").append(URLEncoder.encode(mAddressInfo.address));
                }
                if (!TextUtils.isEmpty(mAddressInfo.name)) {
                    mutaUrl.append("&consignee=").append(URLEncoder.encode(mAddressInfo.name));
                }
            }
            mUrl = mutaUrl.toString();
        }
        DMLog.i("BaseCommonWebViewPage", "url:" + mUrl);
        // The cache mode is chosen from the final URL, after all parameters are added.
        WebViewHelper.applyCacheMode(mWebView, mUrl);
    }

    /**
     * 设置对外地址页面
     *
     * @param url
     */
    @Override
    public void setPageUrl(final String url) {
        this.pageUrl = url;
    }

    /**
     * 加载WebUrl动作
     */
    private void loadWebUrl() {
        // The bar is refreshed only when its current visibility disagrees with the config's show
        // flag.
        if (null != config &&
                null != config.titleBar &&
                config.titleBar.show != (mCustomActionBar.getVisibility() == View.VISIBLE)) {
            mCustomActionBar.refresh();
        }
        // When offline, the failure view replaces the load, unless the URL is one that is served
        // locally.
        if (!NetworkUtil.isNetworkAvailable(getContext()) && !WebViewClientImp.needInterceptToLocal(mUrl)) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
        } else {
            if (!TextUtils.isEmpty(mUrl)) {
                // Cookies built from this page and the address are set for the URL before loadUrl
                // runs. An empty URL skips the cookies but still calls loadUrl.
                String cookies2Set = WebCookieHelper.buildPreSellCookie(this, this.mAddressInfo);
                WebCookieHelper.setCookies(this, mUrl, cookies2Set);
            }
            DMLog.d("BaseCommonWebViewPage", "load url=" + mUrl);
            mWebView.loadUrl(mUrl, getWebVewHeaders());
        }
    }

    @Override
    public boolean onEnableBackPressed() {
        // Returns false when the nav bar consumed the press or when back() was started here. A
        // main-page URL returns true without touching the WebView.
        if (Main.getInstance().getNavBarView() != null && Main.getInstance().getNavBarView().handleBackPressed()) {
            return false;
        }

        if (Main.getInstance().isMainPage(getPageUrl())) {
            return true;
        }

        back();
        return false;
    }

    /**
     * Used when the script has no anchor back handler: goes back inside the WebView if it can,
     * otherwise leaves the page.
     */
    private void backProcessForOldVersion() {
        //web返回处理
        if (mWebView.canGoBack()) {
            webViewGoBack();
        } else {
            backward();
        }
    }

    /**
     * Script calls arrive off the UI thread, so the work is moved onto it. True hands back
     * navigation to the page's galleon.anchor.back; false uses the native history.
     */
    @JavascriptInterface
    public void checkGalleonAnchorBack(final boolean ifReturn) {
        DMLog.d("BaseCommonWebViewPage", "js check back 返回：" + ifReturn);
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DMLog.d("BaseCommonWebViewPage", "run checkGalleonAnchorBack：" + ifReturn);
                if (ifReturn) {
                    // The handler runs from a zero-delay timeout and only if it still exists at
                    // that moment.
                    mWebView.loadUrl("javascript:setTimeout(function()" +
                            "{ galleon.anchor.back && galleon.anchor.back()},0);");
                } else {
                    backProcessForOldVersion();
                }
            }
        });
    }

    @Override
    public void anchorBack() {
        // Unlike back(), this never asks the script: it goes back in WebView history if possible,
        // otherwise it leaves through the navigator.
        super.anchorBack();
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DMLog.d("BaseCommonWebViewPage", "run anchorBack");
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    navigator.backward();
                }
            }
        });
    }

    /**
     * With at most one inner URL loaded, back leaves the page. Otherwise the WebView goes back, a
     * back page view is reported, and the previous entry's title is restored.
     */
    private void webViewGoBack() {
        if (loadUrls.size() <= 1) {
            backward();
        } else {
            mWebView.goBack();

            reportPVByInnerBackward();

            // Example: urls [A,B,C] with tempLoadUrl C. C is popped, B supplies the title, and B
            // is popped too because more than one entry remained, leaving [A]. A later title
            // callback for B then appends B again instead of removing it.
            if (urls.size() > 0) {
                String latestUrl = urls.remove(urls.size() - 1);
                String title = urlToTitleHash.get(latestUrl);
                if (latestUrl.equals(tempLoadUrl)) {
                    if (urls.size() > 0) {
                        latestUrl = urls.get(urls.size() - 1);
                        title = urlToTitleHash.get(latestUrl);
                        if (urls.size() > 1) {
                            urls.remove(urls.size() - 1);
                            urlToTitleHash.remove(latestUrl);
                        }
                    }
                }
                // An empty or missing title leaves the bar's current text.
                if (title != null && !title.equals("")) {
                    setActionBarTitle(title);
                }
            }
        }
    }

    @Override
    public void onMenuClicked(final DMPageConfig.ConfigItem item) {
        // Items without a type are ignored, even if they carry an action or onClick.
        if (null == item || TextUtils.isEmpty(item.type)) {
            return;
        }
        // An item with an action or onClick is handled entirely by those, and its type is never
        // checked.
        if (processMenuClickedEvent(item)) return;

        if ("back".equals(item.type)) {
            back();
        } else if ("shopcart".equals(item.type)) {
            navigator.forward("app://DMShopcartPage");
        } else if ("share".equals(item.type)) {
            actionShareForHtml();
        } else if ("close".equals(item.type)) {
            navigator.backward();
        }
    }


    private boolean processMenuClickedEvent(DMPageConfig.ConfigItem configItem) {
        if (TextUtils.isEmpty(configItem.action) && TextUtils.isEmpty(configItem.onClick)) return false;
        // Both can run for one item: the action goes through the navigator, and onClick is loaded
        // as a URL in the WebView, so a javascript: string there runs in the page.
        if (!TextUtils.isEmpty(configItem.action)) navigator.forward(configItem.action);
        if (!TextUtils.isEmpty(configItem.onClick)) mWebView.loadUrl(configItem.onClick);
        return true;
    }

    public void back() {
        DMLog.d("BaseCommonWebViewPage", "js check back-->url=" + mWebView.getUrl());
        // With no URL loaded, the page leaves at once. Otherwise a script checks for
        // galleon.anchor.back and answers through GalleonAnchor.checkGalleonAnchorBack, which does
        // the real back step; the evaluation result is only logged.
        if (TextUtils.isEmpty(mWebView.getUrl())) {
            backward();
        } else {
            String jsScript = "javascript:" +
                    "(function(){ if (window.galleon && window.galleon.anchor && " +
                    "window.galleon.anchor.back){ " +
                    "console.log('anchor back true');" +
                    "GalleonAnchor.checkGalleonAnchorBack(true);} else { " +
                    "console.log('anchor back false'); " +
                    "GalleonAnchor.checkGalleonAnchorBack(false); }})();";
            mWebView.evaluateJavascript(jsScript, new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    String result = (String) value;
                    handleJsResult(result);
                }

                public void handleJsResult(String value) {
                    DMLog.d("BaseCommonWebViewPage", "js check back value:" + value);
                }
            });
        }
    }

    @Override
    public void webViewOnPageStarted(WebView webview, final String url) {
        // Every page start hides the WebView and shows the loading state, including navigations
        // inside the page.
        setEmptyViewState(EmptyStatus.LOADING);
    }

    @Override
    public void webViewOnPageFinished(WebView webview, final String url) {
        // The error flag wins over the finish callback, because a failed load still reports that
        // it finished.
        if (mLoadPagerError) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
        } else {
            setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
        }

        //分享title
        mSharePageUrl = url;
        DMLog.i("BaseCommonWebViewPage", "mpageUrl:" + mSharePageUrl);
        // Share metadata is read from named meta tags, one script call per field, each passing a
        // tag's content to window.HTMLOUT.
        mWebView.loadUrl("javascript:window.HTMLOUT.processTitle(document.getElementsByName" +
                "('share_title')[0].content);");
        mWebView.loadUrl("javascript:window.HTMLOUT" +
                ".processDesc(document.getElementsByName('share_description')[0].content);");
        mWebView.loadUrl("javascript:window.HTMLOUT" +
                ".processImageUri(document.getElementsByName('share_image')[0].content);");
        mWebView.loadUrl("javascript:window.HTMLOUT" +
                ".processUrL(document.getElementsByName('share_url')[0].content);");
        mWebView.loadUrl("javascript:window.HTMLOUT" +
                ".processId(document.getElementsByName('share_id')[0].content);");
        mWebView.loadUrl("javascript:window.HTMLOUT" +
                ".processType(document.getElementsByName('share_type')[0].content);");


        /* H5分享到小程序所需参数 */
        mWebView.loadUrl("javascript:window.HTMLOUT" +
                ".processMpId(document.getElementsByName('mp_id')[0].content);");
        mWebView.loadUrl("javascript:window.HTMLOUT" +
                ".processMpPath(document.getElementsByName('mp_path')[0].content);");
        mWebView.loadUrl("javascript:window.HTMLOUT" +
                ".processOnlyMp(document.getElementsByName('only_mp')[0].content);");
        mWebView.loadUrl("javascript:window.HTMLOUT" +
                ".processMpImgUrl(document.getElementsByName('mp_hd_image')[0].content);");

        mWebView.loadUrl("javascript:window.HTMLOUT" +
                ".processPlatform(document.getElementsByName('platform')[0].content);");


        // onPageLoadFinished receives the URL escaped for a single-quoted literal, 200 ms after
        // the finish callback.
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                String invokeJs = "javascript:onPageLoadFinished('" + escapeJsString(url) + "');";
                DMLog.d("BaseCommonWebViewPage", "call js ->" + invokeJs);
                mWebView.loadUrl(invokeJs);
            }
        }, 200);

        try {
            // A URL whose path ends in ".pdf" makes the page go back without animation one second
            // after finishing. A URL that java.net.URL cannot parse only prints the exception.
            String path = new URL(url).getPath();
            if (!TextUtils.isEmpty(path) && path.endsWith(".pdf")) {
                //PDF文件，直接返回
                ThreadUtils.postOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        backward("@animate=null"); //无动画
                    }
                }, 1000);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void webViewOnReceivedError() {
        // Remembered until retry, so later finish and title callbacks keep showing the failure
        // state.
        mLoadPagerError = true;
        setEmptyViewState(EmptyStatus.LOAD_FAILED);
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    public static boolean accept(String url) {
        return url.startsWith("http") || url.startsWith("file");
    }

    @Override
    public void onUserLoginFailed(String errorCode, String errorMessage) {

    }

    @Override
    public void onUserLoginInProgress() {

    }

    @Override
    public void onUserLogin() {
        // Login and logout only set the flag, and the reload waits for the next pageReload.
        isLoginStateChanged = true;
    }

    @Override
    public void onUserLogout() {
        isLoginStateChanged = true;
    }

    /**
     * Non-pre-sale pages reload the URL composed on first load. Pre-sale pages reload the last
     * entry in urls, or keep mUrl when the list is empty. With netWorkCheck set, the WebView also
     * reloads after the load call.
     */
    private void reloadWebView(boolean netWorkCheck) {
        //是否是预售商品
        if (!isPreSaleWeb) {
            mUrl = mPreProcessUrl;
        } else {
            if (urls.size() > 0) {
                mUrl = urls.get(urls.size() - 1);
            }
        }
        loadWebUrl();
        if (netWorkCheck) {
            mWebView.reload();
        }
    }

    @Override
    public void pageReload() {
        super.pageReload();

        // After a login change the whole page loads again. Otherwise the script is asked whether
        // it has galleon.anchor.reload and answers through checkGalleonAnchorReload.
        if (isLoginStateChanged) {
            //重载h5页面
            reloadWebView(true);
            isLoginStateChanged = false;
        } else {
            String jsScript = "javascript:" +
                    "(function(){ if (window.galleon && window.galleon.anchor && " +
                    "window.galleon.anchor.reload) { " +
                    "console.log('anchor reload true');" +
                    "GalleonAnchor.checkGalleonAnchorReload(true);} else {" +
                    "console.log('anchor reload false'); " +
                    "GalleonAnchor.checkGalleonAnchorReload(false); }})();";
            mWebView.loadUrl(jsScript);
        }
    }

    @JavascriptInterface
    public void checkGalleonAnchorReload(final boolean ifReload) {
        // On true, the script's navigator fields are set from this page's URLs and positions
        // before its reload handler is called. On false, nothing happens.
        DMLog.d("BaseCommonWebViewPage", "js check reload 返回：" + ifReload);
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DMLog.d("BaseCommonWebViewPage", "run js check reload 返回：" + ifReload);
                if (ifReload) {
                    String currentPageUrl = CommonWebViewPage.this.pageUrl;
                    String currentPrePageUrl = CommonWebViewPage.this.prePageUrl;
                    int currentPagePos = CommonWebViewPage.this.pagePos;
                    int currentPrePagePos = CommonWebViewPage.this.prepos;
                    mWebView.loadUrl("javascript:" +
                            "galleon.Navigator.currentUrl='" + escapeJsString(currentPageUrl) + "';" +
                            "galleon.Navigator.prevUrl='" + escapeJsString(currentPrePageUrl) + "';" +
                            "galleon.Navigator.currentPos=" + currentPagePos + ";" +
                            "galleon.Navigator.prevPos=" + currentPrePagePos + ";" +
                            "setTimeout(function(){ galleon.anchor.reload && " +
                            "galleon.anchor.reload()},0);");

                }
            }
        });

    }

    /**
     * Escapes a value for a single- or double-quoted JS literal inside a javascript: URL. Quotes,
     * backslash and line breaks are escaped, "<" and "%" become hex escapes, and U+2028/U+2029 are
     * written as escapes. A null value becomes the text "null". For example, it's becomes it\'s.
     */
    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\x3c"); break;
                case '%': sb.append("\\x25"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private String getJSNativeAddCartHandler(boolean success) {
        // Success becomes 1 or 0, and both it and the current cart count are passed to the script
        // as quoted strings.
        int successNum = success ? 1 : 0;
        int wareCount = CartManager.getInstance(getContext()).getWareCount();
        return "javascript:nativeAddCartHandler('" + successNum + "','" + wareCount + "')";
    }

    public void onEventMainThread(BaseEvent baseEvent) {
        // EventBus calls these handlers on the main thread, and the concrete event class selects
        // the script callback that runs.
        DMLog.i("BaseCommonWebViewPage", "onEventMainThread, event=" + baseEvent.toString());
        if (baseEvent instanceof CartUpdateEvent) {
            dismissLoadingDialog();
            CartUpdateEvent cartUpdateEvent = (CartUpdateEvent) baseEvent;
            // The toast appears only for additions, and only while the top page is a page of this
            // class; the badge and the script are updated in every case.
            if ((GANavigator.getInstance().getTopPage() instanceof CommonWebViewPage) &&
                    cartUpdateEvent.type == CartUpdateEvent.TYPE_ADD) {
                ToastUtil.showSuccessToast(getContext(), "加入购物车成功", Toast.LENGTH_SHORT);
            }
            updateCartCount();

            //通知h5 购物车数量
            mWebView.loadUrl(getJSNativeAddCartHandler(true));

        } else if (baseEvent instanceof CartErrorEvent) {
            dismissLoadingDialog();

            //通知h5 购物车数量
            mWebView.loadUrl(getJSNativeAddCartHandler(false));

        } else if (baseEvent instanceof ShareResultEvent) {
            ShareResultEvent shareResultEvent = (ShareResultEvent) baseEvent;
            if (mWebView != null) {
                /**
                 * 兼容老接口---只有三个参数+回调名称可以
                 */
                String methodOld = "onShared(" + shareResultEvent.shareResultCode + ",'" +
                        escapeJsString(shareResultEvent.shareParams.sharePlatform) + "','" +
                        escapeJsString(shareResultEvent.shareParams.url) + "')";


                /**
                 * 新接口-提供六个参数+回调
                 */
                String methodNew = "onShared(" + shareResultEvent.shareResultCode + ",'" +
                        escapeJsString(shareResultEvent.shareParams.sharePlatform) + "','" +
                        escapeJsString(shareResultEvent.shareParams.url) + "','" +
                        escapeJsString(shareResultEvent.shareParams.title) + "','" +
                        escapeJsString(shareResultEvent.shareParams.info) + "','" +
                        escapeJsString(shareResultEvent.shareParams.imgUrl) + "')";
                DMLog.i("BaseCommonWebViewPage", "methodOld：" + methodOld);
                DMLog.i("BaseCommonWebViewPage", "methodNew：" + methodNew);
                // Both the three-argument and the six-argument calls are sent one after another,
                // so a page with onShared is called twice.
                mWebView.loadUrl("javascript:" + methodOld);
                mWebView.loadUrl("javascript:" + methodNew);
            }
        } else if (baseEvent instanceof BrandFollowEvent) {
            BrandFollowEvent brandFollowEvent = (BrandFollowEvent) baseEvent;
            // Only successful changes reach the page: 1 for follow, 0 for unfollow, followed by
            // the brand house id.
            if (brandFollowEvent.isSuccess) {
                final String jsCall = "javascript:followBrandCallback('" + (brandFollowEvent.follow ? 1 : 0) + "','" + brandFollowEvent.brandHouseId + "')";
                mWebView.loadUrl(jsCall);
            }
        } else if (baseEvent instanceof ShanYanOneKeyLoginSuccessEvent) {
            // The flag is set first, so the pageReload call takes the full-reload path.
            isLoginStateChanged = true;
            pageReload();
        }
    }

    public void onEventMainThread(RequestMonitorEvent requestMonitorEvent) {
        switch (requestMonitorEvent.type) {
            // Only type 2 matters here; it marks the login state as changed for the next
            // pageReload.
            case 2:
                isLoginStateChanged = true;
                break;
        }
    }

    public void onEventMainThread(WXCallback event) {
        // Only type 1 is forwarded to onWXAuth, with each of its four fields escaped as a quoted
        // string.
        if (event != null && event.type == 1) {
            mWebView.loadUrl("javascript:onWXAuth('" + escapeJsString(event.data.phone) + "','" + escapeJsString(event.data.openId) + "','" + escapeJsString(event.data.nickName) + "','" + escapeJsString(event.data.avatar) + "')");
        }
    }

    public void onEventMainThread(WeOntimeActivatedEvent event) {
        getWeOntimeNonceSign();
    }

    /**
     * 获取nonce sign并传给H5
     */
    private void getWeOntimeNonceSign() {
        Map<String, String> params = null;

        // On success the response is serialized back to JSON and passed to setupNonceSign; a null
        // response, errors and loading notices do nothing.
        RequestManager.getInstance().post(ApiConfig.OnTimeParamUrls.weOnTimeParamUrl,
                params,
                WeOntimeResponse.class,
                new RequestListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        WeOntimeResponse response = (WeOntimeResponse) obj;
                        handleNonceResponse(response);
                    }

                    public void handleNonceResponse(WeOntimeResponse response) {
                        if (response == null) {
                            return;
                        }
                        String detail = GsonUtil.toJson(response);
                        String url = "javascript:setupNonceSign('" + detail + "')";
                        DMLog.e("ulr===" + url);
                        mWebView.loadUrl(url);
                    }

                    @Override
                    public void onError(String errorCode, String message) {

                    }

                    @Override
                    public void onLoading() {

                    }
                });
    }

    /**
     * 支付结果告诉回调
     *
     * @param event
     */
    public void onEventMainThread(OrderWebPayResultEvent event) {
        if (event == null) return;
        // The payment state and error message are wrapped as JSON and passed to
        // checkPayStatusToNavigate.
        JSWebPayResult JSWebPayResult = new JSWebPayResult(event.payResultState, event.errorMsg);
        String url = "javascript:checkPayStatusToNavigate('" + JSWebPayResult.toJsonString() + "')";
        DMLog.d("BaseCommonWebViewPage", "page notifyStatusToWeb =" + url);
        mWebView.loadUrl(url);
    }

    private void updateCartCount() {
        // The badge count goes to the custom bar only when the bottom nav bar is hidden.
        if (!Main.getInstance().getNavBarView().isBarVisible()) {
            int wareCount = CartManager.getInstance(getContext()).getWareCount();
            mCustomActionBar.setCartCount(wareCount);
        }
    }

    @Override
    public void setActionBarTitle(String webPageTitle) {
        // After a failed load, the bottom-menu title is used, or an empty title when the nav bar
        // is hidden; with neither, the bar keeps its text. Otherwise a non-empty dmTitle overrides
        // the page title.
        if (mLoadPagerError) {
            String configTitle = null;

            if (null != HomePageGotoManager.getInstance().getBottomMenu()) {
                configTitle = HomePageGotoManager.getInstance().getBottomMenu().title;
            }

            if (!Main.getInstance().getNavBarView().isBarVisible()) {
                configTitle = "";
            }

            if (configTitle != null) {
                mCustomActionBar.setTextTitle(configTitle);
            }
        } else {
            if (TextUtils.isEmpty(dmTitle)) {
                mCustomActionBar.setTextTitle(webPageTitle);
            } else {
                mCustomActionBar.setTextTitle(dmTitle);
            }
        }
        // webPageTitle keeps the page's own title whatever text the bar ended up showing, with
        // null stored as "".
        if (!TextUtils.isEmpty(webPageTitle)) {
            this.webPageTitle = webPageTitle;
        } else {
            this.webPageTitle = "";
        }
    }

    @Override
    public void showBackView(boolean b) {
        mCustomActionBar.showBack(b);
    }

    @Override
    public void showCartView(boolean b) {
        mCustomActionBar.showShopCart(b);
        // Showing the cart refreshes its count; hiding it resets the count to 0.
        if (b) {
            updateCartCount();
        } else {
            mCustomActionBar.setCartCount(0);
        }
    }

    @Override
    public void showShareView(boolean b) {
        // Takes effect only when no share parameter came in; once dmShowShare is set, that
        // parameter decides and these calls are ignored.
        if (TextUtils.isEmpty(dmShowShare)) {
            mCustomActionBar.showShare(b);
        }
    }

    public void setWebViewJSEnabled(boolean enabled) {
        mWebView.getSettings().setJavaScriptEnabled(enabled);
    }

    /**
     * A subclass returning false gets settings without injection and no GalleonAnchor interface.
     */
    protected boolean needInterfaceInject() {
        return true;
    }

    private void reportPVByInnerForward(String realUrl) {
        // Records each fragment-less finished URL once. From the second one on, it reports a view
        // for the previous URL and makes it the referer: after A then B, A is reported with
        // backToMe false and becomes the referer.
        String url = realUrl.split("#")[0];
        if (!loadUrls.contains(url)) {
            loadUrls.add(url);
            int count = loadUrls.size();
            if (count >= 2) {
                backToMe = false;
                pageUrl = loadUrls.get(count - 2);
                onReportPagePV(false);
                pageReferer = loadUrls.get(count - 2);
            }
        }
    }

    private void reportPVByInnerBackward() {
        // Reports a view for the last URL with backToMe true, makes it the referer and pops it, so
        // the list shrinks by one with each inner back.
        int count = loadUrls.size();
        if (count >= 2) {
            backToMe = true;
            pageUrl = loadUrls.get(count - 1);
            onReportPagePV(false);
            pageReferer = loadUrls.get(count - 1);
            loadUrls.remove(count - 1);
        }
    }

    private void showCloseView() {
        // The close button appears only with a shown title bar, WebView back history and at least
        // two loaded URLs.
        if (null != config &&
                null != config.titleBar &&
                config.titleBar.show) {
            if (mWebView.canGoBack() && loadUrls.size() >= 2) {
                mCustomActionBar.showClose(true);
            } else {
                mCustomActionBar.showClose(false);
            }
        }
    }

    //***********************************新样式实现**********/

    /* 设置是否需要显示loading */
    public void setNeedShowLoading(boolean need) {
        // Turning loading off also hides any progress and dialog already showing, and later
        // LOADING states keep the empty view hidden.
        if (!need) {
            mEmptyView.hideProgress(false);
            mEmptyView.setVisibility(View.GONE);
            hideProgress();
        }
        dmNeedShowLoading = need;
    }

    /* 关闭全局loading */
    private void hideProgress() {
        dismissLoadingDialog();
    }

    /* 修改WebView显示的状态 */
    private void setEmptyViewState(EmptyStatus status) {
        // LOADING always hides the WebView. LOAD_SUCCESS shows it and may show the disclaimer.
        // LOAD_FAILED shows the retry view and hides any loading indicator.
        switch (status) {
            case LOADING:
                // 执行加载
                mWebView.setVisibility(View.GONE);
                if (dmNeedShowLoading) {
                    mEmptyView.showProgress(false);
                    showLoadingDialog(false);
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }
                break;
            case LOAD_SUCCESS:
                //加载完成，显示WebView界面
                mWebView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                if (dmNeedCloseLoading) {
                    hideProgress();
                }
                showDisclaimerDialog();
                break;
            case LOAD_FAILED:
                //加载失败
                mWebView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                DMLog.e("BaseCommonWebViewPage",
                        "webview visible is " + (mWebView.getVisibility() == View.VISIBLE ? 1 : 0));
                mEmptyView.hideProgress(false);
                hideProgress();
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                //错误状态下需要显示Title
                setActionBarTitle("");
                // The failure view keeps a title bar visible even when the config hides it, so the
                // bar is shown here.
                if (null != config &&
                        null != config.titleBar &&
                        !config.titleBar.show &&
                        mCustomActionBar.getVisibility() != View.VISIBLE) {
                    mCustomActionBar.setVisibility(View.VISIBLE);
                }


                break;
        }
    }

    public void startNotificationSetting(final int isAgree, final String callbackName) {
        // Stores the flag and script callback used later by onActivityResult, then asks the user.
        // "设置" opens the system notification settings with request code 10011, and the result
        // comes back to that check.
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                mCheckInServer = isAgree;
                mChechInCallback = callbackName;

                final CommonDialog dialog = new CommonDialog(getContext());
                dialog.setTitle("请允许通知");
                dialog.setContent("只有打开允许通知开关，才能收到签到小管家提醒。");
                dialog.setContentGravity(Gravity.LEFT);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setRightButtonColor(getResources().getColor(R.color.color_red_ff5000));
                dialog.setRightButton("设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        NotificationUtil.gotoSettingNotificationForResult(getContext(), 10011);

                        dialog.dismiss();
                    }
                });

                dialog.setLeftButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.setViewButtonDividerLine(true);
                dialog.show();
            }
        });
    }

    public void showDisclaimerDialog() {
        // Shown once per partner name: a preference stored under that name blocks it afterwards,
        // and it is written right after the dialog shows.
        if (!dmShowDisclaimer) return;
        if (TextUtils.isEmpty(dmPartnerName)) return;
        if (PrefsHelper.getBoolean2(dmPartnerName)) return;
        DisclaimerDialog disclaimerDialog = new DisclaimerDialog(baseActivity);
        disclaimerDialog.setTipsText(getResources().getString(R.string.disclaimer_tips, dmPartnerName));
        disclaimerDialog.show();
        //证明已经显示过了
        PrefsHelper.putBoolean(dmPartnerName, true);
    }

    @Override
    public void webViewShouldOverrideUrlLoading() {

    }
}
