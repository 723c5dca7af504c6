/*
 * H5 product detail page that shows a web page for mSkuId inside a PullPushWebView, with native
 * buttons overlaid. When the view loads, the web view, the nav-bar fade and the chrome and web
 * clients are set up. Those clients report page events back to the webView* callbacks, which
 * switch the EmptyView between loading, success and failure. Every forward to the page sets
 * cookies, loads the page URL and re-requests the native product detail. ProductDetailCallback
 * fills mProductDetail, which the favorite toggle relies on.
 */
package com.wm.priberix.pages.web;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import com.tencent.smtt.sdk.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priberix.appframework.navigator.Navigator;
import com.wm.priberix.R;
import com.wm.priberix.business.constants.EmptyStatus;
import com.wm.priberix.business.data.BasePo;
import com.wm.priberix.waredetailapi.baseinfo.WareDetailBean;
import com.wm.priberix.business.dto.cart.RespCart;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.api.Api;
import com.wm.priberix.business.http.api.ApiUrls;
import com.wm.priberix.util.http.param.CollectionActionParams;
import com.wm.priberix.util.http.param.ProductDetailParams;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.pages.mine.user.LoginPage;
import com.wm.priberix.views.common.EmptyView;
import com.wm.priberix.views.common.PullPushWebView;

/**
 * 功能说明： web页面 商品详情，与h5交互
 */
public class CommodityDetailPage extends BaseCommonWebViewPage {

    private String loadUrl;

    private String mWareId;

    private RespCart mCartInfo;
    /******** view ********/
    Button btnAddCar;

    private ImageButton btnCar;

    private PullPushWebView mWebView;

    String mSkuId;

    EmptyView mEmptyView;
    ImageButton btnBack;
    ImageButton btnCollection;
    ImageButton btnShare;

    ProgressBar mProgressBar;
    WareDetailBean mProductDetail;
    /** 现价 **/
    private TextView tvCarPrice;
    Drawable bgBackDrawable, bgShareDrawable;
    Drawable bgNavBarDrawable;
    private View viewNav, viewNavLine;
    Drawable bglineNavBarDrawable;

    protected EmptyStatus status = EmptyStatus.LOADING;

    public CommodityDetailPage(Context context) {
        super(context);
    }

    /**
     * The sku is concatenated unencoded into the route query as the mSkuId parameter.
     */
    public static void actionToCommodityDetailPage(Navigator navigator, String skuId) {
        navigator.forward("app://CommodityDetailPage?mSkuId=" + skuId);
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
        // This formatted URL is replaced in onPageWillForwardToMe by getPageUrl() before anything
        // is loaded.
        loadUrl = String.format(Api.PresaleApi.COMMODITY_DETAIL_URL, mSkuId);
        initWebSettings(mWebView);
        initNavView();
        btnShare.setVisibility(View.GONE);

        // The add-to-cart button starts unclickable, styled with white text on the red background.
        btnAddCar.setClickable(false);
        btnAddCar.setTextColor(getContext().getResources().getColor(R.color.white));
        btnAddCar.setBackgroundResource(R.drawable.common_red_bg_pre);

        // Both clients receive this page, so load events come back through
        // webViewShouldOverrideUrlLoading, webViewOnPageFinished and webViewOnReceivedError.
        WebChromeHandler chromeHandler = new WebChromeHandler(this);
        mWebView.setWebChromeClient(chromeHandler);
        mWebView.setWebViewClient(new CommonWebViewClient(this));

        initShareManager();
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        loadUrl = getPageUrl();
        // Cookies are set before loadUrl so that the first request for the page carries them.
        WebCookieHelper
                .setCookies(this, loadUrl, WebCookieHelper.buildPreSellCookie(this, mAddressInfo));
        mWebView.loadUrl(loadUrl, getWebVewHeaders());
        // The native detail request runs alongside the web load, and its result is handled by
        // ProductDetailCallback.
        loadCommodityDetail();
    }

    private void initNavView() {
        int height = DensityUtil.getScreenHeight(getContext());
        // The pull range is one third of the screen height; for example, a 1920 px screen gives
        // 640.
        mWebView.setRange(height / 3);
        TouchMoveListener onTouchEventMoveListener = new TouchMoveListener(this);
        mWebView.setOnTouchEventMoveListener(onTouchEventMoveListener);
        bgBackDrawable = btnBack.getBackground();
        // The back and share backgrounds start at alphaMax (200 of 255). The nav bar and its
        // divider start fully transparent (alpha 0), leaving the web content visible beneath them.
        bgBackDrawable.setAlpha(alphaMax);

        bgShareDrawable = btnShare.getBackground();
        bgShareDrawable.setAlpha(alphaMax);

        bglineNavBarDrawable = viewNavLine.getBackground();
        bglineNavBarDrawable.setAlpha(0);

        bgNavBarDrawable = viewNav.getBackground();
        bgNavBarDrawable.setAlpha(0);

    }

