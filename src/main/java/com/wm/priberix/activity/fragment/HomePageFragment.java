/*
 * Shows the shop's home page as a web page in a WebView and turns taps on specially tagged links
 * inside it into native screens. GetMainPageInfo asks the server for the page URL and a timestamp,
 * keeps both in CachePreference and, depending on its type argument, loads the page or runs the
 * page's own JavaScript ajax() function. The fields loadUrl, isDownFreshState and isLoadFailed are
 * shared by the request callbacks, the pull-to-refresh listener and the WebViewClient.
 * createLoadedView must run first, because it finds the views that every other method uses, and it
 * schedules the first page load one second later.
 */
package com.wm.priberix.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.material.widget.CircularProgress;
import com.material.widget.PaperButton;
import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.R;
import com.wm.priberix.activity.MainActivity;
import com.wm.priberix.activity.mainpage.CommonWebViewActivity;
import com.wm.priberix.activity.mainpage.PromotionDetailActivity;
import com.wm.priberix.activity.mainpage.PromotionsActivity;
import com.wm.priberix.activity.my.AddShoppingTrolleyActivity;
import com.wm.priberix.activity.my.MyOrderMainActivity;
import com.wm.priberix.activity.my.UserLoginActivity;
import com.wm.priberix.activity.sort.SortDetailActivity;
import com.wm.priberix.base.BaseFragment;
import com.wm.priberix.dto.MainPageBean;
import com.wm.priberix.dto.ThirdClassfiyInfoBean1;
import com.wm.priberix.dto.bean.PushBean;
import com.wm.priberix.preference.CachePreference;
import com.wm.priberix.util.AndroidUtil;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.MainPageParams;
import com.wm.priberix.util.http.param.ThirdClassfiyParams;
import com.wm.priberix.view.LoadingPage;
import com.wm.priberix.view.MakeCodeDialog;
import com.wm.priberix.view.MyRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 主页
 */
public class HomePageFragment extends BaseFragment {

    public static final String TAG = HomePageFragment.class.getSimpleName();

    private final int mApiResultCode = 0;

    /**
     * Assigned in createLoadedView before initView runs; initView reads this field, not only its
     * parameter.
     */
    private View mRootView;

    private WebView mWebView;
    private RelativeLayout rlNodataLayout;// 无数据页面
    private PaperButton mNodatabtn; // btn
    private CircularProgress mCircularProgress;

    /*
     * 下拉刷新
     */
    private MyRefreshLayout mRefreshLayout;
    /**
     * Set by the pull-to-refresh listener so that loadMain takes the refresh branch; cleared again
     * by loadMain and by both request callbacks.
     */
    private boolean isDownFreshState = false;
    /**
     * Set only by MyWebClient.onReceivedError and cleared only by the retry button, so after one
     * failed load every later onPageFinished shows the failure layout until the user taps retry.
     */
    private boolean isLoadFailed = false;// 加载状态

    private CachePreference mCachePreference;
    private MakeCodeDialog mCodeDialog;
    private boolean isFirstInFragment = true;

    /**
     * The URL the WebView loads. The request callbacks replace it with the cached URL, and the
     * delayed first load in initWebSetting reads whatever value it holds when the timer fires.
     */
    private String loadUrl;//加载的URL

