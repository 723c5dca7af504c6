/*
 * Shows a web page in an in-app WebView, taking the URL, title, entry type and optional vendor id
 * from the launching Intent. For the two promotion entry types, the URL gets user, app-version and
 * OS tokens appended, a cart-price bar with a share button replaces the toolbar title, and the
 * activity observes CartManager so the price stays current. CommonWebClient intercepts every
 * navigation: links carrying linkType/linkValue are decoded into a PushBean and dispatched by
 * newRulesIn, tel links open the dialer, and others load in place. After each promotion page
 * finishes, injected JavaScript reports share meta tags through the HTMLOUT interface, and those
 * values (with defaults) feed the share dialog and shareToPlatform.
 */
package com.wm.priberix.activity.mainpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.material.widget.CircularProgress;
import com.material.widget.PaperButton;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.R;
import com.wm.priberix.activity.DetailShopCarActivity;
import com.wm.priberix.activity.MainActivity;
import com.wm.priberix.activity.my.AddShoppingTrolleyActivity;
import com.wm.priberix.activity.my.MyOrderMainActivity;
import com.wm.priberix.activity.my.UserLoginActivity;
import com.wm.priberix.activity.sort.SortDetailActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.ShareInfoBean;
import com.wm.priberix.dto.ThirdClassfiyInfoBean1;
import com.wm.priberix.dto.bean.PushBean;
import com.wm.priberix.dto.cart.RespCart;
import com.wm.priberix.dto.cart.RespCartPrice;
import com.wm.priberix.dto.cart.RespPromotion;
import com.wm.priberix.dto.cart.RespStore;
import com.wm.priberix.dto.cart.RespWare;
import com.wm.priberix.listener.OnShareDialogClickListener;
import com.wm.priberix.manager.CartManager;
import com.wm.priberix.preference.LoginPreference;
import com.wm.priberix.preference.Store;
import com.wm.priberix.share.qzone.QZoneShareManager;
import com.priberix.share.weixin.WXShareManager;
import com.wm.priberix.util.AndroidUtil;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.ThirdClassfiyParams;
import com.wm.priberix.view.MakeCodeDialog;
import com.wm.priberix.view.dialog.CommonDialog;
import com.wm.priberix.view.dialog.ShareDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JavaScript is switched on in initWebSettings, so the matching lint warning is suppressed for the
 * whole activity.
 */
@SuppressLint("SetJavaScriptEnabled")
public class CommonWebViewActivity extends BaseActivity implements CartManager.CartObserver, OnShareDialogClickListener, IUiListener
{
	/**
	 * Intent extra holding the URL that initView loads first and that the retry button reloads.
	 */
	public static final String COMMON_URL = "COMMON_URL";

	/**
	 * Intent extra holding the title that setToolbar applies.
	 */
	public static final String COMMON_TITLE = "COMMON_TITLE";

	/**
	 * Intent extra for the entry type; initData reads it with -1 as the default, the same value as
	 * DEFAULT_IN_TYPE.
	 */
	public static final String COMMON_INTYPE = "COMMON_INTYPE";

	/**
	 * Intent extra for the page's vendor id; initData reads it with a string literal equal to this
	 * value.
	 */
	public static final String VENDER_ID = "VENDER_ID";

	/** 从h5页面跳转   到登录页面  时 使用code */
	public static final int REQ_LOGIN_FOR_H5 = 1000;

	/**
	 * Used as the log tag and as the page name given to MobclickAgent in onResume and onPause.
	 */
	private static final String TAG = CommonWebViewActivity.class.getSimpleName();

	/** 从什么地方进入这个页面标识符 */
	public interface InWebType
	{
		/**
		 * No branch tests this value, so a page opened without a type gets none of the
		 * type-specific behaviour.
		 */
		int DEFAULT_IN_TYPE = -1;

		/** 对应是详情更多或者左上 */
		int PRODUCT_MORE_DETAIL_TYPE = 1;

		/** 对应帮助中心 */
		int HELP_CENTER_TYPE = 2;

		/** 对应用户协议 */
		int USER_VIEW_PROTOCEL = 3;

		/** 应用外部的H5的unilink跳转 */
		int OUT_APP_H5_TYPE = 4;

		/** 从促销详情获取活动详情 */
		int USER_PROMOTION = 5;

		/**
		 * Handled like USER_PROMOTION for URL tokens, cart bar and sharing, and like
		 * OUT_APP_H5_TYPE when leaving, which opens MainActivity first.
		 */
		int H5_PROMOTION_DETAIL = 6;
	}

	/**
	 * Notice that checkCurProState shows when the selected store's vendor differs from the page's
	 * vendor.
	 */
	private TextView tvUnaction;

	private CircularProgress mCircularProgress;

	/** 无内容时显示 */
	private RelativeLayout rlNodataLayout;

	private WebView mWebView;

	/**
	 * Back area in the custom bar; a tap opens MainActivity tab 0 without finishing this activity.
	 */
	private LinearLayout llBackLayout;

	/** titlebar 显示 添加到购物车的控件 */
	private RelativeLayout rlTopTitleLayout;

	/**
	 * Driven by onProgressChanged: hidden at 100, shown again for any lower value.
	 */
	private ProgressBar mProgressBar;

	/** 页面中的Title */
	private TextView tvTitle;

	/** 购物车中的Price */
	private TextView tvPrice;

	/** 购物车layout */
	private RelativeLayout rlCarLayout;

