/*
 * Shows a presale product's detail as a web page inside a WebView, wrapped in a native header
 * (back, favourite, share, cart) and a bottom bar with a quantity control. When the page is about
 * to appear, onPageWillForwardToMe builds the detail URL from the sku, installs the web clients
 * and loads the page with cookies. It then fills the cart badge and quantity and requests the
 * product detail over HTTP, and the detail bean decides the favourite toggle and the bottom-bar
 * state. Cart events arrive through EventBus, which is registered in onPageInit and unregistered
 * in onPageDestroy, and they refresh the badge and the quantity.
 */
package com.wm.priberix.pages.presale;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priberix.appframework.navigator.Navigator;
import com.priberix.appframework.navigator.UrlEncoder;
import com.wm.priberix.R;
import com.wm.priberix.business.favor.FavorManager;
import com.wm.priberix.waredetailapi.baseinfo.WareDetailBean;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.business.util.DMLog;
import com.priberix.setting.utils.ViewUtils;
import com.wm.priberix.business.util.ToastUtil;
import com.wm.priberix.business.http.api.Api;
import com.wm.priberix.business.http.api.ApiUrls;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.util.http.param.ProductDetailParams;
import com.wm.priberix.business.user.UserManager;
import com.priberix.framework.BasePage;
import com.wm.priberix.pages.mine.user.LoginPage;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.pages.web.CommonWebViewClient;
import com.wm.priberix.pages.web.BaseCommonWebViewPage;
import com.wm.priberix.pages.web.WebCookieHelper;
import com.wm.priberix.views.categorypage.home.NumberAddButton;
import com.wm.priberix.views.dialog.FavorDialog;
import com.wm.priberix.views.dialog.ShareDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 预售商详情
 */
@SuppressLint("SetJavaScriptEnabled")
public class GlobalSelectDetailPage extends BaseCommonWebViewPage implements View.OnClickListener {

    static final String TAG = GlobalSelectDetailPage.class.getSimpleName();

    /**
     * Query keys that both actionTo methods use for the sku and ware id in the navigation route.
     */
    public static final String PAGE_SKU = "sku";
    public static final String PAGE_WARE_ID = "wareId";

    String sku;
    String wareId;
    String stPageName = "";
    String stPageType = "";

    /**
     * Filled from the product-detail response; until then doFavor does nothing and
     * updatePageStatus treats the status as 0.
     */
    WareDetailBean mWareDetailBean;


    private WebView mWebView;
    private ProgressBar mProgressBar;
    private LinearLayout mTransLationBar;
    private String pageTitle;
    /**
     * Replaced in onPageWillForwardToMe by the URL formatted from Api.PresaleApi.DETAIL_URL and
     * the sku, before any load happens.
     */
    private String pageUrl = "https://presale.store.example/product.html?";

    private ImageView ivBack;
    private ImageView ivFavor;
    private ImageView ivShare;
    private TextView mCarCout;
    private FrameLayout mCarView;
    private TextView tvStatus;
    private TextView tvUnpart;

    private View mContent;
    private NumberAddButton mNumberAddBtn;
    private View addCartLable;
    private FrameLayout shopCartLayout;

    /**
     * Older entry point; it sends no pageStoreId or pageVenderId, so the route carries only the
     * sku, ware id and the two stPage values.
     */
    @Deprecated
    public static void actionToGobalSelDetailPage(Navigator nav, String sku, String wareId, String stPageName, String stPageType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(PAGE_SKU, sku);
        params.put(PAGE_WARE_ID, wareId);
        params.put("stPageName", stPageName);
        params.put("stPageType", stPageType);
        nav.forward("app://GlobalSelectDetailPage?" + UrlEncoder.encodeParams(params));
    }

    /**
     * Builds the same route as the deprecated variant, plus the store and vender ids under the
     * keys pageStoreId and pageVenderId.
     */
    public static void actionToGobalSelDetailPage(Navigator nav, String sku, String wareId, String stPageName, String stPageType, String storeId, String venderId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(PAGE_SKU, sku);
        params.put(PAGE_WARE_ID, wareId);
        params.put("stPageName", stPageName);
        params.put("stPageType", stPageType);
        params.put("pageStoreId", storeId);
        params.put("pageVenderId", venderId);
        nav.forward("app://GlobalSelectDetailPage?" + UrlEncoder.encodeParams(params));
    }

    public GlobalSelectDetailPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Needed for the onEventMainThread handlers below to receive cart events; the matching
        // unregister in onPageDestroy stops delivery once the page is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        pageUrl = String.format(Api.PresaleApi.DETAIL_URL, sku);
        DMLog.i(TAG, "预售商详地址:  " + pageUrl + ",sku=" + sku);
        // Dereferences the header views and the cart view, so they must already be bound before
        // this runs; it happens outside the mWebView null check.
        setOnListener();
        // 加载web配置
        if (mWebView != null) {
            // Settings and both clients are installed before loadUrl so that progress and errors
            // of the very first load reach them.
            initWebSettings(mWebView);
            ProgressChromeClient pc = new ProgressChromeClient();
            mWebView.setWebChromeClient(pc);
            mWebView.setWebViewClient(new GlobalSelectDetailWebViewClient(this));
            loadUrl();
        }