    int alphaMax = 200;

    public void actionBack() {
        backward();
    }

    public void actionShareTo() {
        showAlertToast("TODO 分享");
    }

    public void actionCollecion() {

        // A null user from UserManager means not logged in, so the user is sent to the login page
        // instead of changing the favorite.
        if (null != UserManager.getInstance().getUser()) {
            addToFav();
        } else {
            LoginPage.actionToLogin(navigator);
        }
    }

    public void actionForwardShopCartPage() {
        navigator.forward("app://shopcart?@animate=null&@jump=true");
    }

    public void actionAddShopCart() {
        showAlertToast("TODO 添加到购物车");
    }

    private void loadCommodityDetail() {

        // Uses an empty first argument plus the sku. The request goes through sendStoreRequest,
        // scoped by pageStoreId and pageVenderId.
        ProductDetailParams params = new ProductDetailParams("", mSkuId);
        HttpManager.getInstance().sendStoreRequest(pageStoreId, pageVenderId,
                ApiUrls.WARE_DETAIL.url, params.toJsonString(), WareDetailBean.class, new ProductDetailCallback(this));

    }

    /**
     * Despite its name, this disables the button and greys out its background.
     */
    final void setButtonEnable() {
        btnAddCar.setEnabled(false);
        btnAddCar.setClickable(false);
        btnAddCar.setTextColor(getResources().getColor(R.color.white));
        btnAddCar.setBackgroundResource(R.color.coupon_code_disable_text_color);
    }

    final void setEmptyViewState(EmptyStatus status) {
        // The button and both content views are reset on every call. Without this, LOAD_FAILED's
        // visible retry button and hidden sub-content would carry over into the LOADING or
        // LOAD_SUCCESS states.
        mEmptyView.setButtonVisible(View.GONE);
        mEmptyView.getContentView().setVisibility(View.VISIBLE);
        mEmptyView.getSubContentView().setVisibility(View.VISIBLE);
        switch (status) {
            case LOADING:
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showLoadingProgress();
                mWebView.setVisibility(View.GONE);
                break;
            case LOAD_SUCCESS:
                mEmptyView.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                break;
            case LOAD_FAILED:
                mEmptyView.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
                mEmptyView.hideLoadingProgress();
                mEmptyView.setImage(R.drawable.network_error_icon);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            default:
                break;
        }
    }

    /**
     * The collection operation sent to the server, either "ADD" or "REMOVE"; addToFav sets it from
     * the current fav state.
     */
    String opertaion = "ADD";// "ADD", "REMOVE"

    /**
     * Does nothing until the product detail has arrived. Because it sends REMOVE when fav is true
     * and ADD otherwise, it acts as a toggle, and CollectionCallback receives the result.
     */
    private void addToFav() {
        if (mProductDetail != null) {
            if (mProductDetail != null) {
                if (mProductDetail.fav) {
                    opertaion = "REMOVE";
                } else {
                    opertaion = "ADD";
                }
            }
            CollectionActionParams params = new CollectionActionParams(
                    mProductDetail.sku, opertaion, mProductDetail.wareName);
            HttpManager.getInstance().sendRequest(ApiUrls.COLLECTION_ACTION.url,
                    params.toJsonString(), BasePo.class, new CollectionCallback(this));
        }
    }

    @Override
    public void webViewShouldOverrideUrlLoading() {
        // Any intercepted navigation hides the web view behind the loading indicator until the
        // page either finishes or fails.
        setEmptyViewState(EmptyStatus.LOADING);
    }

    @Override
    public void webViewOnPageStarted(WebView webView, String url) {
    }

    @Override
    public void webViewOnPageFinished(WebView webView, String url) {
        setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
    }

    @Override
    public void webViewOnReceivedError() {
        setEmptyViewState(EmptyStatus.LOAD_FAILED);
    }

    @Override
    public void showShareView(boolean isShow) {
        // The share button is hidden in onXMLViewLoaded, and only this call can make it visible
        // again.
        btnShare.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getActionBarView() {
        // Returns the nav bar container, whose background alpha starts at 0.
        return viewNav;
    }

    @Override
    public void setActionBarTitle(String title) {

    }

    @Override
    public void showBackView(boolean isShow) {

    }

    @Override
    public void showCartView(boolean isShow) {

    }

    public static boolean accept(String originUrl) {
        // Checks whether originUrl starts with the COMMODITY_DETAIL_URL constant exactly as
        // stored, without formatting in a sku.
        return originUrl.startsWith(Api.PresaleApi.COMMODITY_DETAIL_URL);
    }

}
