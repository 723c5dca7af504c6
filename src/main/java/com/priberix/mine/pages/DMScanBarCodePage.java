/*
 * Shows a signed-in member's payment barcode and QR code, built from a config-supplied prefix, the
 * numeric user id and an OTP token, and rebuilt 30 seconds after each successful build. Around the
 * codes it shows member info, assets, function entries, partner vendors and a banner, all from a
 * code-info request. Bitmaps are drawn on a thread pool and handed back through
 * ScanBarCodeHandler, which also runs the timed rebuild and the delayed config sync; the page and
 * handler share barcodeBitmap, qrcodeBitmap and barcodeNumber. Tapping either code adds a
 * full-window overlay through WindowManager and animates the code to the centre, with
 * isAddToWindow and isAnimatorPlaying gating opening and closing. Each forward to the page
 * re-requests code and advert info and restarts order polling, which opens the pay page when an
 * order arrives.
 */
package com.priberix.mine.pages;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.module.AppConfigCenterRunService;
import com.priberix.framework.module.event.SyncConfigurationModuleEvent;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.preference.SharedUtils;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.ResUtils;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.utils.ViewUtil;
import com.priberix.framework.views.refreshlayout.CommonSmartRefreshLayout;
import com.priberix.framework.views.refreshlayout.header.CommonRefreshHeader;
import com.priberix.framework.views.span.SimpleSpannableString;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;
import com.priberix.mine.constant.ApiData;
import com.wm.priberix.pages.home.adapter.GridDividerDecoration;
import com.wm.priberix.business.http.param.AdvertParam;
import com.wm.priberix.business.http.param.MakeCodeParams;
import com.wm.priberix.business.dto.AuthorizePopVo;
import com.wm.priberix.business.dto.AdvertInfo;
import com.wm.priberix.business.dto.OfflineActivityBean;
import com.wm.priberix.business.dto.OfflineCodeBean;
import com.wm.priberix.business.dto.OfflineEventBean;
import com.wm.priberix.business.dto.OfflineFuncBean;
import com.wm.priberix.business.dto.OfflineScanPollOrderBean;
import com.wm.priberix.business.dto.OfflineVendorBean;
import com.wm.priberix.business.dto.OfflineVipBean;
import com.wm.priberix.business.dto.OfflinetTipBean;
import com.wm.priberix.business.util.BarcodeUtil;
import com.wm.priberix.views.common.dialog.gate.CodeGenerator;
import com.wm.priberix.pages.mine.order.OrderScanPoller;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.business.util.ThreadPoolManager;
import com.wm.priberix.views.homepage.carousel.AutoScrollViewPager;
import com.wm.priberix.views.homepage.carousel.CirclePageIndicator;
import com.wm.priberix.views.dialog.AdvertDialog;
import com.priberix.mine.view.scan.ChongbaiAuthProtocolDialog;
import com.wm.priberix.pages.home.adapter.CodePageFuncAdapter;
import com.wm.priberix.pages.home.adapter.CoopVenderAdapter;
import com.priberix.mine.view.scan.ScanActivityPagerAdapter;
import com.wm.priberix.pages.mine.WarpperGridLayoutManager;
import com.wm.priberix.business.user.UserInfoPo;
import com.priberix.mine.view.user.UserManager;
import com.priberix.setting.utils.ShortCutUtil;
import com.priberix.ui.dialog.CommonDialog;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.text.DecimalFormat;
import java.util.List;

/**
 * BasePage lifecycle drives loading: onPageInit builds the code once, onPageDidForwardToMe
 * refreshes server data and polling, and onPageDidShown/onPageDidHidden toggle mIsPageFront and
 * banner auto-scroll.
 */
public class DMScanBarCodePage extends BasePage {
	private RelativeLayout contentView;
	private CommonSmartRefreshLayout mPullToRefreshView;

	private WindowManager windowManager;
	/**
	 * One layout object serves every overlay; onPageInit sets it to MATCH_PARENT in both
	 * directions with RGBA_8888, and each windowManager.addView passes this same instance.
	 */
	private WindowManager.LayoutParams params;
	private View mCustomActionBar;
	private View mCustomActionBarPhView;

	private NestedScrollView mNestedScrollView;

	private View mContentTopPhView;
	private ImageView mCodePageBrandLogo;
	private View mPhWhiteViewInner;//阴影图
	private View mPhWhiteViewOuter;//阴影图
	//用户基本信息
	private RelativeLayout mUserBaseInfoLayout;
	private GAImageView mUserAvater;
	private TextView mUserNickName;
	private RelativeLayout mActivityBannerLayout;
	private AutoScrollViewPager mActivityBannerViewPager;
	private CirclePageIndicator mActivityBannerIndicator;
	private RelativeLayout mScanTipLayout;//提示容器
	private TextView mScanTipTitle;//提示文字
	private ImageView mScanTipImage;//提示箭头
	private FrameLayout mContentView;
	private LinearLayout mScanBarCodeView;
	private LinearLayout mCodeView;
	private GAEmptyView mEmptyView;
	private ImageView mBarcodeImage;//条形码图片
	private ImageView mQRCodeImage;//二维码图片
	private TextView mAddToDespTip;//添加到桌面提示
	private TextView mAddToDespView;//添加到桌面按钮
	private View mFuncDashLine;//虚线
	private RecyclerView mCodeFuncView;
	private CodePageFuncAdapter mCodeFuncAdapter;
	private LinearLayout mAssetsLayout;

	private TextView mBalanceCount;//余额数量
	private TextView mBalanceTitle;//余额标题
	private TextView mBalanceDesc;//余额提示
	private TextView mPointCount;//积分数量
	private TextView mPointTitle;//积分标题
	private TextView mPointDesc;//积分提示
	private TextView mCouponCount;//优惠券数量
	private TextView mCouponTitle;//优惠券标题
	private TextView mCouponDesc;//优惠券提示

	private LinearLayout mCoopVenderLayout;
	private TextView mVenderName;
	private RecyclerView mCoopVenderView;
	private CoopVenderAdapter mCoopVenderAdapter;

	/**
	 * Set to true by updateAssetsLayout when any of the three descriptions is present and never
	 * set back to false, so after one response with a description the assets row keeps the 60dp
	 * height.
	 */
	private boolean hasAssetsDesc;


	private ObjectAnimator animator;//放大动画
	private ValueAnimator colorAnim;//背景色变化
	private ValueAnimator tipTextAnim;//提示文字动画
	private ValueAnimator codeTextAnim;//会员码文字动画
	private Bitmap barcodeBitmap = null;
	private Bitmap qrcodeBitmap = null;
	/**
	 * isAddToWindow is true from windowManager.addView until removeViewInWindow takes the overlay
	 * down; isAnimatorPlaying covers the 500ms entry animation. Both must be false for a new
	 * overlay to open, and isAnimatorPlaying must be false for the overlay to close.
	 */
	private boolean isAddToWindow;//是否已经添加到窗口
	private boolean isAnimatorPlaying;//动画是否正在播放