	/**
	 * Share button, hidden on every page start and shown only after processTitle receives a
	 * non-empty meta title.
	 */
	private ImageView mShareIV;

	/**
	 * Retry button on the no-data layout, handled in onClick.
	 */
	private PaperButton mNodatabtn;

	/** 进入页面的来源，取值见 InWebType */
	private int mInType;

	/** 购物车信息的对象 */
	private RespCart mCartInfo;

	private MakeCodeDialog mCodeDialog;

	private String mTitle;

	/**
	 * Entry URL; for promotion types it already carries the processUrl tokens. It also serves as
	 * the host reference for isSameHostAsEntry.
	 */
	private String mUrl;

	/** 供分享使用 */
	private String mPageUrl;

	/**
	 * Set by onReceivedError and read by onPageFinished; only the retry button clears it.
	 */
	private boolean mLoadPagerError = false;

	/** for H5 share parameters */
	private String mShareTitle;

	/**
	 * The mH5Meta fields hold what the current page reported through HTMLOUT. A non-empty title is
	 * required before the toolbar share button does anything.
	 */
	private String mH5MetaTitle;

	private String mShareDesc;

	/**
	 * Description used when neither link parameters nor page meta supply one.
	 */
	private String mDefaultShareDesc = "超市免排队，周边超市优质商品一小时极速送达，比超市更享优惠～";

	private String mH5MetaDesc;

	/**
	 * The mShare fields hold the values finally chosen for a share; shareToPlatform reads the
	 * title, description and image from them.
	 */
	private String mShareImageUri;

	/**
	 * Image used when neither link parameters nor page meta supply one.
	 */
	private String mDefaultShareImageUri = "http://img.shop.example/common/20c6fb04-f9d6-4082-9ad5-ca289e6a19af";

	private String mH5MetaImageUri;

	private String mShareUrl;

	private String mH5MetaUrl;

	public WXShareManager mWXShareManager;

	public QZoneShareManager mQZoneShareManager;

	/**
	 * Result of checkCurProState; newRulesIn case 8 adds to the cart directly only when true and
	 * otherwise shows the notice dialog.
	 */
	private boolean isCanUsed;

	/**
	 * 商家id
	 */
	private String venderId;

	/**
	 * URL before processUrl appended tokens, kept so onActivityResult can rebuild it with the new
	 * login id without appending the tokens twice.
	 */
	private String mPreProcessUrl;

	@Override
	protected int getLayoutResource()
	{
		return R.layout.common_webview_layout;
	}

	/**
	 * Gives the toolbar a white background and black title text; AddTopShopCarFunction later
	 * blanks this title for promotion types.
	 */
	@Override
	protected void setToolbar(Toolbar toolbar)
	{
		toolbar.setTitle(mTitle);
		toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
		toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
	}

	@Override
	protected void initData()
	{
		mIntent = getIntent();
		if (mIntent != null)
		{
			mUrl = mIntent.getStringExtra(COMMON_URL);
			mTitle = mIntent.getStringExtra(COMMON_TITLE);
			mInType = mIntent.getIntExtra(COMMON_INTYPE, -1);
			// For promotion types the raw URL is kept first, then replaced by the token-appended
			// form.
			if (mInType == InWebType.H5_PROMOTION_DETAIL || mInType == InWebType.USER_PROMOTION)
			{
				mPreProcessUrl = mUrl;
				mUrl = processUrl(mUrl);
			}
			DMLog.i(TAG, "url:" + mUrl);
			venderId = mIntent.getStringExtra("VENDER_ID");
			if (StringUtil.isEmpty(venderId))
			{
				DMLog.i(TAG, "外部app活动商家id: " + venderId);
			}
		}
	}

	private String processUrl(String url)
	{
		String tempUrl = url;
		String appVersion = AndroidUtil.getAppVersionName(ctx);
		String userId;
		if (LoginPreference.getInstance(this).getUserInfo() != null && !TextUtils.isEmpty(LoginPreference.getInstance(this).getUserInfo().loginId))
		{
			userId = LoginPreference.getInstance(this).getUserInfo().loginId;
			DMLog.i(TAG, "userId:" + userId);
			tempUrl += "&userId_" + userId + "&appVersion_" + appVersion + "&appos_android";
		} else
		{
			tempUrl += "&userId_" + "&appVersion_" + appVersion + "&appos_android";
		}
		return tempUrl;
	}

