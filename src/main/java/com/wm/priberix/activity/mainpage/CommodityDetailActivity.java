/*
 * Shows a product page in a pull-to-refresh web view whose URL is built from the sku extra, with
 * native back, share, collect, cart and add-to-cart controls around it. initView finds the views,
 * styles the nav bar, installs the web clients, syncs cookies and loads the page, then registers
 * for cart changes and requests the product detail. initListener wires the clicks and refreshes
 * the cart. Cart callbacks redraw the price text and keep the newest cart in cart, while page
 * callbacks switch between the empty view and the web view. toggleCollection sends ADD or REMOVE
 * depending on productDetail.fav.
 */
package com.wm.priberix.activity.mainpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.R;
import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.dto.ProductDetailBean3;
import com.wm.priberix.dto.ShareInfoBean;
import com.wm.priberix.dto.bean.PushBean;
import com.wm.priberix.dto.cart.RespCart;
import com.wm.priberix.dto.cart.RespCartPrice;
import com.wm.priberix.manager.CartManager;
import com.wm.priberix.util.AppLog;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.HttpClient;
import com.wm.priberix.util.http.builder.CollectParamBuilder;
import com.wm.priberix.util.http.builder.ProductDetailParamBuilder;
import com.wm.priberix.util.http.param.CollectionActionParams;
import com.wm.priberix.util.http.param.ProductDetailParams;
import com.priberix.framework.views.EmptyView;
import com.wm.priberix.view.pull.PullPushWebView;

public class CommodityDetailActivity extends BaseCommonWebViewActivity {
	/**
	 * The caller's extras are copied first, so the COMMON_INTYPE and is_pre_sale values put
	 * afterwards replace any keys of the same name. A null bundle just skips the copy.
	 */
	public static void start(Context context, Bundle bundle) {
		Intent intent = new Intent(context, CommodityDetailActivity.class);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.putExtra("COMMON_INTYPE", 8);
		intent.putExtra("is_pre_sale", true);
		context.startActivity(intent);
	}
	
	@Override
    protected int getLayoutResource() {
        return R.layout.activity_commodity_detail;
    }
	
	@Override
	protected void setToolbar(Toolbar toolbar) {
		
	}
	
	@Override
	protected void initBaseArgs() {
		// initView builds the page URL and the detail request from this value. A missing extra
		// leaves sku null, which String.format writes into the URL as the text null.
		sku = getIntent().getStringExtra("sku");
	}
	
	@Override
	protected void initView() {
		url = String.format("https://presale.shop.example/product.html?skuId=%s", sku);
		
		webView = (PullPushWebView) findViewById(R.id.common_webview);
		configureWebView(webView);
		backButton = (ImageButton) findViewById(R.id.button_back);
		shareButton = (ImageButton) findViewById(R.id.button_share);
		// Share stays hidden until onRefreshStateChanged reports the page as refreshable.
		shareButton.setVisibility(View.GONE);
		// Must follow the lookups above, because it reads webView, backButton and shareButton.
		showTipDialog();
		collectionButton = (ImageButton) findViewById(R.id.button_collection);
		cartButton = (ImageButton) findViewById(R.id.button_car);
		addCartButton = (Button) findViewById(R.id.button_add_car);
		addCartPriceText = (TextView) findViewById(R.id.text_add_car_price);
		emptyView = (EmptyView) findViewById(R.id.empty_view);
		loadingProgressBar = (ProgressBar) findViewById(R.id.webloading_progressbar);
		addCartButton.setClickable(false);
		addCartButton.setTextColor(getResources().getColor(R.color.white));
		addCartButton.setBackgroundResource(R.drawable.common_red_bg_pre);
		webView.setWebChromeClient(new CommodityWebChromeClient(this));
		webView.setWebViewClient(new CommonWebViewClient());
		// Cookies for the page URL are passed to syncCookies before loadUrl starts the request
		// with the extra headers.
		syncCookies(url, buildRequestCookieString());
		webView.loadUrl(url, getExtraHeaders());
		// Paired with removeCartChangeListener in onDestroy; while registered, the cart callbacks
		// below keep cart and the price text current.
		CartManager.getInstance(this).addCartChangeListener(this);
		initShareHelpers();
		// Fallback so that cart holds the manager's last known cart until a callback delivers a
		// newer one.
		if (cart == null) {
			cart = CartManager.getInstance(context).getCartInfo();
		}
		requestProductDetail();
	}
	