	/**
	 * Target pixel width for the barcode bitmap, read once in onPageInit from
	 * ScreenDimens.getWidthMinus(60).
	 */
	private int barcodeWidth;//条形码的宽度
	private static final int OFFSET = 3;
	/**
	 * Message codes handled by ScanBarCodeHandler.
	 */
	private static final int MSG_UPDAT_BARCODE = 1000;
	private static final int MSG_UPDAT_QRCODE = 2000;
	private static final int MSG_UPDAT_CODE = 4369;
	private static final int SYNC_OTP_CODE_PREFIX = 3000;
	private static final int RADIUS = 5;

	/**
	 * Code text shown under the enlarged barcode, with a space after every four characters up to
	 * the sixteenth.
	 */
	private String barcodeNumber;//会员码

	public String otpCodePrefix;//会员码前缀
	/**
	 * Created at construction, so it runs on the looper of the constructing thread; every bitmap
	 * result and timed rebuild comes back through it.
	 */
	private Handler mHandler = new ScanBarCodeHandler(this);
	private CommonDialog mAddShortCutDialog;
	private AdvertInfo mAdvertInfo;
	//是否当前页面
	public boolean mIsPageFront;
	private ScanActivityPagerAdapter mPagerAdapter;
	private OfflineEventBean mEventBean;
	private String mVipInfoUrl;
	/**
	 * Created lazily by startPollOrder and released in onPageDestroy.
	 */
	private OrderScanPoller mOfflineScanPollUtil;
	/**
	 * Captured once in setListener and used as the scroll distance over which the action bar fades
	 * in from 0.5 to full alpha.
	 */
	private int mCustomActionBarHeight;

	public DMScanBarCodePage(Context context) {
		super(context);
	}

	@Override
	public View getActionBarView() {
		return mCustomActionBar;
	}

	@Override
	public void onPageInit() {
		super.onPageInit();
		setStatusBarDarkValue(false);
		// Needed for onEventMainThread to receive SyncConfigurationModuleEvent; undone in
		// onPageDestroy.
		EventBus.getDefault().register(this);
		barcodeWidth = ScreenDimens.getInstance().getWidthMinus(60);
		setStatusViewHeight();
		initShadowView();
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams();
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.format = PixelFormat.RGBA_8888;
		// User info and the scan tip stay hidden until sendGetCodeInfoReq answers; INVISIBLE keeps
		// their space in the layout.
		mUserBaseInfoLayout.setVisibility(View.INVISIBLE);
		mScanTipLayout.setVisibility(View.INVISIBLE);
		// The prefix must be read before initCode, which returns early when otpCodePrefix is
		// empty. On this first pass an empty prefix schedules a config sync instead of showing the
		// error view.
		initCodePrefix(true);
		initCode();
		setListener();
		initReportData();
	}


