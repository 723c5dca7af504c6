/*
 * Hosts in-app web pages and connects them to native screens. configureWebView sets up the WebView
 * and registers ShareJsBridge, through which page scripts fill the share fields.
 * CommonWebViewClient intercepts each navigation. Links with linkType or linkValue are decoded,
 * and a linkType 1000 payload is parsed into a PushBean that handlePushBean routes by type. Other
 * links are loaded again after appendUserParams adds user context, as query tokens or as cookies.
 * The share fields are later merged with defaults into the final* fields by prepareShareDialog or
 * push type 9, and shareTo reads those final* fields.
 */
package com.wm.priberix.activity.mainpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.tauth.IUiListener;
import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.activity.MainActivity;
import com.wm.priberix.activity.my.AddShoppingTrolleyActivity;
import com.wm.priberix.activity.my.MyOrderMainActivity;
import com.wm.priberix.activity.my.OrderDetailActivity;
import com.wm.priberix.activity.my.UserLoginActivity;
import com.wm.priberix.activity.pay.OrderPayActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.base.MyApplication;
import com.wm.priberix.callback.WebActivityCallback;
import com.wm.priberix.storage.AddressDao;
import com.wm.priberix.storage.StoreManager;
import com.wm.priberix.dto.ShareInfoBean;
import com.wm.priberix.dto.ThirdClassfiyInfoBean1;
import com.wm.priberix.dto.bean.AddrBean;
import com.wm.priberix.dto.bean.PushBean;
import com.wm.priberix.dto.cart.RespCart;
import com.wm.priberix.manager.CartManager;
import com.wm.priberix.business.share.qq.QQShareManager;
import com.wm.priberix.business.share.weixin.WeixinShareHelper;
import com.wm.priberix.business.share.weibo.WeiboShareHelper;
import com.wm.priberix.util.AppLog;
import com.wm.priberix.util.AndroidUtil;
import com.wm.priberix.util.PasswordValidator;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.ApiRequestFactory;
import com.wm.priberix.util.http.HttpClient;
import com.wm.priberix.util.http.param.ThirdClassfiyParams;
import com.priberix.framework.views.dialog.LoadingDialog;
import com.wm.priberix.view.dialog.ShareDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * It implements IUiListener and the cart listener so it can pass itself as the listener to
 * ShareDialog and to the QQ zone share call. Subclasses provide the page-load hooks and
 * handleNativePush.
 */