	private boolean isSameHostAsEntry(String url)
	{
		String host = Uri.parse(url).getHost();
		return host != null && mUrl != null && host.equalsIgnoreCase(Uri.parse(mUrl).getHost());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			// These two types open MainActivity tab 0 before finishing; every other type just
			// finishes.
			if (mInType == InWebType.OUT_APP_H5_TYPE || mInType == InWebType.H5_PROMOTION_DETAIL)
			{
				MainActivity.startAction(this, 0);
			}
			finish();
			return true;
		} else
			return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back never steps through WebView history; it always finishes the activity, using the
		// same MainActivity rule as the home button.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			DMLog.e(TAG, "回退键");
			if (mInType == InWebType.OUT_APP_H5_TYPE || mInType == InWebType.H5_PROMOTION_DETAIL)
			{
				MainActivity.startAction(this, 0);
			}
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Settings and both clients are attached before the first loadUrl, so that load already has
	 * the custom user agent, the HTMLOUT interface and link interception. checkCurProState also
	 * runs first, so isCanUsed is set before any link is tapped.
	 */
	@Override
	protected void initView()
	{
		mCircularProgress = (CircularProgress) findViewById(R.id.loading_progress);
		rlNodataLayout = (RelativeLayout) findViewById(R.id.common_page_nodata_layout);
		// 定义mProgressBar
		mProgressBar = (ProgressBar) findViewById(R.id.webloading_progressbar);
		mNodatabtn = (PaperButton) findViewById(R.id.common_page_nodata_btn);
		tvUnaction = (TextView) findViewById(R.id.unaction_text_notice);

		mWebView = (WebView) findViewById(R.id.common_webview);
		initWebSettings(mWebView);
		mWebView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				if (newProgress == 100)
				{
					// 网页加载完成
					mProgressBar.setProgress(newProgress);
					mProgressBar.setVisibility(View.GONE);
				} else
				{
					// 加载中
					if (mProgressBar.getVisibility() != View.VISIBLE)
						mProgressBar.setVisibility(View.VISIBLE);
					mProgressBar.setProgress(newProgress);

				}
				super.onProgressChanged(view, newProgress);
			}
		});
		mWebView.setWebViewClient(new CommonWebClient());
		// Only promotion types register as cart observer, build share managers and get the price
		// bar; onDestroy unregisters under the same condition.
		if (mInType == InWebType.H5_PROMOTION_DETAIL || mInType == InWebType.USER_PROMOTION)
		{
			CartManager.getInstance(this).registerObserver(this);
			initShareManager();
			// On first creation no cart has arrived yet, so the cached cart from CartManager seeds
			// isCanAddCar.
			if (mCartInfo == null)
			{
				mCartInfo = CartManager.getInstance(ctx).getCartInfo();
			}

			AddTopShopCarFunction();
		}
		checkCurProState(venderId);
		// Custom headers go only with this initial load and with retries; navigations handled in
		// CommonWebClient call loadUrl without them.
		mWebView.loadUrl(mUrl, getWebVewHeaders());

	}

	@Override
	protected void initListener()
	{
		// Asks for the cart price; the answer arrives through onCartCalculate. setPrice does
		// nothing while tvPrice is null, which is the case for non-promotion types.
		mNodatabtn.setOnClickListener(this);
		// 获取购物车价格
		CartManager.getInstance(ctx).getCartPrice();
	}

	@Override
	protected void refreshData(int flag)
	{
	}

	@Override
	protected void onDestroy()
	{
		if (mInType == InWebType.H5_PROMOTION_DETAIL || mInType == InWebType.USER_PROMOTION)
		{
			CartManager.getInstance(ctx).unRegisterObserver(this);
		}
		// Share managers exist only once initShareManager has run, so the release is guarded.
		if (mQZoneShareManager != null)
		{
			mQZoneShareManager.releaseResource();
		}
		super.onDestroy();
	}

	/**
	 * Inflates the cart/price/share bar and adds it to the toolbar, then blanks the toolbar title
	 * so only the bar's own "活动详情" title shows.
	 */
	private void AddTopShopCarFunction()
	{
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		rlTopTitleLayout = (RelativeLayout) View.inflate(this, R.layout.h5_add_top_addcar_layout, null);
		tvPrice = (TextView) rlTopTitleLayout.findViewById(R.id.add_car_price);
		tvTitle = (TextView) rlTopTitleLayout.findViewById(R.id.add_car_title);
		mShareIV = (ImageView) rlTopTitleLayout.findViewById(R.id.share_img);
		tvTitle.setText("活动详情");
		llBackLayout = (LinearLayout) rlTopTitleLayout.findViewById(R.id.back_layout);
		rlCarLayout = (RelativeLayout) rlTopTitleLayout.findViewById(R.id.title_car_price_layout);
		rlCarLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				DetailShopCarActivity.actionDetailShopCarAct(ctx);
			}
		});
		llBackLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				MainActivity.startAction(ctx, 0);
			}
		});
		mShareIV.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Sharing from the toolbar requires a page meta title. The description and image
				// fall back to the defaults, and the URL falls back to the last finished page URL.
				// Unlike newRulesIn case 9, no link parameters are consulted.
				if (!TextUtils.isEmpty(mH5MetaTitle))
				{
					mShareTitle = mH5MetaTitle;
					if (!TextUtils.isEmpty(mH5MetaDesc))
					{
						mShareDesc = mH5MetaDesc;
					} else
					{
						mShareDesc = mDefaultShareDesc;
					}
					if (!TextUtils.isEmpty(mH5MetaImageUri))
					{
						mShareImageUri = mH5MetaImageUri;
					} else
					{
						mShareImageUri = mDefaultShareImageUri;
					}
					if (!TextUtils.isEmpty(mH5MetaUrl))
					{
						mShareUrl = mH5MetaUrl;
					} else
					{
						mShareUrl = mPageUrl;
					}
					ShareDialog dilaog = new ShareDialog(CommonWebViewActivity.this, "9001", mQZoneShareManager, mWXShareManager);
					dilaog.setH5ShareData(mShareTitle, mShareDesc, mShareImageUri, mShareUrl);
					dilaog.setOnShareDialogClickListener(CommonWebViewActivity.this);
					dilaog.show();
				}
			}
		});
		// Stays hidden until processTitle reports a non-empty title.
		mShareIV.setVisibility(View.INVISIBLE);
		if (mActionBarToolbar != null)
		{
			mActionBarToolbar.addView(rlTopTitleLayout);
			mActionBarToolbar.setTitle("");
			mActionBarToolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
		}
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		/* 只处理此页面的点击事件 */
		switch (v.getId())
		{
			case R.id.common_page_nodata_btn:
				if (AndroidUtil.isNetworkAvailable(ctx))
				{
					// The error flag is cleared before loading, so the retry's onPageFinished
					// shows the page unless a new error arrives.
					LoadingPage();
					mLoadPagerError = false;
					mWebView.loadUrl(mUrl, getWebVewHeaders());
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Decides what every navigation does and switches between the page and the no-data layout
	 * after each load.
	 */
	class CommonWebClient extends WebViewClient
	{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			DMLog.e(TAG, "url: " + url);
			String deUrl = null;
			HashMap<String, String> params;
			// The raw URL is tested for the keys, then the whole URL is decoded and split into
			// parameters by StringUtil.getURLparams.
			if (url.contains("linkType") || url.contains("linkValue"))
			{
				try
				{
					deUrl = URLDecoder.decode(url, "UTF-8");
				} catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				if (StringUtil.isEmpty(deUrl))
				{
					DMLog.e(TAG, "url解码出错");
				} else
				{
					params = StringUtil.getURLparams(deUrl);
					if (params != null)
					{
						// A missing or non-numeric linkType leaves 0, which matches no case, so
						// such a link does nothing and no page loads.
						int tempLinkType = 0;
						try
						{
							tempLinkType = Integer.parseInt(params.get("linkType"));
						} catch (Exception e)
						{
							DMLog.e(TAG, "tempLinkType ERROR");
						}
						switch (tempLinkType)
						{
							case -1:
								// 关闭当前页面
								finish();
								break;
							// For example, linkType=1000 with a URL-encoded JSON linkValue is
							// parsed into a PushBean and routed by newRulesIn. Unparsable JSON is
							// logged and ignored.
							case 1000:
								// linkValue 为 unilink 跳转数据
								PushBean mBean = null;
								try
								{
									mBean = JSON.parseObject(params.get("linkValue"), PushBean.class);
								} catch (Exception e)
								{
									DMLog.e(TAG, "获取params 的json数据出错");
									e.printStackTrace();
								}
								if (null != mBean)
								{
									newRulesIn(mBean);
								}
								break;
						}
					}
				}
			} else if (url.startsWith("tel:"))
			{
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				ctx.startActivity(intent);
			} else
			{
				// Same-host pages in a promotion flow get the tokens too, and mPreProcessUrl
				// follows the raw URL so a later login can rebuild it. Pages on other hosts load
				// unchanged.
				if ((mInType == InWebType.H5_PROMOTION_DETAIL || mInType == InWebType.USER_PROMOTION) && isSameHostAsEntry(url))
				{
					mPreProcessUrl = url;
					url = processUrl(url);
				}
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			// Hides sharing while a new page loads, so the button reflects only meta tags reported
			// for the page that finishes.
			if (mShareIV != null)
			{
				mShareIV.setVisibility(View.INVISIBLE);
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			if (mLoadPagerError)
			{
				LoadFaliedPage(); // 加载出错时显示无数据页
			} else
			{
				LoadSuccessPage();
			}
			// Each script passes the content of the first element with the given name to HTMLOUT.
			// If the page lacks that element, indexing [0] yields undefined and the script throws,
			// so that callback is not made and the field keeps its earlier value.
			if (mInType == InWebType.H5_PROMOTION_DETAIL || mInType == InWebType.USER_PROMOTION)
			{
				mPageUrl = url;
				DMLog.i(TAG, "mpageUrl:" + mPageUrl);
				mWebView.loadUrl("javascript:window.HTMLOUT.processTitle(document.getElementsByName('share_title')[0].content);");
				mWebView.loadUrl("javascript:window.HTMLOUT.processDesc(document.getElementsByName('share_description')[0].content);");
				mWebView.loadUrl("javascript:window.HTMLOUT.processImageUri(document.getElementsByName('share_image')[0].content);");
				mWebView.loadUrl("javascript:window.HTMLOUT.processUrL(document.getElementsByName('share_url')[0].content);");
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			// This only records the failure; the switch to the no-data layout happens in
			// onPageFinished.
			super.onReceivedError(view, errorCode, description, failingUrl);
			DMLog.e(TAG, "onReceivedError>>");
			mLoadPagerError = true;
		}
	}

	private void initWebSettings(WebView mWebView)
	{
		if (mWebView != null)
		{
			WebSettings webSettings = mWebView.getSettings();
			webSettings.setJavaScriptEnabled(true); // 支持js

			// 设置UA
			String userAgent = webSettings.getUserAgentString();
			// The user agent gains " Priberix/" plus the app version name, for example "
			// Priberix/2.3.1". The same version also goes in the header from getWebVewHeaders.
			userAgent += " Priberix/" + AndroidUtil.getAppVersionName(ctx);
			mWebView.getSettings().setUserAgentString(userAgent);
			mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY); // 滚动条在Webview外侧
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			// 允许DOM存储：
			mWebView.getSettings().setDomStorageEnabled(true);// localStorage();
			mWebView.getSettings().setAppCacheEnabled(true);
			mWebView.getSettings().setAllowContentAccess(true);
			// 允许数据库存储：
			mWebView.getSettings().setDatabaseEnabled(true);
			mWebView.setHorizontalScrollBarEnabled(false);// 水平不显示
			mWebView.setHorizontalScrollbarOverlay(true);// 水平不显示

			// 页面通过 window.HTMLOUT 回传分享所需的 meta 信息
			mWebView.addJavascriptInterface(new ShareJavaScriptInterface(), "HTMLOUT");
		}
	}

	/**
	 * Methods here are called by page JavaScript on a WebView background thread, not the main
	 * thread. That is why processTitle posts its view change to the main looper, while the other
	 * methods only store strings.
	 */
	class ShareJavaScriptInterface
	{

		@JavascriptInterface
		public void processTitle(String title)
		{
			DMLog.i(TAG, "title:" + title);
			mH5MetaTitle = title;

			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					// Reads the field rather than the argument, so a later callback may already
					// have replaced the value when this runs.
					if (!TextUtils.isEmpty(mH5MetaTitle))
					{
						mShareIV.setVisibility(View.VISIBLE);
					} else
					{
						mShareIV.setVisibility(View.INVISIBLE);
					}
				}
			});

		}

		@JavascriptInterface
		public void processDesc(String desc)
		{
			DMLog.i(TAG, "desc:" + desc);
			mH5MetaDesc = desc;
		}

		@JavascriptInterface
		public void processImageUri(String imageUri)
		{
			DMLog.i(TAG, "imageUri:" + imageUri);
			mH5MetaImageUri = imageUri;

		}

		@JavascriptInterface
		public void processUrL(String url)
		{
			DMLog.i(TAG, "targetUrl:" + url);
			mH5MetaUrl = url;
		}
	}

	/**
	 * LoadSuccessPage and LoadingPage set the same visibility; LoadFaliedPage is the only one that
	 * shows the no-data layout.
	 */
	private void LoadSuccessPage()
	{
		mWebView.setVisibility(View.VISIBLE);
		rlNodataLayout.setVisibility(View.GONE);
	}

	private void LoadFaliedPage()
	{
		mWebView.setVisibility(View.GONE);
		rlNodataLayout.setVisibility(View.VISIBLE);
	}

	private void LoadingPage()
	{
		mWebView.setVisibility(View.VISIBLE);
		rlNodataLayout.setVisibility(View.GONE);
	}

	/**
	 * Builds a new one-entry map on each call, keyed "Priberix" with the app version name as its
	 * value.
	 */
	private Map<String, String> getWebVewHeaders()
	{
		Map<String, String> header = new HashMap<String, String>();
		header.put("Priberix", AndroidUtil.getAppVersionName(ctx));
		return header;
	}

	/**
	 * unilink跳转规则 pushBean 中： type 跳转类型 wareId 商品id
	 */
	private boolean newRulesIn(PushBean mBean)
	{
		// Always returns true. Cases that end with finish() replace this page; the others open
		// something over it.
		if (mBean != null)
		{
			switch (mBean.type)
			{
				case 1:
					// 跳转到首页
					MainActivity.startAction(ctx, 0);
					finish();
					break;
				// Unlike cases 1 and 4, this does not finish the page, so it stays below
				// MainActivity.
				case 2:
					// 跳转到分类页面
					MobclickAgent.onEvent(this, "home_subject");
					MainActivity.startAction(this, 1);
					break;
				case 4:
					// 跳转到购物车
					MainActivity.startAction(ctx, 3);
					finish();
					break;
				case 5:
					// 打开商品加购页面
					AddShoppingTrolleyActivity.actionToAddShopTrollAct(this, mBean.params.get("wareId"), mBean.params.get("sku"), 1);
					break;
				// Both types reopen this activity as USER_PROMOTION with the bean's vendor id, so
				// the new page gets URL tokens, the cart bar and its own vendor check.
				case 6:
				case 112:
					// 跳转到H5页面
					actionToHomePageAct(this, mBean.params.get("url"), "活动", InWebType.USER_PROMOTION, mBean.venderId);
					break;
				case 7:
					// 跳转到登录注册
					if (LoginPreference.getInstance(this).getUserInfo() == null)
						UserLoginActivity.animtionToLoginForResult(this, 3, REQ_LOGIN_FOR_H5);
					break;
				case 8:
					// 直接加入购物车
					if (isCanUsed)
					{
						if (isCanAddCar(mBean.params.get("sku")))
						{
							showDialog(ctx.getString(R.string.adding_shop_cart));
							CartManager.getInstance(ctx).addToCart(mBean.params.get("sku"));
						}
					} else
					{
						showNoticeDialog(null, mBean.params.get("sku"));
					}

					break;

				case 9:
					// 调起分享
					String shareTitle = mBean.params.get("share_title");
					String shareDesc = mBean.params.get("share_description");
					String shareImageUri = mBean.params.get("share_image");
					String shareUrl = mBean.params.get("share_url");
					DMLog.i(TAG, "title:" + shareTitle + ", desc:" + shareDesc + ",shareImageUri:" + shareImageUri + ",shareUrl:" + shareUrl);
					// Each share field prefers the link parameter, then the page meta, then a
					// default. The title has no default, so with both empty the case breaks
					// without a dialog. For example, a link title "A" with no image and an empty
					// meta image shares "A" with mDefaultShareImageUri.
					if (!TextUtils.isEmpty(shareTitle))
					{
						mShareTitle = shareTitle;
					} else if (!TextUtils.isEmpty(mH5MetaTitle))
					{
						mShareTitle = mH5MetaTitle;
					} else
					{
						break;
					}
					if (!TextUtils.isEmpty(shareDesc))
					{
						mShareDesc = shareDesc;
					} else if (!TextUtils.isEmpty(mH5MetaDesc))
					{
						mShareDesc = mH5MetaDesc;
					} else
					{
						mShareDesc = mDefaultShareDesc;
					}
					if (!TextUtils.isEmpty(shareImageUri))
					{
						mShareImageUri = shareImageUri;
					} else if (!TextUtils.isEmpty(mH5MetaImageUri))
					{
						mShareImageUri = mH5MetaImageUri;
					} else
					{
						mShareImageUri = mDefaultShareImageUri;
					}
					if (!TextUtils.isEmpty(shareUrl))
					{
						mShareUrl = shareUrl;
					} else if (!TextUtils.isEmpty(mH5MetaUrl))
					{
						mShareUrl = mH5MetaUrl;
					} else
					{
						mShareUrl = mPageUrl;
					}
					ShareDialog dilaog = new ShareDialog(this, "9001", mQZoneShareManager, mWXShareManager);
					dilaog.setH5ShareData(mShareTitle, mShareDesc, mShareImageUri, mShareUrl);
					dilaog.setOnShareDialogClickListener(this);
					dilaog.show();
					break;
				case 42:
					// 我的二维码
					if (LoginPreference.getInstance(this).getUserInfo() == null)
					{
						UserLoginActivity.animtionToLogin(this);
						break;
					}
					if (LoginPreference.getInstance(this).getUserInfo() != null)
					{
						MakeCodeDialog();
					} else
					{
						UserLoginActivity.animtionToLogin(this);
					}

					break;
				case 11:
					// 发现推荐 大促活动
					MobclickAgent.onEvent(this, "home_promotion");
					PromotionsActivity.actionToPromotionAct(this);
					break;
				case 111:
					// 商品
					MobclickAgent.onEvent(this, "home_promotion");
					PromotionDetailActivity.actionToPromotionDetailAct(this, mBean.params.get("idAesStr"), -1);
					break;
				case 21:
					// 三级分类界面
					getThirdProBaseInfo(mBean.params.get("thirdCategoryId"));
					break;
				case 41:
					// 我的-全部订单界面
					if (LoginPreference.getInstance(this).getUserInfo() == null)
					{
						UserLoginActivity.animtionToLogin(this);
						break;
					}
					MyOrderMainActivity.actionToMyOrderMainAct(this, 0);
				default:
					break;
			}
		}
		return true;
	}

	private void MakeCodeDialog()
	{
		// Confirming the dialog opens the orders screen with 1, where case 41 uses 0.
		mCodeDialog = new MakeCodeDialog(this, R.style.ConfirmDialog, null, new MakeCodeDialog.OnCodeCallback()
		{

			@Override
			public void onResult()
			{ // 跳到订单界面
				MyOrderMainActivity.actionToMyOrderMainAct(CommonWebViewActivity.this, 1);
			}
		});
		mCodeDialog.setCanceledOnTouchOutside(true);
		mCodeDialog.show();
	}

	/** 获取三级列表当前商品对应ID数据信息 */
	private void getThirdProBaseInfo(String thirdId)
	{
		// An unparsable id leaves 0, and the request is still sent with it.
		int id = 0;// 默认选择初始第一项ID
		try
		{
			id = Integer.parseInt(thirdId);
		} catch (Exception e)
		{
			DMLog.e(TAG, "获取第三级id出错");
		}
		DMLog.i(TAG, "第三级商品id: " + id);
		ApiManager.getInstance(this).send(
				new ApiRequest<ThirdClassfiyInfoBean1>(this, "https://appapi.shop.example/app/cate/thirdInfo",
						ThirdClassfiyInfoBean1.class, ApiData.GetClassfiyInfo.setParams(new ThirdClassfiyParams(id)),
						new OnResultListener<ThirdClassfiyInfoBean1>()
						{

							@Override
							public void onResult(ThirdClassfiyInfoBean1 response)
							{
								DMLog.i(TAG, "获取三级分类title成功");
								// A non-empty category list opens SortDetailActivity; an empty
								// one, like an error, opens MainActivity tab 1. The page then
								// finishes either way.
								if (response != null && response.categoryList.size() > 0)
								{
									SortDetailActivity.startAction(CommonWebViewActivity.this, response.categoryList, 2);
								} else
								{ // 如果第三级id 获取不到数据的话 默认跳转到第二个tab main 分类栏目
									MainActivity.startAction(ctx, 1);
								}
								finish();
							}

							@Override
							public void onResultError(String msg, int code)
							{
								DMLog.e(TAG, msg);
								// 如果出错 跳转到分类栏目
								MainActivity.startAction(ctx, 1);
								finish();
							}
						}));
	}

	/** 根据商家id 验证当前选中门店是否可用 */
	private boolean checkCurProState(String venderId)
	{

		// An empty page vendor id counts as usable and leaves tvUnaction unchanged. Otherwise the
		// page is usable unless both ids are present and differ: page "12" with store "12" gives
		// true and hides the notice, while store "34" gives false and shows it.
		if (StringUtil.isEmpty(venderId))
		{
			isCanUsed = true;
		} else
		{
			DMLog.i(TAG, "当前活动商家id ： " + venderId);
			String VenderID = Store.getInstance(ctx).getStoreInfo().venderId;
			DMLog.e(TAG, "当前门店对应的商家id: " + VenderID);
			if (!StringUtil.isEmpty(VenderID) && !StringUtil.isEmpty(venderId))
			{
				if (!VenderID.equals(venderId))
				{
					isCanUsed = false;
				} else
					isCanUsed = true;
			} else
				isCanUsed = true;
			if (!isCanUsed)
			{
				tvUnaction.setVisibility(View.VISIBLE);
			} else
			{
				tvUnaction.setVisibility(View.GONE);
			}

			DMLog.e(TAG, "isCanUsed: " + isCanUsed);
		}

		return isCanUsed;
	}

	/**
	 * This overload sends no vendor id, so checkCurProState treats the page as usable in every
	 * store.
	 */
	public static void actionToHomePageAct(Context context, String url, String title, int Type)
	{
		Intent mIntent = new Intent(context, CommonWebViewActivity.class);
		mIntent.putExtra(CommonWebViewActivity.COMMON_URL, url);
		mIntent.putExtra(CommonWebViewActivity.COMMON_TITLE, title);
		mIntent.putExtra(CommonWebViewActivity.COMMON_INTYPE, Type);
		context.startActivity(mIntent);
	}

	public static void actionToHomePageAct(Context context, String url, String title, int Type, String venderId)
	{
		Intent mIntent = new Intent(context, CommonWebViewActivity.class);
		mIntent.putExtra(CommonWebViewActivity.COMMON_URL, url);
		mIntent.putExtra(CommonWebViewActivity.COMMON_TITLE, title);
		mIntent.putExtra(CommonWebViewActivity.COMMON_INTYPE, Type);
		mIntent.putExtra(VENDER_ID, venderId);
		context.startActivity(mIntent);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(TAG);

		// The Handler is created on the main thread, so the runnable runs there 1000 ms later. It
		// turns the WebView's measured height into its explicit layout height, and each resume
		// posts another such runnable.
		Handler handle = new Handler();
		handle.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
				mLayoutParams.height = mWebView.getHeight();
				mWebView.setLayoutParams(mLayoutParams);
			}
		}, 1000);

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	/**
	 * Each cart callback refreshes the price and replaces the cached cart that isCanAddCar checks.
	 */
	@Override
	public void onCartMerge(RespCart info)
	{
		setPrice(info);
		mCartInfo = info;
	}

	@Override
	public void onCartAdd(RespCart info)
	{
		// Closes the "adding" dialog from case 8; the toast needs mForegroundActivity, which comes
		// from BaseActivity.
		dismissDialog();
		if (mForegroundActivity != null)
		{

			showToastSafe("加入购物车成功", 2000);
		}
		setPrice(info);
		mCartInfo = info;
	}

	@Override
	public void onCartRemove(RespCart info)
	{
		setPrice(info);
		mCartInfo = info;
	}

	@Override
	public void onCartUpdate(RespCart info)
	{
		setPrice(info);
		mCartInfo = info;
	}

	@Override
	public void onCartQuery(RespCart info)
	{
		setPrice(info);
		mCartInfo = info;
	}

	@Override
	public void onCartCalculate(RespCartPrice info)
	{
		// Only the price changes here; mCartInfo keeps its previous value.
		setPrice(info.shopcartPrice);
	}

	@Override
	public void onCartError(String msg, int code)
	{
		dismissDialog();
		DMLog.e(TAG, "onCartError code: " + code);
		MobclickAgent.onEvent(this, "add_cart_fail");
		// Code 1105 is logged and counted but shows no toast.
		if (mForegroundActivity != null && code != 1105)
		{

			showToastSafe(msg, 2000);
		}
	}

	private void setPrice(RespCart info)
	{
		if (info != null)
		{
			// Only the amount for the currently selected store is shown.
			double cartPrice = info.getPriceAmountByStore(Store.getInstance(ctx).getStoreId());
			setPrice(cartPrice);
		}
	}

	/**
	 * Divides by 100 before display: 12345 shows "¥" plus StringUtil.get1Decimals(123.45), 99900
	 * gives 999 and shows "¥999+", and 0 hides the label.
	 */
	private void setPrice(double cartPrice)
	{
		if (tvPrice != null)
		{
			if (cartPrice != 0)
			{
				if (cartPrice / 100 < 999)
				{
					tvPrice.setText("¥" + StringUtil.get1Decimals(cartPrice / 100));
				} else
					tvPrice.setText("¥999+");
				tvPrice.setVisibility(View.VISIBLE);
			} else
			{
				tvPrice.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns true, allowing the add, when the cart or sku is missing. Otherwise it scans every
	 * ware in every promotion of every store, and a matching sku with count 99 or more shows a
	 * toast and returns false; a count of 98 passes.
	 */
	private boolean isCanAddCar(String sku)
	{
		if (mCartInfo == null || StringUtil.isEmpty(sku))
		{
			DMLog.e(TAG, "获取购物车信息出错");
			return true;
		}
		List<RespStore> storeList = mCartInfo.storeGroup;
		if (storeList != null)
		{
			for (int i = 0; i < storeList.size(); i++)
			{
				List<RespPromotion> promotionList = storeList.get(i).promotionGroup;
				if (promotionList == null || promotionList.size() == 0)
				{
					continue;
				}

				for (int j = 0; j < promotionList.size(); j++)
				{
					List<RespWare> wareList = promotionList.get(j).wares;
					for (int k = 0; k < wareList.size(); k++)
					{
						RespWare ware = wareList.get(k);
						if (sku.equals(ware.sku) && ware.count >= 99)
						{
							showToastSafe("您的购物车中该商品数量已经达到99件，不能购买", 0);
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * The left button continues to the add-to-cart screen with the given ids. The right button
	 * finishes the page, first opening MainActivity tab 0 only for the outside-app type.
	 */
	private void showNoticeDialog(final String wareId, final String sku)
	{
		final CommonDialog commonDialog = new CommonDialog(ctx);
		commonDialog.setContent("当前选中的门店未参加本次活动");
		commonDialog.setLeftButtonColor(getColor(R.color.red));
		commonDialog.setRightButtonColor(getColor(R.color.red));
		commonDialog.setLeftButton(0, "继续逛逛", new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				commonDialog.dismiss();

				AddShoppingTrolleyActivity.actionToAddShopTrollAct(CommonWebViewActivity.this, wareId, sku, 1);
			}
		});
		commonDialog.setRightButton(0, "返回首页", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				commonDialog.dismiss();
				if (mInType == InWebType.OUT_APP_H5_TYPE)
				{
					MainActivity.startAction(CommonWebViewActivity.this, 0);
				}
				finish();
			}
		});
		commonDialog.show();
	}

	@Override
	public void onShareDialogClickListener(String shareType, String sharePlatform, ShareInfoBean shareInfoBean)
	{
		shareToPlatform(sharePlatform, shareInfoBean);
	}

	/**
	 * Called from initView for promotion types and lazily from shareToPlatform when either manager
	 * is missing.
	 */
	public void initShareManager()
	{
		mQZoneShareManager = new QZoneShareManager(this);
		mWXShareManager = new WXShareManager(CommonWebViewActivity.this);
	}

	/**
	 * Title, description and image come from the mShare fields set before the dialog opened; only
	 * the URL comes from shareInfoBean. QQZONE shares the image URI directly with this activity as
	 * its listener, while other platforms first download the image.
	 */
	public void shareToPlatform(final String sharePlatform, final ShareInfoBean shareInfoBean)
	{
		if (mQZoneShareManager == null || mWXShareManager == null)
		{
			initShareManager();
		}
		if ("QQZONE".equals(sharePlatform))
		{ // 分享qq空间(需要判断是否安装qq客户端)
			if (mQZoneShareManager.isSupportShare())
			{
				dismissDialog();
				mQZoneShareManager.shareWebPage(mShareTitle, mShareDesc, shareInfoBean.url, mShareImageUri, this);
			}
		} else
		{
			AsyncTask<String, String, Bitmap> task = new AsyncTask<String, String, Bitmap>()
			{
				@Override
				protected void onPreExecute()
				{
					super.onPreExecute();
				}

				@Override
				protected void onPostExecute(Bitmap result)
				{
					super.onPostExecute(result);
					dismissDialog();
				}

				@Override
				protected void onCancelled(Bitmap result)
				{
					super.onCancelled(result);
				}

				@Override
				protected void onCancelled()
				{
					super.onCancelled();
				}

				@Override
				protected Bitmap doInBackground(String... params)
				{
					HttpUtils http = new HttpUtils();
					// Cached responses for this download expire after 10 seconds (1000 * 10 ms).
					http.configCurrentHttpCacheExpiry(1000 * 10);
					Bitmap bitmap;
					ResponseStream responseStream = null;
					try
					{
						// params[0] is the mShareImageUri passed to execute. The share itself is
						// started from this background thread after the bitmap is decoded.
						responseStream = http.sendSync(HttpRequest.HttpMethod.GET, params[0]);
						bitmap = BitmapFactory.decodeStream(responseStream.getBaseStream());
						if ("WEIXIN".equals(sharePlatform))
						{// 分享到微信聊天界面(需要判断是否安装微信)
							if (mWXShareManager.isSupportSceneSession())
							{
								mWXShareManager.shareWebPage(mShareTitle, mShareDesc, shareInfoBean.url, bitmap, false);
							}
						} else if ("WEIXINPY".equals(sharePlatform))
						{// 分享到微信朋友圈(需要判断是否安装微信)
							if (mWXShareManager.isSupportSceneTimeline())
							{
								mWXShareManager.shareWebPage(mShareTitle, mShareDesc, shareInfoBean.url, bitmap, true);
							}
						}
					} catch (Exception e)
					{
						e.printStackTrace();
						showToastSafe(getResources().getString(R.string.net_share_erro), 2000);
						bitmap = null;
					} finally
					{
						if (responseStream != null)
						{
							try
							{
								responseStream.close();
							} catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
					return bitmap;
				}
			};
			// From Honeycomb on, plain execute runs tasks one at a time, so the thread pool is
			// named to avoid waiting behind other tasks; older versions run execute in parallel
			// already.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			{
				task.execute(mShareImageUri);
			} else
			{
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mShareImageUri);
			}
		}
	}

	/**
	 * The three IUiListener callbacks come from the QZone share and all close the progress dialog.
	 */
	@Override
	public void onCancel()
	{
		dismissDialog();
	}

	@Override
	public void onComplete(Object arg0)
	{
		showToastSafe(getResources().getString(R.string.share_result_success), 2000);
		dismissDialog();
	}

	@Override
	public void onError(UiError arg0)
	{
		dismissDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a login started by newRulesIn case 7 with result code 100 triggers a refresh. When
		// a raw URL was recorded, it is rebuilt with the new login id and loaded, and reload runs
		// in every case.
		if (requestCode == REQ_LOGIN_FOR_H5 && resultCode == 100)
		{ // 登录成功 刷新页面
			if (mPreProcessUrl != null)
			{
				mPageUrl = processUrl(mPreProcessUrl);
				mWebView.loadUrl(mPageUrl);
			}
			mWebView.reload();
		}
	}

}