	private void setStatusViewHeight() {
		int statusBarHeight = 0;
		// Below KitKat the status bar height stays 0, so each offset below falls back to its plain
		// dp value.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			statusBarHeight = AndroidUtil.getStatusBarHeight(getContext());
		}
		//内容状态栏高度
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContentTopPhView.getLayoutParams();
		// The content placeholder covers both the action bar and the status bar, so content starts
		// below the custom action bar drawn over it.
		layoutParams.height = getResources().getDimensionPixelSize(R.dimen.action_bar_height) + statusBarHeight;
		mContentTopPhView.setLayoutParams(layoutParams);
		//顶部导航栏状态空栏高度
		layoutParams = (LinearLayout.LayoutParams) mCustomActionBarPhView.getLayoutParams();
		layoutParams.height = statusBarHeight;
		mCustomActionBarPhView.setLayoutParams(layoutParams);
		//背景品牌
		FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) mCodePageBrandLogo.getLayoutParams();
		// The logo and both shadow views are shifted down by the same status bar height, keeping
		// them aligned with the content placeholder.
		frameLayoutParams.topMargin = AndroidUtil.dp2px(getContext(), 18) + statusBarHeight;
		mCodePageBrandLogo.setLayoutParams(frameLayoutParams);
		//阴影图
		frameLayoutParams = (FrameLayout.LayoutParams) mPhWhiteViewInner.getLayoutParams();
		frameLayoutParams.topMargin = AndroidUtil.dp2px(getContext(), 120) + statusBarHeight;
		mPhWhiteViewInner.setLayoutParams(frameLayoutParams);
		//阴影图
		frameLayoutParams = (FrameLayout.LayoutParams) mPhWhiteViewOuter.getLayoutParams();
		frameLayoutParams.topMargin = AndroidUtil.dp2px(getContext(), 120) + statusBarHeight;
		mPhWhiteViewOuter.setLayoutParams(frameLayoutParams);
	}

	private void initShadowView() {
		// The params are edited in place and not set again, so the new margins apply on the first
		// layout pass after onPageInit.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mScanBarCodeView.getLayoutParams();
		layoutParams.topMargin = AndroidUtil.dp2px(getContext(), 2);
		layoutParams.leftMargin = AndroidUtil.dp2px(getContext(), 5);
		layoutParams.rightMargin = AndroidUtil.dp2px(getContext(), 5);
		layoutParams.bottomMargin = AndroidUtil.dp2px(getContext(), 8);
		mScanBarCodeView.setBackground(getResources().getDrawable(R.drawable.common_card_view_bg));
	}

	@Override
	public void onPageDidForwardToMe() {
		super.onPageDidForwardToMe();
		// false marks an automatic load, so the authorize dialog may show; pull-to-refresh passes
		// true.
		sendGetCodeInfoReq(false);
		sendGetAdvertInfoReq();
		// Each forward re-arms order polling on the single poller instance.
		startPollOrder();
	}

	@Override
	public void onPageDidShown() {
		super.onPageDidShown();
		mIsPageFront = true;
		// Ends any pull-to-refresh still running when the page changes visibility.
		mPullToRefreshView.finishRefresh();
		AndroidUtil.starthHightlight(baseActivity);
		ViewUtil.requestDisallowAutoScroll(mContentView);
		// Banner auto-scroll resumes only if some part of the banner lies inside the scroll view's
		// area.
		if (viewVisibleInWindow(mActivityBannerViewPager)) {
			mActivityBannerViewPager.onViewSlideInScreen();
		}
	}

	private void initReportData() {
		// The same report prefix is used with a 1-based page index in the page-change and click
		// listeners below.
		mActivityBannerViewPager.setReportData(true, "scanmember_banner", "会员码_banner");
	}

	@Override
	public void onPageDidHidden() {
		super.onPageDidHidden();
		mIsPageFront = false;
		mPullToRefreshView.finishRefresh();
		AndroidUtil.stopHighlight(baseActivity);
		mActivityBannerViewPager.onDidHidden();
	}

	@Override
	public void onPageDestroy() {
		super.onPageDestroy();
		EventBus.getDefault().unregister(this);
		if (mHandler != null) {
			// A null token removes every pending message, including the 30-second rebuild and the
			// delayed config sync, so no handler work touches the page after destroy.
			mHandler.removeCallbacksAndMessages(null);
		}
		if (animator != null) {
			animator.cancel();
		}
		if (colorAnim != null) {
			colorAnim.cancel();
		}
		if (tipTextAnim != null) {
			tipTextAnim.cancel();
		}
		if (codeTextAnim != null) {
			codeTextAnim.cancel();
		}
		// Cancelling the card's animator ends it, so the overlay can go.
		removeViewInWindow();
		if (mOfflineScanPollUtil != null) {
			mOfflineScanPollUtil.release();
		}
	}

	public void onEventMainThread(SyncConfigurationModuleEvent event) {
		// Events arriving while the page is not in front are dropped.
		if (mIsPageFront) {
			if (mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE) {
				mEmptyView.hideProgress();
			}
			// false makes an empty prefix show the error view instead of scheduling another sync,
			// so only one automatic sync is attempted.
			initCodePrefix(false);
			initCode();
		}
	}

	/**
	 * Reads the OTP prefix from AppConfigCenterRunService and switches the code area between the
	 * normal state (286dp tall, both code images) and the error state (226dp, empty view with a
	 * retry button).
	 */
	private void initCodePrefix(boolean isFirst) {
		otpCodePrefix = AppConfigCenterRunService.getInstance().getOtpCodePrefix();
		if (TextUtils.isEmpty(otpCodePrefix)) {
			if (isFirst) {
				// First-time empty prefix: asks the handler to sync config after 600ms and returns
				// without touching the views or the add-to-desktop row.
				mHandler.sendEmptyMessageDelayed(SYNC_OTP_CODE_PREFIX, 600);
				return;
			} else {
				//展示异常页面
				mEmptyView.setVisibility(View.VISIBLE);
				mBarcodeImage.setVisibility(View.GONE);
				mQRCodeImage.setVisibility(View.GONE);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCodeView.getLayoutParams();
				layoutParams.height = AndroidUtil.dp2px(getContext(), 226);
				mCodeView.setLayoutParams(layoutParams);
				mEmptyView.setImage(R.drawable.common_ic_empty_network_error);
				// The message depends only on connectivity; the retry button below refuses to sync
				// while offline.
				if (NetworkUtil.isNetworkAvailable(getContext())) {
					mEmptyView.setContent("未获取到会员码");
				} else {
					mEmptyView.setContent("网络信号已被外星人干扰");
				}
				mEmptyView.getSubContentView().setVisibility(View.GONE);
				mEmptyView.setButtonVisible(View.VISIBLE);
				mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
				mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!NetworkUtil.isNetworkAvailable(getContext())) {
							showAlertToast("请打开网络");
							return;
						}
						// The progress indicator is hidden again by onEventMainThread when a sync
						// event arrives while the page is in front.
						mEmptyView.showProgress();
						// 同步配置
						AppConfigCenterRunService.getInstance().syncConfiguration();
					}
				});
			}
		} else {
			mEmptyView.setVisibility(View.GONE);
			mBarcodeImage.setVisibility(View.VISIBLE);
			mQRCodeImage.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCodeView.getLayoutParams();
			layoutParams.height = AndroidUtil.dp2px(getContext(), 286);
			mCodeView.setLayoutParams(layoutParams);
		}
		// With an empty prefix the add-to-desktop entry is hidden.
		initAddToDestTopView(TextUtils.isEmpty(otpCodePrefix));
	}

	/**
	 * Builds the member code from otpCodePrefix, the numeric user id and the user's otpToken,
	 * renders both images off the main thread and schedules its own rerun in 30 seconds. A missing
	 * user or prefix returns without scheduling anything.
	 */
	private void initCode() {
		UserInfoPo user = UserManager.getInstance().getUserInfo();
		if (null == user) {
			return;
		}
		if (TextUtils.isEmpty(otpCodePrefix)) {
			return;
		}
		try {
			// A non-numeric user id throws NumberFormatException, which the catch below absorbs,
			// so no image is drawn and no rerun is scheduled.
			long length = Long.parseLong(user.id);
			final String result = CodeGenerator.generateCode(otpCodePrefix, length, user.otpToken);
			DMLog.forceLog("code generated:" + !StringUtil.isEmpty(result));
			if (!StringUtil.isEmpty(result)) {
				// Barcode and QR code are drawn in parallel on the pool; each posts its bitmap to
				// mHandler, which stores the field and sets the ImageView on the handler thread,
				// so the two may land in either order.
				ThreadPoolManager.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						//生成条形码
						Bitmap barcode = BarcodeUtil.createBarcodeBitmap(result, Color.BLACK, barcodeWidth, AndroidUtil.dp2px(getContext(), 87));
						Message msg = Message.obtain();
						msg.what = MSG_UPDAT_BARCODE;
						msg.obj = barcode;
						mHandler.sendMessage(msg);
					}
				});
				ThreadPoolManager.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						//生成二维码
						Bitmap logoIcon = NBSBitmapFactoryInstrumentation.decodeResource(getContext().getResources(), R.drawable.common_ic_codepage_logo);
						Bitmap qr = BarcodeUtil.createQrCodeWithSizeAndLogo(result, AndroidUtil.dp2px(getContext(), 175), logoIcon);
						Message msg = Message.obtain();
						msg.what = MSG_UPDAT_QRCODE;
						msg.obj = qr;
						mHandler.sendMessage(msg);
					}
				});
			}
			// Inserting from the highest index down keeps the earlier positions valid:
			// 123456789012345678 becomes 1234 5678 9012 3456 78. A code shorter than 16 characters
			// makes insert throw, and the catch then skips the rest, including the rescheduling.
			StringBuilder sb = new StringBuilder(result);
			sb.insert(16, " ");//插入空格
			sb.insert(12, " ");//插入空格
			sb.insert(8, " ");//插入空格
			sb.insert(4, " ");//插入空格
			barcodeNumber = sb.toString();
			// Removing first keeps a single rebuild chain even when initCode is also called by
			// pull-to-refresh or a config sync.
			mHandler.removeMessages(MSG_UPDAT_CODE);
			mHandler.sendEmptyMessageDelayed(MSG_UPDAT_CODE, 30000L);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void setListener() {
		CommonRefreshHeader header = new CommonRefreshHeader(getContext());
		header.setLottieAnimationStyle(true);
		mPullToRefreshView.setRefreshHeader(header);
		mPullToRefreshView.setEnableLoadMore(false);
		mPullToRefreshView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Refresh stays disabled until the code-info request's success or error re-enables
				// it, so one pull sends one set of requests.
				mPullToRefreshView.setEnableRefresh(false);
				initCode();
				sendGetCodeInfoReq(true);
				sendGetAdvertInfoReq();
			}
		});
		mActivityBannerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int pos, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int pos) {
				OfflineActivityBean activityBean = mPagerAdapter.getItem(pos);
				if (activityBean != null && !TextUtils.isEmpty(activityBean.url)) {
					// The report index is 1-based: page 0 reports scanmember_banner_1.
					BuryPointApi.onElementImpression(activityBean.url, String.format("scanmember_banner_%1$s", pos + 1), String.format("会员码页_banner__%1$s", pos + 1));
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		mActivityBannerViewPager.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
			@Override
			public void onPageClick(AutoScrollViewPager autoScrollViewPager, int pos) {
				OfflineActivityBean activityBean = mPagerAdapter.getItem(pos);
				if (activityBean != null && !TextUtils.isEmpty(activityBean.url)) {
					BuryPointApi.onElementClick(activityBean.url, String.format("scanmember_banner_%1$s", pos + 1), String.format("会员码页_banner__%1$s", pos + 1));
					GANavigator.getInstance().forward(activityBean.url);
				}
			}
		});
		// The height is read once here and not updated later.
		mCustomActionBarHeight = mCustomActionBar.getHeight();
		mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int lastScrollX, int lastScrollY) {
				DMLog.e("inScreen===" + viewVisibleInWindow(mActivityBannerViewPager));
				if (viewVisibleInWindow(mActivityBannerViewPager)) {
					mActivityBannerViewPager.onViewSlideInScreen();
				} else {
					mActivityBannerViewPager.onViewSlideOutOfScreen();
				}
				// At the top the bar is transparent at full alpha; once scrolled it turns orange
				// and its alpha grows linearly from 0.5: with a 100px bar, scrollY 50 gives 0.5 +
				// 50/200 = 0.75, and from 100px on it stays 1.
				if (scrollY == 0) {
					mCustomActionBar.setBackgroundColor(Color.parseColor("#00000000"));
					mCustomActionBar.setAlpha(1);
				} else {
					mCustomActionBar.setBackgroundColor(getResources().getColor(R.color.color_main_orange));
					if (scrollY < mCustomActionBarHeight) {
						mCustomActionBar.setAlpha(0.5f + scrollY / (mCustomActionBarHeight * 2f));
					} else {
						mCustomActionBar.setAlpha(1);
					}
				}
			}
		});
	}

	/**
	 * getLocalVisibleRect fills rect with the view's visible part and returns true when any of it
	 * is on screen; the hit rect passed in is overwritten.
	 */
	private boolean viewVisibleInWindow(View view) {
		Rect rect = new Rect();
		mNestedScrollView.getHitRect(rect);
		return view.getLocalVisibleRect(rect);
	}

	public void onClickBack() {
		if (mAdvertInfo != null && !TextUtils.isEmpty(mAdvertInfo.imgUrl)) {
			// source 2 marks the advert as the one shown on leaving; the dialog is shown before
			// backward starts the pop-bottom transition.
			mAdvertInfo.source = 2;//关闭页面时的广告
			new AdvertDialog(baseActivity, mAdvertInfo).show();
		}
		backward("@animate=popbottom");
	}

	public void onClickBaseInfo() {
		if (!TextUtils.isEmpty(mVipInfoUrl)) {
			GANavigator.getInstance().forward(mVipInfoUrl);
		}
	}

	public void onClickBalance() {
		if (mEventBean != null && !StringUtil.isEmpty(mEventBean.balanceUrl)) {
			GANavigator.getInstance().forward(mEventBean.balanceUrl);
		}
	}

	public void onClickPoint() {
		GANavigator.getInstance().forward("app://DMBonusPointsDetailsPage");
	}

	public void onClickCoupon() {
		GANavigator.getInstance().forward("app://DMCouponPage?fromPageType=1");
	}

	public void onClickBarcode() {
		// Ignored while an overlay is shown or still animating, so at most one overlay exists at a
		// time.
		if (isAddToWindow || isAnimatorPlaying) {
			return;
		}
		int location[] = new int[2];
		mBarcodeImage.getLocationInWindow(location);
		// The window y minus the status bar height is passed on as the reference y; addBarcodeView
		// places the enlarged card 59dp above it.
		addBarcodeView(location[0], location[1] - AndroidUtil.getStatusBarHeight(getContext()));
	}

	public void onClickQRCode() {
		if (isAddToWindow || isAnimatorPlaying) {
			return;
		}
		int location[] = new int[2];
		mQRCodeImage.getLocationInWindow(location);
		// Only y is passed because the QR overlay centres its image horizontally by layout rule.
		addQRCodeView(location[1] - AndroidUtil.getStatusBarHeight(getContext()));
	}

	//添加到首屏桌面
	public void onClickAddToDesp() {
		String shortcutName = getString(R.string.setting_short_cut_vip_code_app_name);
		// The dialog is offered only when no shortcut with this name exists; otherwise a toast
		// reports that it already exists.
		if (!ShortCutUtil.isShortCutExist(getContext(), shortcutName)) {
			showAddShortCutDialog();
			BuryPointApi.onElementClick("", "membercode_hymykjfs", "会员码页_添加到桌面");
		} else {
			//提示已创建
			ToastUtil.showNormalToast(getContext(), "该应用桌面快捷方式已创建", Toast.LENGTH_SHORT);
		}
	}

	private void showAddShortCutDialog() {
		// The dialog and its listeners are built once and reused; later calls only show it if it
		// is hidden.
		if (mAddShortCutDialog == null) {
			mAddShortCutDialog = new CommonDialog(getContext());
			mAddShortCutDialog.setContent("是否添加此快捷方式到桌面");
			mAddShortCutDialog.setCancelable(true);
			mAddShortCutDialog.setCanceledOnTouchOutside(true);
			mAddShortCutDialog.setViewButtonDividerLine(true);
			mAddShortCutDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
			mAddShortCutDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
			mAddShortCutDialog.setLeftButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mAddShortCutDialog.dismiss();
				}
			});
			mAddShortCutDialog.setRightButton("立即添加", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mAddShortCutDialog.dismiss();
					Intent intent = ShortCutUtil.getCutIntentByPageCode(getContext(), 20000);
					String name = getString(R.string.setting_short_cut_vip_code_app_name);
					// The shortcut uses the same name resource as the existence checks, so once it
					// exists initAddToDestTopView hides the add button.
					ShortCutUtil.addShortcut(getContext(), intent, name, false, R.drawable.common_ic_laucher_vip_code);
				}
			});
		}
		if (!mAddShortCutDialog.isShowing()) {
			mAddShortCutDialog.show();
		}
	}

	//初始化桌面上是否存在该快捷方式
	public void initAddToDestTopView(boolean isPrefixEmpty) {
		String shortcutName = getString(R.string.setting_short_cut_vip_code_app_name);
		// Hidden when the prefix is empty or the shortcut already exists; the tip text is cleared
		// in that case.
		if (isPrefixEmpty || ShortCutUtil.isShortCutExist(getContext(), shortcutName)) {
			mAddToDespView.setVisibility(View.GONE);
			mAddToDespTip.setText("");
		} else {
			mAddToDespView.setVisibility(View.VISIBLE);
			mAddToDespTip.setText(getResources().getString(R.string.dialog_offline_code_add_to_destop_desc));
		}
	}

	//获取会员码页面基本信息
	private void sendGetCodeInfoReq(final boolean isManalRefresh) {
		// The stored poster timestamp and the fixed dm_booth tag form the request body.
		String postStamp = SharedUtils.getDMPosterTimeStamp();
		MakeCodeParams param = new MakeCodeParams(postStamp, "dm_booth");
		RequestManager.getInstance().post(ApiData.MakeCode.URL,
				param.toJsonString(),
				OfflineCodeBean.class,
				new RequestListener<OfflineCodeBean>() {
					@Override
					public void onLoading() {
						// The banner is hidden while loading and shown again only if the response
						// leaves images in mEventBean.
						mActivityBannerLayout.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(OfflineCodeBean respDataObject) {
						AuthorizePopVo authorizePopVo = respDataObject != null ? respDataObject.authorizePopVo : null;
						// The authorize dialog appears only for automatic loads, so a
						// pull-to-refresh does not pop it again.
						if (authorizePopVo != null && !isManalRefresh) {
							showChongbaiDialog(authorizePopVo);
						}
						// A zero delay ends the refresh header at once; refresh is re-enabled
						// after the pull disabled it.
						mPullToRefreshView.finishRefresh(0);
						mPullToRefreshView.setEnableRefresh(true);
						mUserBaseInfoLayout.setVisibility(View.VISIBLE);
						if (respDataObject != null) {
							//更新功能入口
							updateFuncViewLayout(respDataObject.offLineIcons);
							mVipInfoUrl = respDataObject.vipInfoUrl;
							//更新会员基本信息
							if (respDataObject.offline != null) {
								// mEventBean is replaced only when offline is present; otherwise
								// the earlier value stays and feeds the banner check below and
								// onClickBalance.
								mEventBean = respDataObject.offline;
								updateBaseInfo(mEventBean.memberObject);
								updateScanTipLayout(mEventBean.offLineTip);
								updateAssetsLayout();
								updateVendorLayout(mEventBean.venderImg, mEventBean.venderTitle);
							}
						}
						// Banner height is 0.3 of its width: a width of 1000px gives 300px, and
						// the adapter is built with the same size so pages match the container.
						if (mEventBean != null && mEventBean.imgArray != null && !mEventBean.imgArray.isEmpty()) {
							mActivityBannerLayout.setVisibility(View.VISIBLE);
							//根据比例修改banner高度
							LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mActivityBannerLayout.getLayoutParams();
							layoutParams.width = ScreenDimens.getInstance().getWidthMinus(30);
							layoutParams.height = (int) (layoutParams.width * 0.3f);
							mActivityBannerLayout.setLayoutParams(layoutParams);
							mPagerAdapter = new ScanActivityPagerAdapter(getContext(), layoutParams.width, layoutParams.height);
							mPagerAdapter.setData(mEventBean.imgArray);
							mActivityBannerViewPager.setAdapter(mPagerAdapter);
							mActivityBannerIndicator.setViewPager(mActivityBannerViewPager);
							// Indicator dots show only when there is more than one page.
							mActivityBannerIndicator.setVisibility(mPagerAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
							mActivityBannerIndicator.setFillColor(Color.parseColor("#FFFFFFFF"));
							mActivityBannerIndicator.setPageColor(Color.parseColor("#44FFFFFF"));
							mActivityBannerIndicator.setStrokeColor(Color.parseColor("#44FFFFFF"));
							mActivityBannerIndicator.setSnap(true, true, AndroidUtil.dp2px(getContext(), 8), AndroidUtil.dp2px(getContext(), 2), AndroidUtil.dp2px(getContext(), 4));
							mActivityBannerIndicator.setRight(true);
							mActivityBannerIndicator.setPadding(AndroidUtil.dp2px(getContext(), 10), 0, AndroidUtil.dp2px(getContext(), 16), 0);
							// The offscreen limit of size + 1 keeps every banner page attached;
							// auto-scroll runs every 4000ms and the position resets to the first
							// page.
							mActivityBannerViewPager.setScrollFactgor(mEventBean.imgArray.size());
							mActivityBannerViewPager.setOffscreenPageLimit(mEventBean.imgArray.size() + 1);
							mActivityBannerViewPager.startAutoScroll(4000);
							mActivityBannerViewPager.setCurrentItem(0);
						}
					}

					@Override
					public void onError(final String errCode, final String errMsg) {
						mPullToRefreshView.finishRefresh(0);
						mPullToRefreshView.setEnableRefresh(true);
						mUserBaseInfoLayout.setVisibility(View.VISIBLE);
						// On error the user row still shows from UserManager, the assets show
						// placeholders, and the function and vendor rows are hidden.
						updateBaseInfo(null);
						updateOutlineTip();
						mFuncDashLine.setVisibility(View.GONE);
						mCodeFuncView.setVisibility(View.GONE);
						mCoopVenderLayout.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Both buttons only navigate to the URL from the response; neither dismisses the dialog here.
	 */
	private void showChongbaiDialog(final AuthorizePopVo authorizePopVo) {
		ChongbaiAuthProtocolDialog authProtocolDialog = new ChongbaiAuthProtocolDialog(getContext());
		authProtocolDialog.setTitle(authorizePopVo.getTitle());
		authProtocolDialog.setContent(authorizePopVo.getContent(), authorizePopVo.getAgreementTitle(), authorizePopVo.getAgreementUrl());
		authProtocolDialog.setLeftBtn(authorizePopVo.getCancelTitle(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GANavigator.getInstance().forward(authorizePopVo.getCancelUrl());
			}
		});
		authProtocolDialog.setRightBtn(authorizePopVo.getAgreeTitle(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GANavigator.getInstance().forward(authorizePopVo.getAgreeUrl());
			}
		});
		authProtocolDialog.show();
	}

	//更新功能入口
	private void updateFuncViewLayout(List<OfflineFuncBean> funcBeans) {
		// A null or empty list hides the dashed line and the grid together.
		if (funcBeans == null || funcBeans.isEmpty()) {
			mFuncDashLine.setVisibility(View.GONE);
			mCodeFuncView.setVisibility(View.GONE);
			return;
		}
		mFuncDashLine.setVisibility(View.VISIBLE);
		mCodeFuncView.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCodeFuncView.getLayoutParams();
		// Four entries per row, rounded up: 5 entries give (5 + 3) / 4 = 2 rows, 136dp; the grid
		// does not scroll, so the height must cover every row.
		layoutParams.height = AndroidUtil.dp2px(getContext(), 68) * ((funcBeans.size() + 3) / 4);
		mCodeFuncView.setLayoutParams(layoutParams);
		// The adapter and layout manager are set once; later responses only swap the list.
		if (mCodeFuncAdapter == null) {
			mCodeFuncAdapter = new CodePageFuncAdapter(getContext(), funcBeans);
			WarpperGridLayoutManager warpperGridLayoutManager = new WarpperGridLayoutManager(getContext(), 4);
			warpperGridLayoutManager.setScrollEnabled(false);
			mCodeFuncView.setLayoutManager(warpperGridLayoutManager);
			mCodeFuncView.setAdapter(mCodeFuncAdapter);
		} else {
			mCodeFuncAdapter.setFuncs(funcBeans);
		}
	}

	//更新基本信息
	private void updateBaseInfo(OfflineVipBean vipBean) {
		// Data comes from UserManager's current user; without one, the default avatar and a fixed
		// greeting are shown.
		int size = AndroidUtil.dp2px(getContext(), 36);
		UserInfoPo user = UserManager.getInstance().getUserInfo();
		if (user == null) {
			mUserAvater.setImageDrawable(ResUtils.getDrawableResById(getContext(), R.drawable.common_ic_avater));
			mUserNickName.setText("亲爱的会员,您好");
			return;
		}
		// The avatar is requested as a 36dp circle with a light grey border and the default avatar
		// as fallback.
		mUserAvater.setCircleImageUrl(user.iconImage, size, size, "#e5e5e5", 1, R.drawable.common_ic_avater);
		// The phone number is shown through StringUtil.hidePhone rather than as stored.
		mUserNickName.setText(StringUtil.hidePhone(user.phone));
	}

	//更新提示
	private void updateScanTipLayout(final OfflinetTipBean tipBean) {
		// With no tip text the tip row is hidden and the barcode's top margin drops to 5dp to
		// close the gap.
		if (tipBean == null || TextUtils.isEmpty(tipBean.text)) {
			//设置控件不可见
			mScanTipLayout.setVisibility(View.GONE);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBarcodeImage.getLayoutParams();
			layoutParams.topMargin = AndroidUtil.dp2px(getContext(), 5);
			mBarcodeImage.setLayoutParams(layoutParams);
			return;
		}
		//设置是否可见控件
		mScanTipLayout.setVisibility(View.VISIBLE);
		mScanTipTitle.setText(tipBean.text);
		// The arrow and the click target are set only when the tip has a URL.
		if (!TextUtils.isEmpty(tipBean.url)) {
			mScanTipImage.setVisibility(View.VISIBLE);
			mScanTipLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GANavigator.getInstance().forward(tipBean.url);
				}
			});
		} else {
			mScanTipImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Used on code-info failure: shows a fixed tip without the arrow and sets the three asset
	 * counts to "--" with their descriptions hidden.
	 */
	private void updateOutlineTip() {
		mScanTipLayout.setVisibility(View.VISIBLE);
		mScanTipImage.setVisibility(View.GONE);
		mScanTipTitle.setText("手机系统时间不准确，可能导致扫码失败哦");
		mBalanceCount.setText("--");//余额数量
		mBalanceDesc.setVisibility(View.GONE);
		mPointCount.setText("--");//积分数量
		mPointDesc.setVisibility(View.GONE);
		mCouponCount.setText("--");//优惠券数量
		mCouponDesc.setVisibility(View.GONE);
	}

	//更新资产信息
	private void updateAssetsLayout() {
		if (mEventBean == null) {
			return;
		}
		// memberPurse is in hundredths: 12345 shows as ¥123.45.
		mBalanceCount.setText(formatMoneyAndSize(mEventBean.memberPurse));
		if (!TextUtils.isEmpty(mEventBean.balanceText)) {
			mBalanceTitle.setText(mEventBean.balanceText);
		}
		if (!TextUtils.isEmpty(mEventBean.canUseBalanceText)) {
			hasAssetsDesc = true;
			mBalanceDesc.setVisibility(View.VISIBLE);
			mBalanceDesc.setText(mEventBean.canUseBalanceText);
		} else {
			mBalanceDesc.setVisibility(View.GONE);
		}
		if (mEventBean.scoreObject != null) {
			mPointCount.setText(String.format("%1$s", mEventBean.scoreObject.score));
			// Titles fall back to fixed defaults when the response leaves them empty.
			mPointTitle.setText(TextUtils.isEmpty(mEventBean.scoreObject.scoreTitle) ? "积分" : mEventBean.scoreObject.scoreTitle);
			if (!TextUtils.isEmpty(mEventBean.scoreObject.scoreText)) {
				hasAssetsDesc = true;
				mPointDesc.setVisibility(View.VISIBLE);
				mPointDesc.setText(mEventBean.scoreObject.scoreText);
			} else {
				mPointDesc.setVisibility(View.GONE);
			}
		}
		if (mEventBean.offLineCouponObject != null) {
			mCouponCount.setText(String.format("%1$s", mEventBean.offLineCouponObject.offLineCouponCount));
			mCouponTitle.setText(TextUtils.isEmpty(mEventBean.offLineCouponObject.offLineCouponTitle) ? "线下优惠券" : mEventBean.offLineCouponObject.offLineCouponTitle);
			if (!TextUtils.isEmpty(mEventBean.offLineCouponObject.offLineCouponText)) {
				hasAssetsDesc = true;
				mCouponDesc.setVisibility(View.VISIBLE);
				mCouponDesc.setText(mEventBean.offLineCouponObject.offLineCouponText);
			} else {
				mCouponDesc.setVisibility(View.GONE);
			}
		}
		// Row height is 60dp once any description has been shown, else 45dp.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAssetsLayout.getLayoutParams();
		if (hasAssetsDesc) {
			layoutParams.height = AndroidUtil.dp2px(getContext(), 60);
		} else {
			layoutParams.height = AndroidUtil.dp2px(getContext(), 45);
		}
		mAssetsLayout.setLayoutParams(layoutParams);
	}

	/**
	 * Divides by 100 and keeps two decimals, then prefixes the currency sign. The sign and the
	 * last two characters get a size-10 span: for 5 the text is ¥0.05, with ¥ and 05 sized down.
	 * The shortest output, ¥0.00, has five characters, so the length check holds.
	 */
	private SimpleSpannableString formatMoneyAndSize(long money) {
		DecimalFormat decimalFormat = new DecimalFormat("#0.00");
		String moneyStr = decimalFormat.format(money / 100d);
		SimpleSpannableString simpleSpannableString = new SimpleSpannableString(String.format("¥%1$s", moneyStr));
		simpleSpannableString.setTextStyleSpan(0, 0, 1);
		simpleSpannableString.setAbsoluteSizeSpan(10, 0, 1);
		if (simpleSpannableString.length() > 2) {
			simpleSpannableString.setAbsoluteSizeSpan(10, simpleSpannableString.length() - 2, simpleSpannableString.length());
		}
		return simpleSpannableString;
	}

	//更新合作商家列表
	private void updateVendorLayout(List<OfflineVendorBean> venderInfos, String venderTitle) {
		if (venderInfos == null || venderInfos.isEmpty()) {
			mCoopVenderLayout.setVisibility(View.GONE);
			return;
		}
		mCoopVenderLayout.setVisibility(View.VISIBLE);
		mVenderName.setText(venderTitle);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCoopVenderView.getLayoutParams();
		// Three vendors per row, rounded up; each row is 50dp plus 1px: 4 vendors give 2 rows,
		// 100dp + 2px.
		int size = (venderInfos.size() + 2) / 3;
		layoutParams.height = AndroidUtil.dp2px(getContext(), 50) * size + size;
		mCoopVenderView.setLayoutParams(layoutParams);
		if (mCoopVenderAdapter == null) {
			mCoopVenderAdapter = new CoopVenderAdapter(getContext(), venderInfos);
			WarpperGridLayoutManager warpperGridLayoutManager = new WarpperGridLayoutManager(getContext(), 3);
			warpperGridLayoutManager.setScrollEnabled(false);
			mCoopVenderView.setLayoutManager(warpperGridLayoutManager);
			mCoopVenderView.setAdapter(mCoopVenderAdapter);
			// The divider decoration is added only with the first adapter, so repeated responses
			// do not stack decorations.
			mCoopVenderView.addItemDecoration(new GridDividerDecoration(getContext()));
		} else {
			mCoopVenderAdapter.setVendors(venderInfos);
		}
	}

	//广告信息
	private void sendGetAdvertInfoReq() {
		// Uses the selected store and vender ids; the result is kept only in mAdvertInfo for
		// onClickBack, and an error leaves the previous value in place.
		String storeId = GAStorageHelper.getSelectStoreId();
		String venderId = GAStorageHelper.getSelectVenderId();
		AdvertParam advertParam = new AdvertParam(venderId, storeId, "page_scan");
		RequestManager.getInstance().post(ApiData.AdvertInfo.URL,
				advertParam.toJsonString(),
				AdvertInfo.class,
				new RequestListener<AdvertInfo>() {
					@Override
					public void onLoading() {

					}

					@Override
					public void onSuccess(AdvertInfo respDataObject) {
						mAdvertInfo = respDataObject;
					}

					@Override
					public void onError(final String errCode, final String errMsg) {

					}
				});
	}

	private void startPollOrder() {
		// The poller is created once per page. Each forward to this page calls pollOrder again on
		// the same instance.
		if (mOfflineScanPollUtil == null) {
			mOfflineScanPollUtil = new OrderScanPoller(new OrderScanPoller.OnOrderPollListener() {
				@Override
				public void onOrderPolled(OfflineScanPollOrderBean payOrder) {
					//跳转到支付页面
					int orderType = payOrder.frontOrderVO.orderType != 3 ? 1 : 2;
					StringBuilder builder = new StringBuilder("app://DMOrderPayPage?");
					builder.append("orderId").append("=").append(payOrder.frontOrderVO.orderId);
					builder.append("&").append("orderType").append("=").append(orderType);
					builder.append("&").append("pageStoreId").append("=").append(payOrder.frontOrderVO.shopId);
					builder.append("&").append("pageVenderId").append("=").append(payOrder.frontOrderVO.venderId);
					builder.append("&").append("saleType").append("=").append(payOrder.frontOrderVO.saleType);
					builder.append("&").append("tradeType").append("=").append(payOrder.frontOrderVO.tradeType);
					builder.append("&").append("priberixZoneTag").append("=").append(payOrder.frontOrderVO.priberixZoneTag);
					GANavigator.getInstance().forward(builder.toString());
					// Polling stops after navigation, and the next forward to this page restarts
					// it through startPollOrder.
					mOfflineScanPollUtil.stopPolling();
				}
			});
		}
		mOfflineScanPollUtil.pollOrder();
	}

	@Override
	public boolean onEnableBackPressed() {
		// Back always goes through onClickBack, which may show the advert dialog before leaving;
		// the returned false is handed to BasePage.
		onClickBack();
		return false;
	}

	/**
	 * Builds the barcode overlay: a white full-window layout holding a card with a safety tip, the
	 * barcode at the page ImageView's size and the spaced code number. The card then rotates 90
	 * degrees, scales 1.36 times and moves to the screen centre over 500ms. Does nothing until
	 * barcodeBitmap has arrived.
	 */
	private void addBarcodeView(int x, int y) {
		if (barcodeBitmap == null) {
			return;
		}
		// Set before addView so that taps and back presses during the animation cannot remove the
		// overlay.
		isAnimatorPlaying = true;
		contentView = new RelativeLayout(getContext());
		contentView.setBackgroundColor(Color.WHITE);
		setContentViewListener();
		//第一层布局
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The card starts 59dp above the reference y, leaving room for the tip line and the 40dp
		// gap above the barcode.
		layoutParams.topMargin = y - AndroidUtil.dp2px(getContext(), 59);
		RelativeLayout relativeLayout = new RelativeLayout(getContext());
		relativeLayout.setLayoutParams(layoutParams);
		relativeLayout.setGravity(Gravity.CENTER);
		contentView.addView(relativeLayout);
		//添加安全提示
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		TextView textView = new TextView(getContext());
		textView.setText("该条码具有支付功能，请勿截图或将会员码告诉他人");
		// Message codes double as view ids: the barcode is placed BELOW id MSG_UPDAT_BARCODE, and
		// the number BELOW id MSG_UPDAT_QRCODE.
		textView.setId(MSG_UPDAT_BARCODE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		textView.setTextColor(getResources().getColor(R.color.color_main_orange));
		textView.setCompoundDrawablePadding(5);
		textView.setCompoundDrawablesWithIntrinsicBounds(ResUtils.getDrawableResById(getContext(), R.drawable.common_ic_codepage_tip_safe), null, null, null);
		textView.setLayoutParams(layoutParams);
		relativeLayout.addView(textView);
		//条形码
		layoutParams = new RelativeLayout.LayoutParams(mBarcodeImage.getWidth(), mBarcodeImage.getHeight());
		layoutParams.topMargin = AndroidUtil.dp2px(getContext(), 40);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.BELOW, MSG_UPDAT_BARCODE);
		ImageView barcodeView = new ImageView(getContext());
		barcodeView.setBackgroundColor(Color.WHITE);
		barcodeView.setId(MSG_UPDAT_QRCODE);
		barcodeView.setLayoutParams(layoutParams);
		barcodeView.setScaleType(ImageView.ScaleType.FIT_XY);
		barcodeView.setImageBitmap(barcodeBitmap);
		relativeLayout.addView(barcodeView);
		//添加条码数字
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = AndroidUtil.dp2px(getContext(), 12);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.BELOW, MSG_UPDAT_QRCODE);
		TextView barcodeNumberTv = new TextView(getContext());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			barcodeNumberTv.setLetterSpacing(0.1f);
		}
		barcodeNumberTv.setText(barcodeNumber);
		barcodeNumberTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		barcodeNumberTv.setTextColor(getResources().getColor(R.color.color_title_important));
		barcodeNumberTv.setLayoutParams(layoutParams);
		relativeLayout.addView(barcodeNumberTv);
		isAddToWindow = true;
		windowManager.addView(contentView, params);
		//动画
		final int y_step = (AndroidUtil.getScreenHeight(getContext()) - AndroidUtil.getStatusBarHeight(getContext())) / 2 - barcodeBitmap.getHeight() / 2 - y;
		final int x_step = AndroidUtil.getScreenWidth(getContext()) / 2 - barcodeBitmap.getWidth() / 2 - x - AndroidUtil.dp2px(getContext(), 10);
		// ArgbEvaluator blends the colour channels from transparent to opaque white; plain int
		// interpolation of the two raw values would pass through unrelated colours.
		colorAnim = ObjectAnimator.ofInt(contentView, "backgroundColor", 0x00FFFFFF, 0xFFFFFFFF);
		colorAnim.setEvaluator(new ArgbEvaluator());
		colorAnim.setDuration(500);
		colorAnim.start();
		tipTextAnim = ObjectAnimator.ofFloat(textView, "alpha", 0f, 1f);
		tipTextAnim.setDuration(500);
		tipTextAnim.start();
		codeTextAnim = ObjectAnimator.ofFloat(barcodeNumberTv, "alpha", 0f, 1f);
		codeTextAnim.setDuration(500);
		codeTextAnim.start();
		PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("rotation", 0f, 90f);
		PropertyValuesHolder scalex = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.36f);
		PropertyValuesHolder scaley = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.36f);
		PropertyValuesHolder transx = PropertyValuesHolder.ofFloat("translationX", 0f, x_step);
		PropertyValuesHolder transy = PropertyValuesHolder.ofFloat("translationY", 0f, y_step);
		// Rotation, scale and translation run together on the card; only this animator's end
		// clears isAnimatorPlaying, and the text fades run for the same 500ms.
		animator = ObjectAnimator.ofPropertyValuesHolder(relativeLayout, alpha, scalex, scaley, transx, transy).setDuration(500);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				isAnimatorPlaying = false;
			}
		});
		animator.start();
	}

	/**
	 * QR variant: the image starts at the original vertical position, scales 1.2 times and moves
	 * to the vertical centre, with no tip or number text.
	 */
	private void addQRCodeView(int y) {
		if (qrcodeBitmap == null) {
			return;
		}
		isAnimatorPlaying = true;
		contentView = new RelativeLayout(getContext());
		contentView.setBackgroundColor(Color.WHITE);
		setContentViewListener();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = y;
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ImageView ivSelected = new ImageView(getContext());
		ivSelected.setLayoutParams(layoutParams);
		ivSelected.setImageBitmap(qrcodeBitmap);
		contentView.addView(ivSelected);
		isAddToWindow = true;
		windowManager.addView(contentView, params);
		//动画
		final int y_step = (AndroidUtil.getScreenHeight(getContext()) - AndroidUtil.getStatusBarHeight(getContext())) / 2 - qrcodeBitmap.getHeight() / 2 - y;
		colorAnim = ObjectAnimator.ofInt(contentView, "backgroundColor", 0x00FFFFFF, 0xFFFFFFFF);
		colorAnim.setDuration(500);
		colorAnim.setEvaluator(new ArgbEvaluator());
		colorAnim.start();
		// Clears references left by an earlier barcode overlay, since this overlay has no text
		// views to animate.
		tipTextAnim = null;
		codeTextAnim = null;
		PropertyValuesHolder scalex = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f);
		PropertyValuesHolder scaley = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f);
		PropertyValuesHolder transy = PropertyValuesHolder.ofFloat("translationY", 0f, y_step);
		animator = ObjectAnimator.ofPropertyValuesHolder(ivSelected, scalex, scaley, transy).setDuration(500);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				isAnimatorPlaying = false;
			}
		});
		animator.start();
	}

	private void setContentViewListener() {
		//设置点击或者返回按钮关闭事件
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeViewInWindow();
			}
		});
		contentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					removeViewInWindow();
				}
				// Every key is consumed while the overlay has focus; only back closes it.
				return true;
			}
		});
	}

	/**
	 * Removes only after the entry animation, so a tap during it is ignored. isAddToWindow stops a
	 * second removal, as when back fires for both its down and up events.
	 */
	private void removeViewInWindow() {
		//如果窗口事件执行完毕
		if (isAddToWindow && !isAnimatorPlaying) {
			// removeViewImmediate detaches at once, so the flag can be cleared right after.
			windowManager.removeViewImmediate(contentView);
			isAddToWindow = false;
		}
	}

	static class ScanBarCodeHandler extends Handler {
		/**
		 * The soft reference lets the page be collected while messages are still queued;
		 * handleMessage drops a message once the page is gone.
		 */
		private SoftReference<DMScanBarCodePage> softReference;

		public ScanBarCodeHandler(DMScanBarCodePage scanBarCodePage) {
			softReference = new SoftReference<>(scanBarCodePage);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DMScanBarCodePage scanBarCodePage = softReference.get();
			if (null == scanBarCodePage) {
				return;
			}
			switch (msg.what) {
				case MSG_UPDAT_BARCODE:
					scanBarCodePage.barcodeBitmap = (Bitmap) msg.obj;
					// A null bitmap still replaces barcodeBitmap, which makes onClickBarcode do
					// nothing, while the previous image stays on screen.
					if (scanBarCodePage.barcodeBitmap != null) {
						scanBarCodePage.mBarcodeImage.setImageBitmap(scanBarCodePage.barcodeBitmap);
					}
					break;
				case MSG_UPDAT_CODE:
					// initCode schedules the next MSG_UPDAT_CODE itself, forming the 30-second
					// loop.
					scanBarCodePage.initCode();
					break;
				case MSG_UPDAT_QRCODE:
					scanBarCodePage.qrcodeBitmap = (Bitmap) msg.obj;
					if (scanBarCodePage.mQRCodeImage != null) {
						scanBarCodePage.mQRCodeImage.setImageBitmap(scanBarCodePage.qrcodeBitmap);
					}
					break;
				case SYNC_OTP_CODE_PREFIX:
					// Sent 600ms after a first empty prefix; the page reacts when a
					// SyncConfigurationModuleEvent arrives while it is in front.
					AppConfigCenterRunService.getInstance().syncConfiguration();
					break;
			}
		}
	}
}