	private void showTipDialog() {
		navView = findViewById(R.id.view_nav);
		navLineView = findViewById(R.id.view_nav_line);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int screenHeight = metric.heightPixels;
		// The touch range is a third of the screen height; for example, 1920 px gives 640.
		webView.setRange(screenHeight / 3);
		webView.setOnTouchEventMoveListener(new TouchMoveListener(this));
		backBackground = backButton.getBackground();
		// Drawable alpha runs from 0 to 255. The back and share buttons start at alphaValue (200),
		// while the nav bar and its line start at 0, fully transparent.
		backBackground.setAlpha(alphaValue);
		shareBackground = shareButton.getBackground();
		shareBackground.setAlpha(alphaValue);
		navLineBackground = navLineView.getBackground();
		navLineBackground.setAlpha(0);
		navBackground = navView.getBackground();
		navBackground.setAlpha(0);
	}
	
	@Override
	protected void initListener() {
		backButton.setOnClickListener(clickListener);
		shareButton.setOnClickListener(clickListener);
		collectionButton.setOnClickListener(clickListener);
		cartButton.setOnClickListener(clickListener);
		addCartButton.setOnClickListener(clickListener);
		// Asks the manager for a fresh cart; the listener registered in initView is what receives
		// cart results.
		CartManager.getInstance(context).refreshCart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		CartManager.getInstance(context).removeCartChangeListener(this);
	}
	
	protected void onScrollChanged(int y) {
	}
	
	@Override
	public void onComplete(Object response) {
	}
	
	@Override
	public void onError(UiError error) {
	}
	
	@Override
	public void onCancel() {
	}
	
	@Override
	public void onShareInfoReady(String type, String trCode, ShareInfoBean shareInfo) {
		// The trCode and share info go straight to shareTo, and the type is not used here.
		shareTo(trCode, shareInfo);
	}
	
	@Override
	public void onCartLoaded(RespCart respCart) {
		// These cart callbacks each render the price first and then store respCart, so cart
		// matches the cart last shown.
		showCartPrice(respCart, addCartPriceText);
		cart = respCart;
	}
	
	@Override
	public void onCartAdded(RespCart respCart) {
		dismissDialog();
		// The success toast appears only when a toast object exists, but the progress dialog
		// closes either way.
		if (toast != null) {
			showToast("加入购物车成功", 2000);
		}
		showCartPrice(respCart, addCartPriceText);
		cart = respCart;
	}
	
	@Override
	public void onCartUpdated(RespCart respCart) {
		showCartPrice(respCart, addCartPriceText);
		cart = respCart;
	}
	
	@Override
	public void onCartRefreshed(RespCart respCart) {
		showCartPrice(respCart, addCartPriceText);
		cart = respCart;
	}
	
	@Override
	public void onCartChanged(RespCart respCart) {
		showCartPrice(respCart, addCartPriceText);
		cart = respCart;
	}
	
	@Override
	public void onCartPriceLoaded(RespCartPrice respCartPrice) {
		// Only the price text changes; cart keeps its previous value.
		showPriceText(respCartPrice.shopcartPrice, addCartPriceText);
	}
	
	@Override
	public void onCartError(String error, int errorCode) {
		dismissDialog();
		AppLog.log("BaseActivity", "onCartError code: " + errorCode);
		MobclickAgent.onEvent(this, "add_cart_fail");
		// Every failure is logged and counted as an add_cart_fail event, but code 1105 is never
		// shown as a toast.
		if (toast != null && errorCode != 1105) {
			showToast(error, 2000);
		}
	}
	
	@Override
	public void onPageLoadStart() {}
	
	@Override
	public void onPageLoaded(WebView webView, String title) {
		setEmptyStatus(EmptyStatus.LOAD_SUCCESS);
	}
	
	@Override
	public void onPageLoadError() {
		setEmptyStatus(EmptyStatus.LOAD_FAILED);
	}
	