    /**
     * A pull-to-refresh with network asks the already loaded page to fetch its data again through
     * ajax() instead of reloading. Offline it reloads the cached URL cache-first. Any other call
     * asks the server for the page URL.
     */
    @Override
    protected void loadMain() {
        if (isDownFreshState) {// 下拉刷新只调用js方法ajax()
            if (AndroidUtil.isNetworkAvailable(mActivity)) {
                DMLog.e(TAG, "只加载ajax");
                if (mWebView != null) {
                    DMLog.e(TAG, "Load! ajax();");
                    mWebView.loadUrl("javascript:ajax()", getWebVewHeaders());
                }
            } else {
                DMLog.e(TAG, "无网络下拉刷新");
                // Offline there is no server reply, so the last saved URL is loaded with
                // LOAD_CACHE_ELSE_NETWORK so the WebView can serve it from its own cache.
                loadUrl = CachePreference.getInstance(mActivity).getMainPageCacheUrl();
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                mWebView.getSettings().setDomStorageEnabled(true);
                mWebView.getSettings().setAppCacheEnabled(true);
                mWebView.getSettings().setDatabaseEnabled(true);
                mWebView.loadUrl(loadUrl, getWebVewHeaders());
            }
            // The refresh spinner is stopped right away in both branches; neither ajax() nor the
            // cached load is awaited.
            mRefreshLayout.setRefreshing(false);
            isDownFreshState = false;
        } else {// 获取主页W地址并动作
            // A null timestamp is sent and type 2 matches InAction.CHOOSE_SHOP_TYPE, so on success
            // the page is shown as loading and reloaded from the network.
            GetMainPageInfo(null, 2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homepage_nodata_btn:
                // The retry button shows the progress view and clears isLoadFailed before
                // re-requesting, so that the next onPageFinished can switch to the success layout;
                // type 3 is RELOAD_PAGE_TYPE.
                LoadingPage();
                isLoadFailed = false;
                GetMainPageInfo(CachePreference.getInstance(mActivity).getPageTimestap(), 3);
                break;
        }

    }

    /**
     * 获取主页面web地址和时间戳
     */
    public void GetMainPageInfo(String timestap, final int type) {
        DMLog.e(TAG, "获取主页信息: " + "当前时间戳： " + CachePreference.getInstance(mActivity).getPageTimestap());
        // Sends the request through ApiManager; the listener runs later, and it alone updates
        // loadUrl, the saved timestamp and mContentView's state.
        ApiRequest<MainPageBean> mRequest = new ApiRequest<MainPageBean>(mActivity,
                "https://api.shop.example/app/index", MainPageBean.class, ApiData.MainPageInfo.setParams(new MainPageParams(
                        timestap)), new OnResultListener<MainPageBean>() {

            @Override
            public void onResult(MainPageBean response) {
                if (null != response) {
                    DMLog.i(TAG, "response.url: " + response.url);
                    if (null != response) {
                        // Only when the server flags an update is loadUrl changed here: a
                        // non-empty URL is saved and used, an empty one falls back to the cached
                        // URL. Without the flag, the branches below load the loadUrl value left
                        // from earlier.
                        if (response.requiredUpdate) {// 有更新保存URL
                            if (!StringUtil.isEmpty(response.url)) {// URL不为空
                                CachePreference.getInstance(mActivity).saveMainPageUrlCache(response.url);
                                loadUrl = response.url;
                                DMLog.i(TAG, "新的url:" + loadUrl);
                            } else {
                                loadUrl = CachePreference.getInstance(mActivity).getMainPageCacheUrl();
                                DMLog.i(TAG, "缓存URL： " + loadUrl);
                            }
                        }
                        /* 保存时间戳 */
                        CachePreference.getInstance(mActivity).savePageTimestamp(response.timestamp);

                        // Example: on resume type is 4, and the page only runs ajax() if
                        // requiredUpdate is true. With types 2 and 3 it loads loadUrl with
                        // LOAD_DEFAULT, and type 2 also shows the progress view first.
                        switch (type) {
                            case InAction.CHOOSE_SHOP_TYPE:// 选择店铺操作
                                if (mWebView != null) {
                                    LoadingPage();
                                    mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                                    mWebView.loadUrl(loadUrl, getWebVewHeaders());
                                }
                                break;
                            case InAction.RELOAD_PAGE_TYPE:// 重新加载页面
                                if (mWebView != null) {
                                    mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                                    mWebView.loadUrl(loadUrl, getWebVewHeaders());
                                }
                                break;
                            case InAction.UPDATE_INFO_TYPE:// 更新信息
                                if (response.requiredUpdate) {
                                    DMLog.e(TAG, "有更新,需要更新!");
                                    loadPageAjax(); // 只加载ajax();
                                } else {
                                    DMLog.e(TAG, "不需要更新");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // After the switch, loadUrl is read back from the cache, and the content view
                    // is set to state 99 for every non-null response.
                    loadUrl = CachePreference.getInstance(mActivity).getMainPageCacheUrl();
                    mContentView.setState(99);
                }
                // Cleared even when the response is null, so a later loadMain does not take the
                // refresh branch by mistake.
                isDownFreshState = false;
            }

            @Override
            public void onResultError(String msg, final int code) {
                // On failure the cached URL decides the outcome. With no cached URL, type 2 gives
                // state 0, otherwise error code 12 gives state 4 and any other code gives state 3.
                // With a cached URL the state is 99, and only a RELOAD_PAGE_TYPE request reloads
                // it cache-first.
                loadUrl = CachePreference.getInstance(mActivity).getMainPageCacheUrl();
                if (StringUtil.isEmpty(loadUrl)) {// URL为空
                    if (type == 2) {
                        mContentView.setState(0);
                    } else if (code == 12) {
                        mContentView.setState(4);
                    } else {
                        mContentView.setState(3);
                    }
                } else {
                    mContentView.setState(99);
                    if (type == InAction.RELOAD_PAGE_TYPE && mWebView != null) {
                        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                        mWebView.loadUrl(loadUrl, getWebVewHeaders());
                    }
                }
                isDownFreshState = false;
            }
        });
        ApiManager.getInstance(mActivity).send(mRequest);
    }

    /**
     * 网页基本加载完成
     */
    class MyWebClient extends WebViewClient {

        /**
         * Only records the failure. The layouts are switched later in onPageFinished, which the
         * WebView also calls for a failed page.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            DMLog.e(TAG, "网页加载失败");
            isLoadFailed = true;
        }

        /**
         * Picks the failure or success layout from the isLoadFailed flag; both hide the progress
         * view.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            DMLog.e(TAG, "onPageFinished>>>>>>>>>>");
            if (isLoadFailed) {
                LoadFaliedPage();
            } else {
                LoadSuccessPage();
            }
        }

        /**
         * Any URL that contains linkType or linkValue is consumed (returns true) and never loaded
         * in the WebView. Its query parameters choose a native screen instead. All other URLs go
         * to the default handling.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DMLog.e(TAG, "URL>>>> :  " + url);
            if (url.contains("linkType") || url.contains("linkValue")) {
                String deUrl = null;
                try {
                    // If UTF-8 decoding throws, deUrl stays null and the tap is swallowed without
                    // navigation.
                    deUrl = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (StringUtil.isEmpty(deUrl)) {
                    DMLog.e(TAG, "url解码出错");
                    return true;
                }
                //得到请求后带的参数
                HashMap<String, String> params = StringUtil.getURLparams(deUrl);
                if (null != params) {
                    // A missing or non-numeric linkType leaves 0, which matches no case and only
                    // logs "unknow type".
                    int tempLinkType = 0;
                    try {
                        tempLinkType = Integer.parseInt(params.get("linkType"));
                    } catch (Exception e) {
                        DMLog.e(TAG, "linkType ERROR");
                    }
                    // Example: a link carrying linkType=4 and linkValue=3 reaches
                    // FUNCTION_MENU_TYPE, then MY_ALL_ORDERS_TYPE, and opens the all-orders
                    // screen, or the login screen if no user is stored.
                    switch (tempLinkType) {
                        case LinkTye.PROMOTION_TYPE: // 促销信息（活动详情）
                            MobclickAgent.onEvent(mActivity, "home_promotion");
                            PromotionDetailActivity.actionToPromotionDetailAct(mActivity, params.get("linkValue"), -1);
                            break;
                        case LinkTye.PRODUCT_SORT_TYPE: // 商品分类
                            DMLog.i(TAG, "商品分类第三级别id: " + params.get("linkValue"));
                            getThirdProBaseInfo(params.get("linkValue"));
                            break;
                        case LinkTye.PRODUCT_TYPE: // 商品 Product
                            AddShoppingTrolleyActivity.actionToAddShopTrollAct(mActivity, "", params.get("linkValue"), 1);
                            break;
                        case LinkTye.PROMOTION_SEFLF_TYPE: // 主页促销webview
                            CommonWebViewActivity.actionToHomePageAct(mActivity, params.get("linkValue"), "活动", 5);
                            break;
                        case LinkTye.PROMOTION_SORT_TYPE: // 促销列表
                            MobclickAgent.onEvent(mActivity, "home_promotion");
                            PromotionsActivity.actionToPromotionAct(mActivity);
                            break;
                        case LinkTye.FUNCTION_MENU_TYPE: // 也面功能菜单
                            // linkValue is parsed as a menu id here; when parsing fails it stays
                            // 0, which matches no menu case, so nothing happens.
                            int tempLinkId = 0;
                            try {
                                tempLinkId = Integer.parseInt(params.get("linkValue"));
                            } catch (Exception e) {
                                DMLog.e(TAG, "tempLinkId ERROR");
                            }

                            switch (tempLinkId) {
                                case FuctionMenuType.LAN_SCAN_CODE_TYPE: // 扫码入店
                                    // The QR-code dialog needs a logged-in user; without one the
                                    // login screen is opened instead.
                                    if (mActivity.app.getUserInfo() == null) {// 未登录
                                        UserLoginActivity.animtionToLogin(mActivity);
                                    } else {
                                        if (mActivity.app.getUserInfo() != null) {
                                            MakeCodeDialog();
                                        } else {
                                            UserLoginActivity.animtionToLogin(mActivity);
                                        }
                                    }
                                    break;
                                case FuctionMenuType.PRO_SORT_TYPE: // 商品分类
                                    MobclickAgent.onEvent(mActivity, "home_subject");
                                    // Assumes the host activity is MainActivity and switches its
                                    // pager to page 1.
                                    MainActivity mainActivity = (MainActivity) mActivity;
                                    if (mainActivity != null) {
                                        mainActivity.mViewPager.setCurrentItem(1);
                                    }
                                    break;
                                case FuctionMenuType.MY_ALL_ORDERS_TYPE: // 全部订单
                                    if (mActivity.app.getUserInfo() == null) {// 未登录
                                        UserLoginActivity.animtionToLogin(mActivity);
                                    } else {
                                        MyOrderMainActivity.actionToMyOrderMainAct(mActivity, 0);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        // Type 1000 carries a JSON object in linkValue. It is parsed into a
                        // PushBean and routed by newRulesIn; malformed JSON gives a null bean and
                        // the tap is consumed without action.
                        case 1000:// 新规则跳转
                            PushBean mBean = null;
                            try {
                                mBean = JSON.parseObject(params.get("linkValue"), PushBean.class);
                            } catch (Exception e) {
                                DMLog.e(TAG, "获取params 的json数据出错");
                                e.printStackTrace();
                            }
                            if (null == mBean) {
                                return true;
                            }
                            newRulesIn(mBean);// 获取新的Type值
                            break;
                        default:
                            DMLog.e(TAG, "unknow type: " + tempLinkType);
                            break;
                    }
                }
            } else {
                // URLs without the two markers get WebViewClient's default behaviour.
                return super.shouldOverrideUrlLoading(view, url);
            }
            // Reached by every tagged URL that was decoded, whether or not its type was
            // recognised.
            return true;
        }

    }

    /**
     * Sends the stored timestamp with type 4 so the callback can decide whether the page needs new
     * data; skipped until createLoadedView has found the WebView.
     */
    public void requireUpdatePageInfo() {
        if (mWebView != null) {
            DMLog.e(TAG, "检查更新数据");
            GetMainPageInfo(CachePreference.getInstance(mActivity).getPageTimestap(), 4);
        }
    }

    /**
     * Clears only the in-memory cache (clearCache(false) keeps disk files), switches to network
     * loading, then calls the page's ajax() function.
     */
    public void loadPageAjax() {
        if (mWebView != null) {
            DMLog.e(TAG, "loadPageAjax");
            mWebView.clearCache(false);
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            mWebView.loadUrl("javascript:ajax()", getWebVewHeaders());
        }
    }

    /**
     * Only logs load progress; the progress view is driven by the layout methods, not by this
     * callback.
     */
    class MyChromeWebView extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            DMLog.i(TAG, "newProgress:>>>>>>: " + newProgress);
        }
    }

    /**
     * Each time the fragment resumes, it checks with the server whether the page data changed.
     */
    @Override
    public void onResume() {
        super.onResume();
        requireUpdatePageInfo();
    }

    /**
     * The order matters: initView must find the WebView before initWebSetting configures it and
     * schedules the first load.
     */
    @Override
    protected View createLoadedView() {

        DMLog.e(TAG, "createLoadedView");
        mRootView = View.inflate(mActivity, R.layout.home_page_main_layout, null);
        initView(mRootView);
        initListener();
        initWebSetting();
        return mRootView;
    }

    /**
     * Configures caching, storage and the user agent, attaches both clients and queues the first
     * page load.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSetting() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 是否可用JS
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // 设置了网页的缓存模式,默认使用cache
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 开启DOM存储
        mWebView.getSettings().setDomStorageEnabled(true);
        // 默认开启APP缓存
        mWebView.getSettings().setAppCacheEnabled(true);
        // 是否允许访问Content Provider
        mWebView.getSettings().setAllowContentAccess(true);
        // WebView是否开启数据库存储API权限
        mWebView.getSettings().setDatabaseEnabled(true);

        //设置User Agent
        mWebView.getSettings().getUserAgentString();
        String userAgent = mWebView.getSettings().getUserAgentString();
        // The stock agent string gains " Priberix/<versionName>" at its end, matching the header sent
        // with each load.
        userAgent = userAgent + " Priberix/" + AndroidUtil.getAppVersionName(mActivity);
        mWebView.getSettings().setUserAgentString(userAgent);

        mWebView.setHorizontalScrollBarEnabled(false);// 水平不显示
        mWebView.setHorizontalScrollbarOverlay(true);
        // MyWebClient handles error tracking, the layout switch and native link routing for every
        // page this WebView loads.
        mWebView.setWebViewClient(new MyWebClient());
        mWebView.setWebChromeClient(new MyChromeWebView());

        //延迟加载主页，避免控件的高度不对
        Handler handler = new Handler();
        // Runs on the thread that created the Handler after 1000 ms, so the server reply may
        // already have set loadUrl by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams mLayoutParams = mWebView.getLayoutParams();
                // Fixes the WebView's layout height to its measured height at that moment, so the
                // height no longer follows later layout passes.
                mLayoutParams.height = mWebView.getHeight();
                mWebView.setLayoutParams(mLayoutParams);

                DMLog.e(TAG, "最终加载URL>>>>: " + loadUrl);
                // Network state at fire time picks the cache mode: LOAD_DEFAULT when online,
                // cached copies first when offline.
                if (AndroidUtil.isNetworkAvailable(mActivity)) {
                    mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                } else {
                    mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }
                mWebView.loadUrl(loadUrl, getWebVewHeaders());
            }
        }, 1000);
        isFirstInFragment = false;
    }

    /**
     * A new map is built for each load; it carries a Priberix header whose value is the app's
     * version name.
     */
    private Map<String, String> getWebVewHeaders() {

        Map<String, String> header = new HashMap<String, String>();
        header.put("Priberix", AndroidUtil.getAppVersionName(mActivity));

        return header;
    }

    private void initListener() {
        mNodatabtn.setOnClickListener(this);
    }

    /**
     * Finds the fail and retry layout, the retry button, the refresh layout, the WebView and the
     * progress view.
     */
    private void initView(View rootView) {
        rlNodataLayout = (RelativeLayout) mRootView.findViewById(R.id.homepage_nodata_layout);
        mNodatabtn = (PaperButton) mRootView.findViewById(R.id.homepage_nodata_btn);
        mRefreshLayout = (MyRefreshLayout) mRootView.findViewById(R.id.pull_to_refresh);
        mRefreshLayout.setColorSchemeResources(R.color.red);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Setting the flag before loadMain makes it take the refresh branch, and
                // LOAD_DEFAULT makes the WebView skip its cache during a refresh.
                isDownFreshState = true;
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                loadMain();
            }
        });
        mWebView = (WebView) rootView.findViewById(R.id.home_page_webview);
        mCircularProgress = (CircularProgress) rootView.findViewById(R.id.loading_progress);

    }

