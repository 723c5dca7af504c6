/*
 * Shows either the help center or the user registration agreement in an embedded web view, chosen
 * by mType: 1 requests the help URL and any other value requests the protocol URL. onPageInit
 * configures the web view, turning on JavaScript, exposing a WebPageBridge as pageBridge and
 * adding the app version to the user agent. onPageDidForwardToMe then fires the matching HTTP
 * request and switches to the loading state. loadUrl attaches a Priberix version header to each
 * load. Three state methods switch between the web view, the loading dialog and the no-data
 * layout, and back presses walk the web history before leaving the page.
 */
package com.wm.priberix.pages.web;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.priberix.appframework.navigator.WebPageBridge;
import com.material.widget.PaperButton;
import com.tencent.smtt.sdk.WebSettings;
import com.wm.priberix.R;
import com.wm.priberix.dto.HelpUrl;
import com.wm.priberix.dto.UserProtocelBean;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.api.Api;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.priberix.framework.BasePage;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.util.AndroidUtil;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.FastWebView;

import java.util.HashMap;
import java.util.Map;

public class HelpWebViewPage extends BasePage implements CustomActionBar.BackListener {
	
	static final String TAG = HelpWebViewPage.class.getSimpleName();
	
	/**
	 * initView dereferences this, mNodatabtn and mTitle directly, so they must already be set when
	 * onPageInit runs.
	 */
	CustomActionBar mCustomActionBar;
	String mTitle;
	private FastWebView mWebView;
	public static final String COMMON_LOAD_URL = "COMMON_LOAD_URL";
	public static final String COMMON_TITLE = "COMMON_TITLE";
	public static final String HELP_FLAG = "help_web_flag";
	private PaperButton mNodatabtn;
	private RelativeLayout rlNodataLayout;
	/**
	 * Compared with 1 in onPageDidForwardToMe; the navigator URLs built by the two static openers
	 * carry an mType value under this same name.
	 */
	private int mType;
	private String webUrl;
	private int mInType;

	public HelpWebViewPage(Context context){
		super(context);
	}
	
	/**
	 * Forwards with mType=1, which onPageDidForwardToMe turns into the help URL request.
	 */
	public static void actionToHelp(){
		Main.getInstance().getNavigator().forward("app://HelpWebViewPage?mTitle=帮助中心&mType=1");
	}

	/**
	 * Forwards with mType=2; being other than 1, it takes the else branch and requests the
	 * protocol URL.
	 */
	public static void actionToProtocol(){
		Main.getInstance().getNavigator().forward("app://HelpWebViewPage?mTitle=用户注册协议&mType=2");
	}

	@Override
	public void onPageInit() {
		initView();
	}

	@Override
	public void onPageWillForwardToMe() {
		super.onPageWillForwardToMe();
	}

	/**
	 * Binds mWebView, which loadUrl, the three state methods and back all use, so this must run
	 * before any of them.
	 */
	protected void initView() {
		mCustomActionBar.setTitle(mTitle);
		mCustomActionBar.setBackListener(this);
		mNodatabtn.setOnClickListener(new RetryClickListener(this));
		mWebView = (FastWebView) findViewById(R.id.common_webview);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		WebPageBridge pageBridge = new WebPageBridge();
		pageBridge.setNavigator(navigator);
		pageBridge.setWebView(mWebView);
		mWebView.addJavascriptInterface(pageBridge, "pageBridge");
		String userAgentString = webSettings.getUserAgentString();
		// The same app info is also sent as the "Priberix" request header by loadUrl, so both
		// identify the app.
		String newUA = userAgentString + " Priberix/" + AndroidUtil.getAppVersionName(getContext());
		mWebView.getSettings().setUserAgentString(newUA);
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setAllowContentAccess(true);
		mWebView.getSettings().setDatabaseEnabled(true); 
		mWebView.setHorizontalScrollBarEnabled(false);//水平不显示小方块  
		mWebView.setHorizontalScrollbarOverlay(true); //滚动条有叠加样式
		// Both clients receive this page, so their callbacks can reach it.
		mWebView.setWebViewClient(new PageWebViewClient(this, getContext(), navigator, mWebView));
		mWebView.setWebChromeClient(new PageChromeClient(this));
	}

	@Override
	public void onPageDidForwardToMe() {
		super.onPageDidForwardToMe();
		// Any value other than 1, including the int default 0, requests the protocol URL.
		if(mType == 1){
			getHelpUrl();
		} else{
			getUserProtocolUrl();
		}
		// The loading state is shown right after the asynchronous request is issued; the callback
		// built with this page is what continues from there.
		LoadingPage();
	}
	
	public void getHelpUrl(){
		HttpManager.getInstance().request(ApiEndpoints.HelpUrls.helpWebUrl, null, HelpUrl.class, new HelpUrlCallback(this));
	}
	
	private void getUserProtocolUrl() {
		HttpManager.getInstance().request(ApiEndpoints.ProtocolUrls.protocolUrl,null,UserProtocelBean.class,new ProtocolCallback(this));
	}
	
	/**
	 * Every load goes through here so the version header from getWebVewHeaders is always attached.
	 */
	public void loadUrl(String url){
		mWebView.loadUrl(url, getWebVewHeaders());
	}
	
	/**
	 * Each of these three methods leaves exactly one of web view, loading dialog or no-data layout
	 * showing.
	 */
	final void LoadSuccessPage(){
		mWebView.setVisibility(View.VISIBLE);
		dismissLoadingDialog();
		rlNodataLayout.setVisibility(View.GONE);
	}
	
	final void LoadFaliedPage(){
		mWebView.setVisibility(View.GONE);
		dismissLoadingDialog();
		rlNodataLayout.setVisibility(View.VISIBLE);
	}
	
	final void LoadingPage(){
		mWebView.setVisibility(View.GONE);
		showLoadingDialog();
		rlNodataLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Builds a new map on each call holding the single Priberix header, e.g. its value is the app
	 * version name.
	 */
	private Map<String, String> getWebVewHeaders(){
		Map<String, String> headersMap = new HashMap<String, String>();
		headersMap.put("Priberix", AndroidUtil.getAppVersionName(getContext()));
		return headersMap;
	}

	@Override
	public void back() {
		if(mWebView.canGoBack()){
			mWebView.goBack();
		} else {
			backward();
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

	public static boolean accept(String url) {
		return url.startsWith(((Api.ApiConfig) null).prefix);
	}
}