        if (mCarCout != null) {
            // 设置购物车数量
            setCareCount();
        }
        // 设置商品价格数量
        mNumberAddBtn.setNumberChangeListener(new PresaleNumberChangeListener(this));

        // Shows how many units of this sku the cart holds for pageStoreId, so the control starts
        // in sync with the cart.
        mNumberAddBtn.setNumber(CartManager.getInstance(getContext()).getWareCount(pageStoreId, sku), false);

        // Asynchronous; the response goes to PresaleWareDetailCallback rather than back into this
        // method.
        getWareDetailData();
    }

    /**
     * Shows the total cart count as a badge, capped at "99+": for example, 150 shows "99+", 7
     * shows "7", and 0 or less hides the badge.
     */
    private void setCareCount() {
        int count = CartManager.getInstance(getContext()).getWareCount();
        if (count > 0) {
            mCarCout.setVisibility(View.VISIBLE);
            if (count > 99) {
                mCarCout.setText("99+");
            } else {
                mCarCout.setText(String.valueOf(count));
            }
        } else {
            mCarCout.setVisibility(View.GONE);
        }
    }

    public View getBottomBar() {
        return shopCartLayout;
    }

    /**
     * 更新购物车后的通知
     */
    public void onEventMainThread(CartUpdateEvent event) {
        // Runs before the top-page check, so a pending loading dialog closes even when another
        // page is in front.
        dismissLoadingDialog();
        if (Navigator.getInstance().getTopPage() == this) {
            if (event != null) {
                int type = event.type;
                // Only TYPE_ADD and TYPE_UPDATE raise a toast; any other type still refreshes the
                // quantity and the badge below.
                if (type == CartUpdateEvent.TYPE_ADD) { //加入购物车成功提醒
                    ToastUtil.show(getContext(), getString(R.string.common_add_car_sucess), 2 * 1000);
                } else if (type == CartUpdateEvent.TYPE_UPDATE) { //更新购物车成功提醒
                    ToastUtil.show(getContext(), getString(R.string.common_update_car_sucess), 2 * 1000);
                }
            }
            mNumberAddBtn.setNumber(CartManager.getInstance(getContext()).getWareCount(pageStoreId, sku), false);
            setCareCount();
        }
    }

    /**
     * A failed cart operation only closes the loading dialog and leaves the quantity and badge
     * unchanged.
     */
    public void onEventMainThread(CartErrorEvent event) {
        dismissLoadingDialog();
    }

    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();
        // Bottom padding is the bar height minus 8dp, so the content overlaps the bar by 8dp; if
        // dip2px turns 8dp into 24px, a 150px bar gives 126px of padding.
        mContent.setPadding(0, 0, 0, shopCartLayout.getHeight() - DensityUtil.dip2px(getContext(), 8));
    }

    private void loadUrl() {
        DMLog.i(TAG, "FINA： " + pageUrl);
        // Cookies are written for pageUrl before the load so that the first request already
        // carries the presale cookie built from mAddressInfo.
        WebCookieHelper.setCookies(this, pageUrl, WebCookieHelper.buildPreSellCookie(this, mAddressInfo));
        mWebView.loadUrl(pageUrl, getWebVewHeaders());
    }

    /**
     * The translucent bar serves as this page's action bar; the title, back and cart overrides
     * below are empty because the page drives its own header views.
     */
    @Override
    public View getActionBarView() {
        return mTransLationBar;
    }

    @Override
    public void showBackView(boolean isShow) {

    }

    @Override
    public void showCartView(boolean isShow) {

    }

    @Override
    public void setActionBarTitle(String title) {

    }

    class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar follows load progress and is hidden once progress reaches 100.
            mProgressBar.setProgress(newProgress);
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    }

    class GlobalSelectDetailWebViewClient extends CommonWebViewClient {


        public GlobalSelectDetailWebViewClient(BasePage page) {
            super(page);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every navigated URL itself within this page.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            DMLog.d(TAG, "======>>  onPageFinished is " + url);


        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Legacy error callback; it and the WebResourceRequest overload both route to
            // webViewOnReceivedError, which is empty in this class.
            GlobalSelectDetailPage.this.webViewOnReceivedError();
            super.onReceivedError(view, errorCode, description, failingUrl);
            DMLog.d(TAG, "onReceivedError>> errorCode is " + errorCode + " ;  failingUrl is " + failingUrl + " ; description is " + description);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            DMLog.d(TAG, "onReceivedError>> code " + error.getErrorCode() + " ; webUrl is " + view.getUrl());
            GlobalSelectDetailPage.this.webViewOnReceivedError();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Certificate errors are not ignored
            handler.cancel();
            // The pending load is cancelled on any SSL error, and super is not called, so the base
            // client's handling is skipped.
            DMLog.d(TAG, "onReceivedSslError >>  webUrl is " + view.getUrl());
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse error) {
            super.onReceivedHttpError(view, request, error);
            // HTTP error responses go to the same page hook as network errors.
            GlobalSelectDetailPage.this.webViewOnReceivedError();
            DMLog.d(TAG, "onReceivedHttpError >> http code webUrl is " + view.getUrl());
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
        }

    }

    @Override
    public void showShareView(boolean mIsHideShare) {

    }

    @Override
    public void webViewShouldOverrideUrlLoading() {

    }

    /**
     * These hooks take the com.tencent.smtt WebView type, while this page's client works on
     * android.webkit.WebView; all of them are left empty here.
     */
    @Override
    public void webViewOnPageStarted(com.tencent.smtt.sdk.WebView view, String url) {

    }

    @Override
    public void webViewOnPageFinished(com.tencent.smtt.sdk.WebView view, String url) {

    }

    @Override
    public void webViewOnReceivedError() {

    }

    private void setOnListener() {
        // All four views share this page as their listener, and onClick tells them apart by view
        // id.
        ivBack.setOnClickListener(this);
        ivFavor.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        mCarView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                navigator.backward();
                break;
            case R.id.iv_favor:
                // Favouriting needs a logged-in user, and user type 3 is shown the bind-phone
                // dialog instead; in both cases doFavor is not reached.
                if (!UserManager.getInstance().isLogin()) {
                    LoginPage.actionToLogin(Navigator.getInstance());
                    return;
                }
                if (UserManager.getInstance().getUserType() == 3) {
                    ViewUtils.showBindPhoneDialog(getContext(), getNavigator());
                    return;
                }

                doFavor();

                break;
            case R.id.iv_share:
                // The share dialog gets the page's share managers and the sku to share.
                ShareDialog shareDialog = new ShareDialog(this, "5", mQQShareManager, mWXShareManager, mWBShareManager);
                shareDialog.setShareSku(sku);
                showShareDialog(shareDialog);
                break;
            case R.id.bottom_car_layout:
                DMLog.i(TAG, "goto car");
                navigator.forward("app://DMShopcartPage");
                break;
        }
    }

    private void doFavor() {
        // 关注
        if (TextUtils.isEmpty(sku) || mWareDetailBean == null) {
            return;
        }
        // The dialog reflects the current state and the request asks for the opposite: with fav
        // true, the cancel dialog shows and updateFavor gets false, and PresaleFavorCallback
        // handles the outcome.
        if (mWareDetailBean.fav) {
            FavorDialog.showCancelFavor(getContext());
        } else {
            FavorDialog.showFavor(getContext());
        }
        FavorManager.getInstance().updateFavor(getContext(), pageVenderId, pageStoreId, sku, mWareDetailBean.wareName,
                !mWareDetailBean.fav, new PresaleFavorCallback(this));
    }

    /**
     * Swaps the header icon between its focused and normal drawables to match the favourite state.
     */
    final void setWareFavor(boolean isFav) {
        if (isFav) {
            ivFavor.setImageResource(R.drawable.category_waredetail_favor_focus);
        } else {
            ivFavor.setImageResource(R.drawable.category_waredetail_favor_normal);
        }
    }

    // 请求商品详细数据
    protected void getWareDetailData() {
        // The detail request is sent with pageStoreId and pageVenderId and its JSON body built
        // from wareId and sku, and the response is parsed into WareDetailBean.
        ProductDetailParams mProductDetailParams = new ProductDetailParams(wareId, sku);
        HttpManager.getInstance().request(pageStoreId, pageVenderId, ApiUrls.PRODUCT_DETAIL.url,
                mProductDetailParams.toJsonString(), WareDetailBean.class, new PresaleWareDetailCallback(this));
    }

    // 更新页面状态
    final void updatePageStatus() {
        // Defaults to 0 when no detail is loaded, which shows the add-to-cart controls.
        int status = 0;
        if (mWareDetailBean != null) {
            status = mWareDetailBean.wareStatus;
        }
        // Statuses 0 and 3 show the add-to-cart label and the quantity control, while 1 and 2 hide
        // them and show their status text; any other value matches no case and leaves the views as
        // they are.
        switch (status) {
            case 0:
            case 3:
                tvStatus.setVisibility(View.GONE);
                addCartLable.setVisibility(View.VISIBLE);
                mNumberAddBtn.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.waredetail_status_out);
                addCartLable.setVisibility(View.GONE);
                mNumberAddBtn.setVisibility(View.GONE);
                break;
            case 2:
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.waredetail_status_undercarriage);
                addCartLable.setVisibility(View.GONE);
                mNumberAddBtn.setVisibility(View.GONE);
                break;
        }
    }
}
