/*
 * Intercepts navigation inside an embedded WebView and turns special URLs into native app actions.
 * shouldOverrideUrlLoading checks each URL in a fixed order. URLs carrying linkType or linkValue
 * are parsed into a PushBean and dispatched by its type to app routes, login, cart, payment or
 * address handling. tel: links open the dialer, payment and configured schemes launch other apps,
 * and any other non-http URL is swallowed. The handlers share the bound page and the store and
 * vender ids set by bindPage, while page starts feed the URL's tracking parameters to analytics
 * and to a CommonWebViewPage.
 */
package com.wm.priberix.pages.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.priberix.address.preference.Addr;
import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.gabridge.web.WebViewClientImp;
import com.priberix.gacommon.base.UrlDecoder;
import com.priberix.gacommon.base.UrlInfo;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.setting.utils.ViewUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.business.dto.bean.PushBean;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.config.AppConfigManager;
import com.wm.priberix.pages.home.promotion.DMDetailOfActivity;
import com.wm.priberix.pages.home.promotion.DMDetailOfSubject;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.mine.user.DMLoginPage;
import com.wm.priberix.pages.pay.DMOrderPayPage;
import com.wm.priberix.pages.pay.PayExtras;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.common.dialog.gate.ScanEntry;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PageWebViewClient extends WebViewClientImp {
    private static final String TAG = PageWebViewClient.class.getSimpleName();

    /**
     * Owning page, set only by bindPage with a non-null page; the promotion and add-to-cart paths
     * call into it.
     */
    protected BasePage page;
    private String storeId;
    private String venderId;
    /**
     * True when the last intercepted non-empty URL contained the text video.
     */
    private boolean isVideoUrl;
    /**
     * Context used to start external activities; it is taken from the page when one is given.
     */
    private Context context;

    public PageWebViewClient(BasePage page, Context context, GANavigator navigator, WebView webView) {
        super(context, navigator);
        // With a page, the context and store ids come from it. Without one, bindPage does nothing,
        // so page, storeId and venderId stay null and the navigator stays whatever the superclass
        // set.
        if (page != null) {
            this.context = page.getContext();
            bindPage(page, page.pageStoreId, page.pageVenderId);
        } else {
            this.context = context;
            bindPage(page, "", "");
        }
    }

    /**
     * Can be called again to rebind to another page; a null page leaves all bound state unchanged.
     */
    public void bindPage(BasePage page, String storeId, String venderId) {
        if (page != null) {
            this.page = page;
            this.mNavigator = page.getNavigator();
            // If either id is empty, both are replaced together from the current store, so the
            // pair never mixes two sources. Example: storeId 12 with an empty venderId yields
            // StoreManager's store id and vender id.
            if (StringUtil.isEmpty(storeId) || StringUtil.isEmpty(venderId)) {
                storeId = StoreManager.getInstance().getStoreId();
                venderId = StoreManager.getInstance().getVenderId();
            }
            this.storeId = storeId;
            this.venderId = venderId;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        DMLog.e(TAG, "============>>> load url is " + url);
        if (!TextUtils.isEmpty(url)) {
            isVideoUrl = url.contains("video");
        }
        // Order matters: a URL with linkType or linkValue anywhere in it, even a tel: or payment
        // URL, takes the protocol path first. Example: a page URL ending in
        // ?linkType=1000&linkValue={...} goes to handleProtocolUrl.
        if (url.contains("linkType") || url.contains("linkValue")) {
            return handleProtocolUrl(url);
        } else if (url.trim().startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            // ACTION_DIAL opens the dialer with the number filled in; the call itself is left to
            // the user.
            context.startActivity(intent);
            return true;
        } else if (tryOpenAlipay(url)) {
            return true;
        } else if (tryOpenWeixinPay(url)) {
            return true;
        } else if (tryOpenConfiguredScheme(url)) {
            return true;
        }
        // Returning false lets the WebView load http and https URLs itself; every other unmatched
        // scheme is consumed and not loaded.
        return !url.startsWith("http");
    }

    /**
     * 尝试打开微信支付
     */
    private boolean tryOpenWeixinPay(String url) {
        // Only the wap pay prefix is handled here; other weixin URLs fall through to the
        // configured-scheme check.
        if (url.startsWith("weixin://wap/pay?")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showAlertToast(context, "未检测到微信客户端，请安装后重试。", 1);
            }
            return true;
        }
        return false;
    }

    /**
     * 尝试打开支付宝
     */
    private boolean tryOpenAlipay(String url) {
        // Matches any URL starting with alipay, which includes the alipays: form.
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showAlertToast(context, "未检测到支付宝客户端，请安装后重试。", 1);
            }
            return true;
        }
        return false;
    }

    /**
     * 尝试打开配置的scheme
     */
    private boolean tryOpenConfiguredScheme(String url) {
        // The app configuration decides which schemes may open other apps. Launch failures are
        // only logged, and the URL is still reported as handled.
        if (AppConfigManager.getInstance().canOpenOtherApp(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }


    private boolean handleProtocolUrl(String url) {
        DMLog.d(TAG, "parese protocol-->" + url);
        // A null bean still returns true, so a malformed or back-navigation protocol URL is
        // consumed and never loaded as a page.
        PushBean pushBean = parsePushBean(url);
        if (pushBean == null) {
            return true;
        }
        // Unknown bean types return false here, which lets the WebView load the URL normally.
        return dispatchPushBean(url, pushBean);
    }

    private void goBack() {
        // Backs out of the current native page through the bound navigator.
        mNavigator.backward();
    }

    public PushBean parsePushBean(String url) {
        String strUrlDecode = null;
        try {
            // The whole URL is decoded once before its parameters are read, so percent-encoded
            // JSON in linkValue becomes readable text. A malformed escape sequence makes decode
            // throw IllegalArgumentException, and the method returns null.
            strUrlDecode = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
            return null;
        }

        if (StringUtil.isEmail(strUrlDecode)) {
            DMLog.e(TAG, "url 解码出错");
            return null; // 直接返回
        }

        HashMap<String, String> params = StringUtil.getURLparams(strUrlDecode);
        if (params != null) {
            int linkType;
            try {
                String strType = params.get("linkType");
                // A missing or non-numeric linkType makes the conversion throw, and the URL yields
                // no bean.
                linkType = Integer.valueOf(strType);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            switch (linkType) {
                case 1000:
                    if (strUrlDecode.contains("linkValue=")) {
                        // Adding 10, the length of linkValue=, skips the key. Everything after it,
                        // up to the end of the decoded URL, is taken as JSON, so linkValue must be
                        // the last parameter. Example: ?linkType=1000&linkValue={"type":1} gives
                        // {"type":1}.
                        int intStart = strUrlDecode.indexOf("linkValue=") + 10;
                        String value = strUrlDecode.substring(intStart);
                        DMLog.e("linkValue=" + value);

                        if (!TextUtils.isEmpty(value)) {
                            try {
                                Gson gson = new Gson();
                                // Parse errors are caught and fall through to the error log, so
                                // the method returns null.
                                return NBSGsonInstrumentation.fromJson(gson, value, PushBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    DMLog.e("linkValue error!!!");
                    break;

                case -1:
                    // linkType -1 navigates back and returns no bean, which the caller treats as
                    // handled.
                    goBack();
                    break;

                // Any other linkType is ignored and yields no bean.
                default:
                    break;
            }
        }
        return null;
    }

    private boolean dispatchPushBean(String url, PushBean pushBean) {
        // 自定义参数
        String bizSource = "";
        String properties = "";

        if (pushBean != null && pushBean.params != null) {
            bizSource = pushBean.params.get("bizSource");
            properties = pushBean.params.get("properties");
        }

        String storeId = pushBean.storeId;
        String venderId = pushBean.venderId;
        // Same fallback as bindPage: the bean's own ids are used only when both are present.
        if (StringUtil.isEmpty(storeId) || StringUtil.isEmpty(venderId)) {
            storeId = StoreManager.getInstance().getStoreId();
            venderId = StoreManager.getInstance().getVenderId();
        }

        // Each listed type returns true; only unlisted types reach default and return false.
        switch (pushBean.type) {
            case 1:
                // Home, category and mine routes carry @jump=true and @animate=null; the category
                // routes also get the resolved store ids appended.
                mNavigator.forward("app://home?@animate=null&@jump=true");
                break;
            case 2:
                mNavigator.forward(
                        StringUtil.appendForwardStoreInfo("app://category?@animate=null&@jump=true&selectedBusinessCode=0", storeId, venderId)
                );
                break;
            case 21:
                mNavigator.forward(
                        StringUtil.appendForwardStoreInfo("app://category?@animate=null&@jump=true&selectedBusinessCode=0", storeId, venderId)
                );
                break;
            case 11:
                // Uses the page's navigator rather than mNavigator, so this type needs a bound
                // page.
                DMDetailOfSubject.actionToPromotionsPage(page.getNavigator(), storeId, venderId);
                break;
            case 5:
            case 801:
                String skuId = pushBean.params.get("sku");
                String wandId = pushBean.params.get("wareId");
                String activityId = pushBean.params.get("actId");

                String tpc = pushBean.params.get("tpc");
                // Builds the product detail route from sku, wareId, actId (passed as stPageName)
                // and tpc, with a fixed stPageType of 6, then appends the store ids.
                String productDetailUrl = "app://DMWareDetailPage?sku=" + skuId + "&wareId=" + wandId + "&stPageName=" + activityId + "&stPageType=6&tpc=" + tpc;

                mNavigator.forward(StringUtil.appendForwardStoreInfo(productDetailUrl, storeId, venderId));
                break;
            case 8:
                addToCart(pushBean, storeId);
                break;
            case 4:
                mNavigator.forward("app://mine?@animate=null&@jump=true");
                break;
            case 7:
                // If no user is logged in, login opens with the bean's bizSource and properties
                // and the method stops. A logged-in user without a bound phone gets the bind-phone
                // dialog instead.
                if (UserManager.getInstance().getUserInfo() == null) {
                    DMLoginPage.actionToLogin(HomePageGotoManager.getInstance().getNavigator(), true, null, 0, "", "", bizSource, properties);
                    return true;
                }

                if (UserManager.getInstance().isNeedBindPhone()) {
                    showBindPhoneDialog(bizSource, properties);
                }
                break;
            case 42:
                if (UserManager.getInstance().getUserInfo() == null) {
                    DMLoginPage.actionToLogin(HomePageGotoManager.getInstance().getNavigator(), true, null, 0, "", "", bizSource, properties);
                    return true;
                }

                if (UserManager.getInstance().isNeedBindPhone()) {
                    showBindPhoneDialog(bizSource, properties);
                } else {
                    // The scanner opens only for a logged-in user with a bound phone.
                    ScanEntry.getInstance().open(mNavigator, null);

                }

                break;
            case 800: {
                String orderId = pushBean.params.get("orderId");
                String saveType = pushBean.params.get("saleType");
                // saleType defaults to 1 when it is absent or not an integer.
                int nSalesType = 1;
                if (saveType != null) {
                    try {
                        nSalesType = Integer.parseInt(saveType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String strPwd = pushBean.params.get("pwd");
                // A non-empty pwd is stored in a PayExtras on the user manager, with the current
                // time in its amount field, before the pay page opens.
                if (!TextUtils.isEmpty(strPwd)) { //  需要密码的情况下
                    PayExtras extras = new PayExtras();
                    extras.setAmount(System.currentTimeMillis());
                    extras.setLabel(strPwd);
                    UserManager.getInstance().setPayManager(extras);
                }
                String tradeType = pushBean.params.get("tradeType");
                String priberixZoneTag = pushBean.params.get("priberixZoneTag");
                // The application-wide pre-sell flag is set before the order pay page is opened.
                PriberixApplication.getApplicationLike().isEnterByPreSell = true;
                DMOrderPayPage.actionToOrderPay(orderId, 1, storeId, venderId, nSalesType, tradeType, priberixZoneTag);
                break;
            }
            case 901: {
                String browserUrl = pushBean.params.get("url");
                if (!TextUtils.isEmpty(browserUrl)) {
                    try {
                        // Opens the url outside the WebView; if no activity can handle it, the
                        // exception is only logged.
                        openUri(browserUrl);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 111: {
                String idAesStr = pushBean.params.get("idAesStr");
                DMDetailOfActivity.actionToPromotionDetailPage(mNavigator, idAesStr, -1, storeId, venderId);
                break;
            }
            case 6:
            case 112:
                // Types 6 and 112 open the url parameter in a new CommonWebViewPage.
                CommonWebViewPage.actionToHomePageAct(mNavigator, pushBean.params.get("url"), 5, storeId, venderId);
                break;
            case 804:
                String miaoShaActId = pushBean.params.get("activityId");
                String miaoSku = pushBean.params.get("sku");
                CommonWebViewPage.actionToPreMiaoShaSellPayAct(mNavigator, miaoShaActId, miaoSku, storeId, venderId);
                break;
            case 802:
                goBack();
                break;
            case 803:
                // The address is saved, the current page is left, and then the order detail is
                // pushed, so the detail lands on the page that was below this one.
                saveAddress(pushBean.params);
                goBack();
                String orderId = pushBean.params.get("orderId");
                String orderDetailUrl = "app://DMOrderDetailsPage?orderId=" + orderId;
                mNavigator.forward(StringUtil.appendForwardStoreInfo(orderDetailUrl, storeId, venderId));
                break;
            case 41:
                // nothing to do for this type
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * Adds one unit of the sku to the cart unless the cart already holds 999 or more of it for
     * this store; in that case a toast reports the limit. Example: a count of 998 sends the
     * request, while 999 shows the alert. wareId is left empty, and activityId and tdc are fixed
     * to 1 and 6.
     */
    public void addToCart(PushBean pushBean, String storeId) {
        int nNum = CartManager.getInstance(context).getWareCount(storeId, pushBean.params.get("sku"));
        if (nNum < 999) {
            // Shows loading on the bound page, so page must be non-null on this path.
            page.showLoadingDialog();
            String sku = pushBean.params.get("sku");
            String wareId = "";
            String actId = pushBean.params.get("actId");
            String activityId = "1";
            String tdc = "6";
            CartManager.getInstance(context).sendAddToCartSimpleReq(storeId, sku, wareId, 1, tdc, actId, activityId);
        } else {
            page.showAlertToast(String.format("您的购物车中该商品数量已经达到%1$s件，不能购买", 999));
        }
    }


    private void showBindPhoneDialog(String bizSource, String properties) {
        ViewUtils.showBindPhoneDialog(context, mNavigator, null, "", bizSource, properties);
    }

    /**
     * Starts a plain ACTION_VIEW intent; ActivityNotFoundException propagates to the caller.
     */
    protected void openUri(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    private void saveAddress(HashMap<String, String> params) {
        String name = params.get("name");
        String consigneeAddress = params.get("consigneeAddress");
        String addressId = params.get("addressId");
        String phone = params.get("phone");
        // The address is saved only when name, consigneeAddress, addressId and phone are all
        // present and non-empty; otherwise nothing changes.
        if (name != null && consigneeAddress != null && addressId != null && phone != null) {
            if (0 != name.length() && 0 != consigneeAddress.length() && 0 != addressId.length() && 0 != phone.length()) {
                // Fields are written onto the shared address object, which is then passed back to
                // setAddrBean. A user must be logged in, because loginId is read from the user
                // info.
                Addr.getInstance().mAddr.userId = UserManager.getInstance().getUserInfo().loginId;
                Addr.getInstance().mAddr.addressId = addressId;
                Addr.getInstance().mAddr.name = name;
                Addr.getInstance().mAddr.phone = phone;
                Addr.getInstance().mAddr.consigneeAddress = consigneeAddress;
                Addr.getInstance().setAddrBean(Addr.getInstance().mAddr);
            }
        }

    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Runs on every page start: the tracking tdc is parsed from the query parameters, and tpc
        // is copied to the page.
        UrlInfo info = UrlDecoder.decodeUrl(url);
        if (info != null) {
            BuryPointUtil.parseTdc(info.params);
            saveTpc(info.params);
        }
    }

    private void saveTpc(Map<String, String> pramMap) {
        // Only a CommonWebViewPage takes the tpc, and only when the URL has parameters; a URL
        // without tpc sets the field to null.
        if (pramMap != null && pramMap.size() > 0 && page != null && page instanceof CommonWebViewPage) {
            String tpc = pramMap.get("tpc");
            page.tpc = tpc;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);

    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Any SSL error cancels the load instead of proceeding.
        sslErrorHandler.cancel();
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
    }

    @Override
    public void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
        super.onReceivedClientCertRequest(webView, clientCertRequest);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // Request interception only logs the URL and defers to the superclass for the response.
        DMLog.d(TAG, "shouldInterceptRequest-->" + webResourceRequest.getUrl());
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
        DMLog.d(TAG, "shouldInterceptRequest-->" + s);
        return super.shouldInterceptRequest(webView, s);
    }
}