public abstract class BaseCommonWebViewActivity extends BaseActivity implements IUiListener, WebActivityCallback,
        CartManager.CartChangeListener {
    public String pageTitle;
    public String pageUrl;
    public String pageSource;
    // 最后重定向url
    public String lastRedirectUrl;
    // 来源类型
    public int inType;
    // 是否同步cookie
    public boolean cookieSyncEnabled;
    // 分享信息
    public String shareTitle;
    /**
     * These fields, together with shareTitle, are written by ShareJsBridge on the JavaScript
     * bridge thread. They are the second choice after push parameters when the final share values
     * are built.
     */
    public String shareDesc;
    public String shareImageUri;
    public String shareTargetUrl;
    // 分享信息默认url
    public String defaultShareUrl;
    // 最终显示的分享
    public String finalShareTitle;
    /**
     * The final* fields hold the merged share content. shareTo reads finalShareTitle,
     * finalShareDesc and finalShareImage, so a dialog must have been prepared before a share runs.
     */
    public String finalShareDesc;
    public String finalShareUrl;
    public String finalShareImage;

    // 分享助手
    public QQShareManager qqShareHelper;
    /**
     * These stay null until initShareHelpers runs, yet both dialog builders and shareTo use them.
     */
    public WeixinShareHelper weChatShareHelper;
    public WeiboShareHelper weiboShareHelper;

    /**
     * Used when neither the push parameters nor the page supply a description.
     */
    public String defaultShareDesc = "超市免排队，周边超市优质商品一小时极速送达，比超市更享优惠～";
    /**
     * Used when neither the push parameters nor the page supply an image.
     */
    public String defaultShareImage = "http://img.shop.example/common/20c6fb04-f9d6-4082-9ad5-ca289e6a19af";

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Packs the url, title and entry type under the COMMON_* keys for CommonWebViewActivity and
     * always sets is_pre_sale to true.
     */
    public static void launchCommonWebViewActivity(Context context, String url, String pageTitle, int inType) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("COMMON_URL", url);
        intent.putExtra("COMMON_TITLE", pageTitle);
        intent.putExtra("COMMON_INTYPE", inType);
        intent.putExtra("is_pre_sale", true);
        context.startActivity(intent);
    }

    /**
     * Opens the fixed settlement page with entry type 9. That type does not trigger
     * appendUserParams in CommonWebViewClient.
     */
    public static void launchSettlementWebView(Context context, final String storeId, final String venderId) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("COMMON_URL", "https://presale.shop.example/order/info.html");
        intent.putExtra("COMMON_TITLE", "结算");
        intent.putExtra("COMMON_INTYPE", 9);
        intent.putExtra("VENDER_ID", venderId);
        intent.putExtra("store_id", storeId);
        intent.putExtra("is_pre_sale", true);
        context.startActivity(intent);
    }

    /**
     * The values are inserted as given by String.format. For example, activityId "12" and sku "34"
     * give a query ending in activityId=12&sku=34. The page opens in MiaoShaPayWebViewActivity
     * with entry type 16.
     */
    public static void launchMiaoShaPayWebView(Context context, final String activityId, final String sku) {
        String xurl = "http://miaosha.gift.shop.example/assets/html/start.html?activityId=%s&sku=%s";
        String url = String.format(xurl, activityId, sku);

        Intent intent = new Intent(context, MiaoShaPayWebViewActivity.class);
        intent.putExtra("COMMON_URL", url);
        intent.putExtra("COMMON_TITLE", "结算");
        intent.putExtra("COMMON_INTYPE", 16);
        intent.putExtra("is_pre_sale", true);
        context.startActivity(intent);
    }

    /**
     * A null view is ignored. The app version name is appended to the existing user agent, so
     * every request from the page carries it.
     */
    public void configureWebView(final WebView view) {
        if (view != null) {
            WebSettings settings = view.getSettings();
            settings.setJavaScriptEnabled(true);
            String orgin = settings.getUserAgentString();
            String newUserAgent = orgin + " Priberix/" + AndroidUtil.getAppVersionName(context);
            view.getSettings().setUserAgentString(newUserAgent);
            view.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

            //启用localstorage等javascript特性
            view.getSettings().setDomStorageEnabled(true);
            view.getSettings().setAppCacheEnabled(true);
            view.getSettings().setAllowContentAccess(true);
            view.getSettings().setDatabaseEnabled(true);
            view.getSettings().setPluginState(WebSettings.PluginState.ON);

            view.setHorizontalScrollBarEnabled(false);
            // 滚动条覆盖在内容上
            view.setHorizontalScrollbarOverlay(true);

            // Page scripts reach the bridge as window.HTMLOUT. Its methods run on the WebView
            // bridge thread, not the UI thread.
            view.addJavascriptInterface(new ShareJsBridge(), "HTMLOUT");
        }
    }

    /**
     * Dispatches on pushBean.type and returns true in every case, including a null bean and
     * unknown types. Types 1, 4, 800, 802 and 803 close this page, and all except 802 first start
     * another screen.
     */
    public boolean handlePushBean(PushBean pushBean) {
        if (pushBean != null) {
            switch (pushBean.type) {
                case 1:
                    MainActivity.startAction(context, 0);
                    finish();
                    break;
                case 2:
                    MobclickAgent.onEvent(this, "home_subject");
                    MainActivity.startAction(this, 1);
                    break;
                case 4:
                    MainActivity.startAction(context, 3);
                    finish();
                    break;
                case 5:
                    AddShoppingTrolleyActivity.actionToAddShopTrollAct(this, pushBean.params.get("wareId"), pushBean.params.get("sku"), 1);
                    break;
                case 6:
                case 112:
                    // Types 6 and 112 both open the url in a new web page, passing 5 as the entry
                    // type.
                    CommonWebViewActivity.actionToHomePageAct(this, pushBean.params.get("url"), "活动", 5, pushBean.venderId);
                    break;
                case 7:
                    if (app.getUserInfo() == null) {
                        // Users who are not logged in go to login with request code 1000.
                        // Logged-in users see nothing.
                        UserLoginActivity.animtionToLoginForResult(this, 4, 1000);
                    }
                    break;
                case 8:
                    handleNativePush(pushBean);
                    break;
                case 9: {
                    // 分享
                    String shareTitle = pushBean.params.get("share_title");
                    String shareDesc = pushBean.params.get("share_description");
                    String shareImageUri = pushBean.params.get("share_image");
                    String shareUrl = pushBean.params.get("share_url");
                    AppLog.debug("BaseActivity", "title:" + shareTitle + ", desc:" + shareDesc + ",shareImageUri:" + shareImageUri
                            + ",shareUrl:" + shareUrl);
                    // Each share field is taken from the push params, then from the page's bridge
                    // values, then from the defaults. The title has no default. For example, if
                    // share_title is empty and the page set "A", the title becomes "A". If both
                    // are empty, the method returns before any dialog, and the final* fields keep
                    // their earlier values.
                    if (!TextUtils.isEmpty(shareTitle)) {
                        finalShareTitle = shareTitle;
                    } else if (!TextUtils.isEmpty(this.shareTitle)) {
                        finalShareTitle = this.shareTitle;
                    } else {
                        return true;
                    }
                    if (!TextUtils.isEmpty(shareDesc)) {
                        finalShareDesc = shareDesc;
                    } else if (!TextUtils.isEmpty(this.shareDesc)) {
                        finalShareDesc = this.shareDesc;
                    } else {
                        finalShareDesc = defaultShareDesc;
                    }
                    if (!TextUtils.isEmpty(shareImageUri)) {
                        finalShareImage = shareImageUri;
                    } else if (!TextUtils.isEmpty(this.shareImageUri)) {
                        finalShareImage = this.shareImageUri;
                    } else {
                        finalShareImage = defaultShareImage;
                    }
                    if (!TextUtils.isEmpty(shareUrl)) {
                        finalShareUrl = shareUrl;
                    } else if (!TextUtils.isEmpty(this.shareTargetUrl)) {
                        finalShareUrl = this.shareTargetUrl;
                    } else {
                        finalShareUrl = defaultShareUrl;
                    }
                    ShareDialog dialog = new ShareDialog(this, "9001", qqShareHelper,
                            weChatShareHelper, weiboShareHelper);
                    dialog.setContent(finalShareTitle, finalShareDesc, finalShareImage, finalShareUrl);
                    dialog.setListener(this);
                    dialog.show();
                    break;
                }
                case 11:
                    MobclickAgent.onEvent(this, "home_promotion");
                    PromotionsActivity.actionToPromotionAct(this);
                    break;
                case 21:
                    // 第三级分类
                    loadThirdCategory(pushBean.params.get("thirdCategoryId"));
                    break;
                case 41:
                    // 我的订单
                    if (app.getUserInfo() == null) {
                        UserLoginActivity.actionToUserLoginAct(this);
                    } else {
                        MyOrderMainActivity.actionToMyOrderMainAct(this, 0);
                    }
                    break;
                case 42:
                    if (app.getUserInfo() == null) {
                        UserLoginActivity.actionToUserLoginAct(this);
                    } else {
                        if (app.getUserInfo() != null) {
                            // Logged-in users get a LoadingDialog through showTipDialog, and the
                            // others get the login screen.
                            showTipDialog();
                        } else {
                            UserLoginActivity.actionToUserLoginAct(this);
                        }
                    }
                    break;
                case 111:
                    MobclickAgent.onEvent(this, "home_promotion");
                    PromotionDetailActivity.actionToPromotionDetailAct(this, pushBean.params.get("idAesStr"), -1);
                    break;
                case 800: {
                    // 订单支付
                    String orderId = pushBean.params.get("orderId");
                    String payTypeStr = pushBean.params.get("payType");
                    String orderTypeStr = pushBean.params.get("orderSource");
                    // Each value defaults to 1 when its parameter is absent. For example, payType
                    // "2" gives 2.
                    int payType = payTypeStr != null ? Integer.valueOf(payTypeStr) : 1;
                    int orderType = orderTypeStr != null ? Integer.valueOf(orderTypeStr) : 1;
                    String storeId = pushBean.storeId;
                    String venderId = pushBean.params.get("venderId");

                    // The address is saved first and the cart is cleared before the payment screen
                    // starts, and then this page closes.
                    addAddressFromParams(pushBean.params);
                    CartManager.getInstance(context).clear();
                    OrderPayActivity.start(context, orderId, payType, orderType, storeId, venderId, 1);
                    finish();
                    break;
                }
                case 801: {
                    Bundle bundle = new Bundle();
                    bundle.putString("sku", pushBean.params.get("sku"));
                    CommodityDetailActivity.start(context, bundle);
                    break;
                }
                case 802:
                    finish();
                    break;
                case 803:
                    //添加到本地快照
                    addAddressFromParams(pushBean.params);
                    CartManager.getInstance(context).clear();
                    OrderDetailActivity.actionToOrderDetailAct(context, pushBean.params.get("orderId"));
                    finish();
                    break;
                case 804: {                // 秒杀结算
                    final String activityId = pushBean.params.get("activityId");
                    final String sku = pushBean.params.get("sku");
                    // Opens another web page rather than a native screen.
                    launchMiaoShaPayWebView(context, activityId, sku);
                    break;
                }
                case 901: {
                    String url = pushBean.params.get("url");
                    if (!TextUtils.isEmpty(url)) {
                        // Only non-empty urls leave the app.
                        openExternalUrl(url);
                    }
                    break;
                }
                default:
                    break;
            }

        }
        return true;
    }

    /**
     * Push type 8 is passed to the subclass unchanged.
     */
    abstract public void handleNativePush(PushBean pushBean);

    /**
     * 将参数中的收货地址设为当前地址并保存到本地.
     *
     * @param params
     */
    private void addAddressFromParams(HashMap<String, String> params) {
        // Nothing changes unless all four values are non-null and non-empty. The method expects a
        // logged-in user, because it reads loginId from getUserInfo() without a null check.
        String name = params.get("name");
        String consigneeAddress = params.get("consigneeAddress");
        String addressId = params.get("addressId");
        String phone = params.get("phone");

        if (name != null && consigneeAddress != null && addressId != null && phone != null
                && name.length() != 0 && consigneeAddress.length() != 0 && addressId.length() != 0 && phone.length() != 0) {
            // This writes into the application-wide mAddr, so every reader of it sees the pushed
            // address.
            app.mAddr.userId = app.getUserInfo().loginId;
            app.mAddr.addressId = addressId;
            app.mAddr.name = name;
            app.mAddr.phone = phone;
            app.mAddr.consigneeAddress = consigneeAddress;

            AddressDao.getInstance(context).save(app.mAddr);
            try {
                // mTempAddr receives the result of clone() rather than the mAddr reference. A
                // CloneNotSupportedException leaves mTempAddr unchanged.
                app.mTempAddr = (AddrBean) app.mAddr.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /*
    * 打开外部浏览器
    * */
    protected void openExternalUrl(String url) {
        Uri uri = Uri.parse(url);
        // ACTION_VIEW lets the system pick the app that handles the uri.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Each method stores one value for the later share dialog. The values stay until the page sets
     * them again.
     */
    class ShareJsBridge {
        @JavascriptInterface
        public void processTitle(String title) {
            AppLog.debug("BaseActivity", "share title:" + title);
            shareTitle = title;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @JavascriptInterface
        public void processDesc(String desc) {
            AppLog.debug("BaseActivity", "share desc:" + desc);
            shareDesc = desc;
        }

        @JavascriptInterface
        public void processImageUri(String imageUri) {
            AppLog.debug("BaseActivity", "share imageUri:" + imageUri);
            shareImageUri = imageUri;
        }

        @JavascriptInterface
        public void processUrL(String targetUrl) {
            AppLog.debug("BaseActivity", "share targetUrl:" + targetUrl);
            shareTargetUrl = targetUrl;
        }
    }

    /**
     * Every navigation goes through shouldOverrideUrlLoading, and the page lifecycle events are
     * passed on to the abstract hooks.
     */
    class CommonWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String defaultUrl) {
            AppLog.error("BaseActivity", "==========>>>> " + defaultUrl);
            String url = defaultUrl;
            // The substring test runs on the raw url, and the url is decoded as UTF-8 before
            // validation. The method returns true on this branch even when nothing matched, so
            // such links never load in the page. For example, if parseUrlParams gives linkType
            // 1000 and a linkValue of {"type":9}, fastjson builds a PushBean of type 9 and the
            // share dialog path runs.
            if (url.contains("linkType") || url.contains("linkValue")) {
                String decodeUrl = null;
                try {
                    decodeUrl = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (!PasswordValidator.isInvalidUrl(decodeUrl)) {
                    HashMap<String, String> params = PasswordValidator.parseUrlParams(decodeUrl);
                    if (params != null) {

                        // A missing or non-numeric linkType stays 0 and falls to the default
                        // branch, so the link is consumed without any action.
                        int tempLinkType = 0;
                        try {
                            tempLinkType = Integer.parseInt(params.get("linkType"));
                        } catch (Exception e) {
                            AppLog.error("BaseActivity", "tempLinkType ERROR");
                        }
                        switch (tempLinkType) {
                            case -1:
                                // 关闭页面
                                finish();
                                break;
                            case 1000: {
                                // 按push数据跳转
                                PushBean pushBean = null;
                                try {
                                    pushBean = JSON.parseObject(params.get("linkValue"), PushBean.class);
                                } catch (Exception e) {
                                    AppLog.error("BaseActivity", "获取params 的json数据出错");
                                    e.printStackTrace();
                                }
                                if (pushBean != null) {
                                    handlePushBean(pushBean);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                } else {
                    AppLog.error("BaseActivity", "url解码出错");
                }
                return true;
            } else if (url.startsWith("tel:")) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                context.startActivity(intent);
                return true;
            }

            if (inType == 6 || inType == 5) {
                // lastRedirectUrl stores the url before appendUserParams changes it.
                lastRedirectUrl = url;
                url = appendUserParams(url);
            }
            // The client loads the url itself and returns true, so each navigation loads the
            // possibly changed url instead of the original.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The subclass hook runs before the base class handling. In onPageFinished it runs
            // after.
            onPageLoadStart();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            onPageLoaded(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            AppLog.error("BaseActivity", "onReceivedError>>");
            onPageLoadError();
        }
    }

    /*
     * get extra headers
	 */
    public Map<String, String> getExtraHeaders() {
        // The map holds a single header carrying the app version name.
        Map<String, String> map = new HashMap<String, String>();
        map.put("Priberix", AndroidUtil.getAppVersionName(context));
        return map;
    }

    /*
     * build http request cookie string
	 */
    public String buildRequestCookieString() {
        // The result is a semicolon-joined cookie string. For example, with store 12, vender 3, a
        // logged-in user and saved address 77, it is
        // store_id=12;vender_id=3;token=…;ticketName=…;addrId=77.
        StringBuilder builder = new StringBuilder();
        builder.append("store_id=").append(StoreManager.getInstance(BaseCommonWebViewActivity.this).getCurrentStore().storeId);
        builder.append(";vender_id=").append(StoreManager.getInstance(BaseCommonWebViewActivity.this).getCurrentStore().venderId);
        if (app.getUserInfo() != null) {
            builder.append(";token=").append(app.getUserInfo().token);
            builder.append(";ticketName=").append(app.getUserInfo().ticketName);
        }
        AddrBean currentAddress = ((MyApplication) getApplicationContext()).mAddr;
        // An address without an id is sent as coordinates, text and area code. An address with an
        // id is sent only as addrId.
        if (currentAddress != null && (currentAddress.addressId == null || currentAddress.addressId.equals(""))) {
            builder.append(";lat=").append(currentAddress.latitude);
            builder.append(";lng=").append(currentAddress.longitude);
            // URL encoding turns any ";" in the text into %3B, so the split in syncCookies cannot
            // break these values apart.
            builder.append(";addr=").append(URLEncoder.encode(currentAddress.address == null ? "" : currentAddress.address));
            builder.append(";community=").append(URLEncoder.encode(currentAddress.snippet));
            builder.append(";areaId=").append(currentAddress.adcode);
        } else if (currentAddress != null) {
            builder.append(";addrId=").append(currentAddress.addressId);
        }
        return builder.toString();
    }

    /*
     * sync cookies
	 */
    public void syncCookies(String url, String cookieString) {
        // The method acts only on urls containing the domain suffix checked here. It clears
        // session cookies first, so none from an earlier sync remain, and then sets each
        // name=value pair as a separate cookie for that domain.
        if (url.contains(".shop.example")) {
            CookieSyncManager syncManager = CookieSyncManager.createInstance(this);
            CookieManager manager = CookieManager.getInstance();
            manager.removeSessionCookie();
            manager.setAcceptCookie(true);
            String[] cookies = cookieString.split(";");
            for (String cookie : cookies) {
                manager.setCookie(".shop.example", cookie);
            }
            // flush persists the cookies on API 21 and later, and CookieSyncManager.sync covers
            // older releases.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                manager.flush();
            }
            syncManager.sync();
        }
    }

    /**
     * It removes session and persistent cookies. CookieSyncManager.getInstance throws
     * IllegalStateException unless createInstance has already run, as it does in syncCookies.
     */
    public static void clearAllCookies() {
        CookieManager manager = CookieManager.getInstance();
        manager.removeSessionCookie();
        manager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

    }

    /*
     * append user params
	 */
    public String appendUserParams(String url) {
        // In query mode only urls containing "?" or "#" are changed. For example, with loginId
        // "u1" and version "2.3", the suffix is &userId_u1&appVersion_2.3&appos_android. A user
        // who is not logged in gets &userId_&appVersion_2.3&appos_android. In cookie mode the url
        // comes back unchanged.
        if (!cookieSyncEnabled) {
            if (url.contains("?") || url.contains("#")) {
                String appVersion = AndroidUtil.getAppVersionName(context);
                if (app.getUserInfo() == null || TextUtils.isEmpty(app.getUserInfo().loginId)) {
                    url += "&userId_&" + "appVersion_" + appVersion + "&appos_android";
                } else {
                    String userId = app.getUserInfo().loginId;
                    AppLog.debug("BaseActivity", "userId:" + userId);
                    url += "&userId_" + userId + "&appVersion_" + appVersion + "&appos_android";
                }
            }
        } else {
            String cookieString = buildRequestCookieString();
            syncCookies(url, cookieString);
        }
        return url;
    }

    /**
     * This must run before either dialog builder or shareTo uses the helpers.
     */
    public void initShareHelpers() {
        qqShareHelper = new QQShareManager(this);
        weChatShareHelper = new WeixinShareHelper(this);
        weiboShareHelper = new WeiboShareHelper(this);
    }

    /**
     * This follows the push type 9 logic but uses only the page values and the defaults. An empty
     * page title returns without showing a dialog.
     */
    public void prepareShareDialog() {
        if (!TextUtils.isEmpty(shareTitle)) {
            finalShareTitle = shareTitle;
        } else {
            return;
        }
        if (!TextUtils.isEmpty(shareDesc)) {
            finalShareDesc = shareDesc;
        } else {
            finalShareDesc = defaultShareDesc;
        }
        if (!TextUtils.isEmpty(shareImageUri)) {
            finalShareImage = shareImageUri;
        } else {
            finalShareImage = defaultShareImage;
        }
        if (!TextUtils.isEmpty(shareTargetUrl)) {
            finalShareUrl = shareTargetUrl;
        } else {
            finalShareUrl = defaultShareUrl;
        }
        ShareDialog dialog = new ShareDialog(this, "9001",
                qqShareHelper, weChatShareHelper, weiboShareHelper);
        dialog.setContent(finalShareTitle, finalShareDesc, finalShareImage, finalShareUrl);
        dialog.setListener(this);
        dialog.show();

    }

    /*
     * share
	 */
    @SuppressWarnings("deprecation")
    public void shareTo(final String type, final ShareInfoBean b) {
        // A QQ zone share uses b.url rather than finalShareUrl, and it does nothing when the
        // helper reports that it is unavailable. Other targets first download finalShareImage in
        // ShareImageTask. From Honeycomb on, the task uses the thread pool instead of the serial
        // default.
        if ("QQZONE".equals(type)) {
            boolean flag = qqShareHelper.isAvailable();
            if (flag) {
                showDialog();
                qqShareHelper.shareToQZone(finalShareTitle, finalShareDesc, b.url, finalShareImage, this);// 执行分享
            }
        } else {
            AsyncTask<String, String, Bitmap> downloadImgTask = new ShareImageTask(this, type, b);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                downloadImgTask.execute(finalShareImage);
            } else {
                downloadImgTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        finalShareImage);
            }
        }
    }

    public void showCartPrice(RespCart cartResult, TextView textView) {
        if (cartResult != null) {
            // Only the total for the current store is shown.
            double price = cartResult.getPriceAmountByStore(StoreManager.getInstance(context).getCurrentStoreId());
            showPriceText(price, textView);
        }
    }

    /**
     * The amount is divided by 100 before display. For example, 12345 shows as ¥ with 123.45
     * formatted. 99900 gives 999, which is not below 999, so it shows ¥999+. Zero hides the view.
     */
    public void showPriceText(double priceAmount, TextView textView) {
        if (textView != null) {
            if (priceAmount != 0) {
                if (priceAmount / 100 < 999) {
                    textView.setText("¥" + PasswordValidator.formatAmount(Double.valueOf(priceAmount / 100)));
                } else {
                    textView.setText("¥999+");
                }
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    private void showTipDialog() {
        // The user can dismiss this dialog by tapping outside it.
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.show();
    }

    abstract public void onRefreshStateChanged(boolean isRefreshing);

    /*
     * on page load start
     */
    abstract public void onPageLoadStart();

    /*
     * on page loaded
     */
    abstract public void onPageLoaded(WebView webView, String url);

    /*
     * on page load error
     */
    abstract public void onPageLoadError();

    // 加载某个第三级的分类
    protected void loadThirdCategory(String thirdId) {
        // A null or non-numeric id is logged, and the request is still sent with id 0.
        // ThirdCategoryCallback handles the response.
        int id = 0;
        try {
            id = Integer.parseInt(thirdId);
        } catch (Exception e) {
            AppLog.error("BaseActivity", "获取第三级id出错");
            id = 0;
        }
        AppLog.debug("BaseActivity", "第三级商品id: " + id);
        ApiRequest request = new ApiRequest(this, "https://appapi.shop.example/app/cate/thirdInfo", ThirdClassfiyInfoBean1.class,
                ApiRequestFactory.factory.buildParams(new ThirdClassfiyParams(id)), new ThirdCategoryCallback(this));
        HttpClient.getInstance(this).execute(request);
    }
}