	@Override
	public void onRefreshStateChanged(boolean refreshable) {
		shareButton.setVisibility(refreshable ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void handleNativePush(PushBean pushBean) {}
	
	protected EmptyStatus emptyStatus = EmptyStatus.LOADING;
	
	private void setEmptyStatus(EmptyStatus status) {
		// These resets undo what LOAD_FAILED hides, so each later status starts with the button
		// hidden and both text views shown.
		emptyView.setButtonVisible(View.GONE);
		emptyView.getContentView().setVisibility(View.VISIBLE);
		emptyView.getSubContentView().setVisibility(View.VISIBLE);
		switch (status) {
			case LOADING: {
				emptyView.setVisibility(View.VISIBLE);
				emptyView.showProgress();
				webView.setVisibility(View.GONE);
				break;
			}
			case LOAD_SUCCESS: {
				emptyView.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				break;
			}
			case LOAD_FAILED: {
				emptyView.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				emptyView.hideProgress();
				emptyView.setImage(R.drawable.ic_error_page);
				emptyView.getContentView().setVisibility(View.GONE);
				emptyView.getSubContentView().setVisibility(View.GONE);
				emptyView.setButtonVisible(View.VISIBLE);
				// The failed page replaces the text views with the error image, the retry button
				// and the network retry string.
				emptyView.setPbText(getResources().getString(R.string.net_work_try));
				break;
			}
		}
	}
	
	public static enum EmptyStatus {
		LOADING, LOAD_FAILED, LOAD_SUCCESS
	}
	
	private void requestProductDetail() {
		// Requests the detail for sku with an empty first parameter; WareDetailCallback receives
		// the ProductDetailBean3 reply.
		HttpClient.getInstance(this).send(
				new ApiRequest(this, "https://appapi.shop.example/app/ware/wareDetail", ProductDetailBean3.class, ProductDetailParamBuilder.build(new ProductDetailParams("", sku)), new WareDetailCallback(this)));
	}
	
	/**
	 * 收藏/取消收藏商品 操作
	 */
	final void toggleCollection() {
		// Does nothing until productDetail is set, so taps made before the detail arrives are
		// ignored.
		if (productDetail != null) {
			MobclickAgent.onEvent(this, "ware_bookmark");
			//获得收藏是增加还是删除标识
			if (productDetail != null) {
				// The action is the inverse of the current state: fav true sends REMOVE and fav
				// false sends ADD.
				if (productDetail.fav) {
					collectAction = "REMOVE";
				} else {
					collectAction = "ADD";
				}
			}
			// The dialog opens before the request, and CollectCallback receives the BaseDto reply.
			showDialog();
			HttpClient.getInstance(this).send(
					new ApiRequest(this, "https://appapi.shop.example/app/ware/collect", BaseDto.class, CollectParamBuilder.build(new CollectionActionParams(productDetail.sku, collectAction,
							productDetail.wareName)), new CollectCallback(this)));
		}
	}
	
	private PullPushWebView webView;
	private View navView;
	private View navLineView;
	Drawable backBackground;
	Drawable shareBackground;
	Drawable navBackground;
	Drawable navLineBackground;
	
	ImageButton backButton;
	ImageButton shareButton;
	ImageButton collectionButton;
	private ImageButton cartButton;
	Button addCartButton;
	private TextView addCartPriceText;
	
	EmptyView emptyView;
	ProgressBar loadingProgressBar;
	
	private final String showLaterSendTipKey = "show_later_send_tip";
	
	/**
	 * Starting alpha for the back and share button backgrounds, on Drawable's 0 to 255 scale.
	 */
	int alphaValue = 200;
	private String url = "";
	String sku;
	/**
	 * toggleCollection reads fav, sku and wareName from this object once it is set.
	 */
	ProductDetailBean3 productDetail;
	RespCart cart;
	/**
	 * toggleCollection overwrites this before each collect request.
	 */
	String collectAction = "ADD";
	
	/**
	 * Built with this activity when the object is constructed and attached to all five buttons in
	 * initListener.
	 */
	private View.OnClickListener clickListener = new CommodityClickListener(this);
}