    /**
     * 新的消息跳转处理
     */
    private boolean newRulesIn(PushBean mBean) {
        // Routes a PushBean by its type. Each case reads its own keys from mBean.params, for
        // example url, wareId and sku, idAesStr or thirdCategoryId. Unknown types do nothing.
        if (null != mBean) {
            int type;
            try {
                type = mBean.type;
            } catch (Exception e) {
                DMLog.e(TAG, "type 类型获取出错!");
                return true;
            }
            DMLog.i(TAG, "新type值：" + type);
            // Example: type 21 with thirdCategoryId "15" requests category 15 and then opens the
            // sort detail screen.
            switch (type) {
                case 11: // 活动
                    MobclickAgent.onEvent(mActivity, "home_promotion");
                    PromotionsActivity.actionToPromotionAct(mActivity);
                    break;
                case 2: // 分类
                    MobclickAgent.onEvent(mActivity, "home_subject");
                    MainActivity mainActivity = (MainActivity) mActivity;
                    if (mainActivity != null) {
                        mainActivity.mViewPager.setCurrentItem(1);
                    }
                    break;
                case 6: // H5详情页面,主页的H5
                    // Types 6 and 112 both open CommonWebViewActivity with params.get("url") and
                    // the vendor id; they differ only in title text and the code argument (5 or
                    // 6).
                    CommonWebViewActivity.actionToHomePageAct(mActivity,// context,后台默认的
                            mBean.params.get("url"), "活动", 5, mBean.venderId);
                    break;
                case 5: // 添加商品到蛋篮
                    // Adds the product, passing both wareId and sku from the bean's params.
                    AddShoppingTrolleyActivity.actionToAddShopTrollAct(mActivity, mBean.params.get("wareId"), mBean.params.get("sku"), 1);
                    break;
                case 112: // 促销详情
                    CommonWebViewActivity.actionToHomePageAct(mActivity,// context,后台默认的
                            mBean.params.get("url"), "活动详情", 6, mBean.venderId);
                    break;
                case 111: // 单独的促销活动
                    MobclickAgent.onEvent(mActivity, "home_promotion");
                    PromotionDetailActivity.actionToPromotionDetailAct(mActivity, mBean.params.get("idAesStr"), -1);// 默认发布者
                    break;
                case 21: // 不同属性的分类
                    getThirdProBaseInfo(mBean.params.get("thirdCategoryId"));
                    break;
                case 41: // 我的全部订单
                    // Orders need a logged-in user; otherwise the login screen opens instead.
                    if (mActivity.app.getUserInfo() == null) {// 未登录
                        UserLoginActivity.animtionToLogin(mActivity);
                    } else {
                        MyOrderMainActivity.actionToMyOrderMainAct(mActivity, 0);
                    }

                    break;
                case 42: // 我的二维码
                    if (mActivity.app.getUserInfo() == null) {// 未登录
                        UserLoginActivity.animtionToLogin(mActivity);
                    } else {
                        if (mActivity.app.getUserInfo() != null) {
                            MakeCodeDialog();
                        } else {
                            UserLoginActivity.animtionToLogin(mActivity);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Always true, even for a null bean or an unknown type.
        return true;
    }

    /**
     * 加载成功
     */
    private void LoadSuccessPage() {
        // Shows only the WebView. The three layout methods each leave exactly one of WebView,
        // progress view and failure layout visible.
        mWebView.setVisibility(View.VISIBLE);
        mCircularProgress.setVisibility(View.GONE);
        rlNodataLayout.setVisibility(View.GONE);
    }

    /**
     * 加载失败
     */
    private void LoadFaliedPage() {
        // Shows only the failure layout with its retry button.
        mWebView.setVisibility(View.GONE);
        mCircularProgress.setVisibility(View.GONE);
        rlNodataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the progress view while a load is pending.
     */
    private void LoadingPage() {
        mWebView.setVisibility(View.GONE);
        mCircularProgress.setVisibility(View.VISIBLE);
        rlNodataLayout.setVisibility(View.GONE);
    }

    /*-********************************  webview 定义  **************************************-*/
    public static final String SPECIAL_DATA = "wdata=";

    /**
     * 页面功能
     */
    public interface FuctionMenuType {
        /**
         * Menu ids read from linkValue when linkType is FUNCTION_MENU_TYPE.
         */
        int LAN_SCAN_CODE_TYPE = 1; // 扫码入店
        int PRO_SORT_TYPE = 2; // 商品分类
        int MY_ALL_ORDERS_TYPE = 3; // 我的全部订单
    }

    /**
     * linkType values matched by shouldOverrideUrlLoading; the value 1000 is handled there
     * directly and is not listed here.
     */
    public interface LinkTye {// 行动行动接口
        int ACTION_BACK_PAGE = -1; // 无行动（返回上一级）
        int PROMOTION_TYPE = 1; // 活动
        int PRODUCT_SORT_TYPE = 2; // 商品分类
        int PRODUCT_TYPE = 3; // 商品 Product
        int PROMOTION_SEFLF_TYPE = 5; // 主页促销webview
        int PROMOTION_SORT_TYPE = 6; // 促销列表
        int FUNCTION_MENU_TYPE = 4; // 页面功能菜单
    }

    /**
     * 获取第三级分类商品的基本信息
     *
     * @param thirdId 第三级分类id
     */
    private void getThirdProBaseInfo(String thirdId) {
        // A non-numeric id is logged and the request still goes out with id 0.
        int id = 0;
        try {
            id = Integer.parseInt(thirdId);
        } catch (Exception e) {
            DMLog.e(TAG, "获取第三级id出错");
        }
        DMLog.i(TAG, "第三级商品id: " + id);
        // The dialog shown here is dismissed in both the success and the error callback.
        mActivity.showNewDialog();

        ApiRequest<ThirdClassfiyInfoBean1> mClassRequest = new ApiRequest<ThirdClassfiyInfoBean1>(mActivity,
                "https://api.shop.example/app/cate/thirdInfo", ThirdClassfiyInfoBean1.class, ApiData.GetClassfiyInfo.setParams(new ThirdClassfiyParams(id)),
                new OnResultListener<ThirdClassfiyInfoBean1>() {

                    @Override
                    public void onResult(ThirdClassfiyInfoBean1 response) {
                        DMLog.i(TAG, "成功");
                        mActivity.dismissDialog();
                        // Passes the returned categoryList on to the sort detail screen.
                        SortDetailActivity.startAction(mActivity, response.categoryList);
                    }

                    @Override
                    public void onResultError(String msg, int code) {
                        // The server's message is shown as a toast with 2000 passed as its
                        // duration.
                        mActivity.showToastSafe(msg, 2000);
                        mActivity.dismissDialog();
                    }
                });
        ApiManager.getInstance(mActivity).send(mClassRequest);
    }

    /**
     * 二维码
     */
    private void MakeCodeDialog() {
        // A new dialog is created on each call; when its callback fires, the order screen opens at
        // index 1 instead of the index 0 used for all orders.
        mCodeDialog = new MakeCodeDialog(mActivity, R.style.ConfirmDialog, null, new MakeCodeDialog.OnCodeCallback() {
            @Override
            public void onResult() {
                MyOrderMainActivity.actionToMyOrderMainAct(mActivity, 1);
            }
        });
        mCodeDialog.setCanceledOnTouchOutside(true);
        mCodeDialog.show();
    }

    /**
     * Values for GetMainPageInfo's type argument; the callbacks compare against them, and the
     * error path also checks the literal 2.
     */
    public interface InAction {
        int DEFAULT_TYPE = 1; // 默认
        int CHOOSE_SHOP_TYPE = 2; // 选择
        int RELOAD_PAGE_TYPE = 3; // 重新加载页面
        int UPDATE_INFO_TYPE = 4; // 更新信息
    }

    /**
     * Returns null here; the visible content comes from createLoadedView.
     */
    @Override
    protected LoadingPage.LoadResult load() {
        DMLog.i(TAG, "load");
        return null;
    }

    /**
     * Hands control to BaseFragment's showMain once the view exists.
     */
    @Override
    protected void initWhenViewCreated() {
        showMain();
    }

}
