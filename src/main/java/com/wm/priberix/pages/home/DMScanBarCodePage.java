/*
 * Builds a member payment code from a config prefix, the user id and a token, and shows it as a
 * barcode and a QR code. Both images are rendered on pool threads and handed back through a
 * handler, which also regenerates the code every 30 seconds. Page lifecycle callbacks start two
 * network requests and an order poller. The page-info request fills the header, assets, function
 * grid, vendors and banner; the advert request is kept for the back action; the poller opens the
 * pay page. Tapping either code adds a full-screen overlay through the window manager and animates
 * an enlarged copy into the middle. The flags isAddToWindow and isAnimatorPlaying control when
 * that overlay can open or close.
 */
package com.wm.priberix.pages.home;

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
import android.view.ViewGroup;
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
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.utils.ViewUtil;
import com.priberix.framework.views.span.SimpleSpannableString;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.setting.utils.ShortCutUtil;
import com.priberix.ui.dialog.CommonDialog;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.dto.AdvertInfo;
import com.wm.priberix.business.dto.AuthorizePopVo;
import com.wm.priberix.business.dto.OfflineActivityBean;
import com.wm.priberix.business.dto.OfflineCodeBean;
import com.wm.priberix.business.dto.OfflineCouponBean;
import com.wm.priberix.business.dto.OfflineEventBean;
import com.wm.priberix.business.dto.OfflineFuncBean;
import com.wm.priberix.business.dto.OfflinePointBean;
import com.wm.priberix.business.dto.OfflineScanPollOrderBean;
import com.wm.priberix.business.dto.OfflineVendorBean;
import com.wm.priberix.business.dto.OfflineVipBean;
import com.wm.priberix.business.dto.OfflinetTipBean;
import com.wm.priberix.business.event.SyncConfigurationEvent;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.AdvertParam;
import com.wm.priberix.business.http.param.MakeCodeParams;
import com.wm.priberix.business.screenshot.ScreenshotShareManager;
import com.wm.priberix.business.tracking.AdTracker;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.BarcodeUtil;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.business.util.ThreadPoolManager;
import com.wm.priberix.config.AppConfigManager;
import com.wm.priberix.pages.home.adapter.CodePageFuncAdapter;
import com.wm.priberix.pages.home.adapter.CoopVenderAdapter;
import com.wm.priberix.pages.home.adapter.GridDividerDecoration;
import com.wm.priberix.pages.home.adapter.OfflineActivityPagerAdapter;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.WarpperGridLayoutManager;
import com.wm.priberix.pages.mine.order.OrderScanPoller;
import com.wm.priberix.pages.pay.DMOrderPayPage;
import com.wm.priberix.views.common.dialog.AuthDialog2;
import com.wm.priberix.views.common.dialog.ScreenShotDialog;
import com.wm.priberix.views.common.dialog.gate.CodeGenerator;
import com.wm.priberix.views.dialog.AdvertDialog;
import com.wm.priberix.views.homepage.carousel.AutoScrollViewPager;
import com.wm.priberix.views.homepage.carousel.CirclePageIndicator;
import com.wm.priberix.views.refreshlayout.CommonSmartRefreshLayout;
import com.wm.priberix.views.refreshlayout.header.CommonRefreshHeader;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.text.DecimalFormat;
import java.util.List;

public class DMScanBarCodePage extends BasePage {

    public static final String TAG = DMScanBarCodePage.class.getSimpleName();

    private static final int OFFSET = 3;
    private static final int RADIUS = 5;
    /**
     * Message id that asks the config manager to reload config. It is sent 600 ms after init when
     * no prefix is available yet.
     */
    private static final int SYNC_OTP_CODE_PREFIX = 3000;

    /**
     * Handler message ids. The barcode and QR ids are also reused as view ids in the barcode
     * overlay, so RelativeLayout BELOW rules can point at them.
     */
    private static final int MSG_UPDAT_BARCODE = 1000;
    private static final int MSG_UPDAT_QRCODE = 2000;
    /**
     * Message id for the 30-second regeneration of both codes.
     */
    private static final int MSG_UPDAT_CODE = 0x1111;

    // the code prefix which to be used to generate code
    public String otpCodePrefix;
    private GAImageView mUserAvater;
    private TextView mUserNickName;
    private CommonSmartRefreshLayout mPullToRefreshView;
    private View mPhWhiteViewInner;
    private View mPhWhiteViewOuter;
    private ImageView mCodePageBrandLogo;
    /**
     * Read once in setListener; it sets how far the scroll runs while the action bar fades in.
     */
    private int mCustomActionBarHeight;
    private View mCustomActionBar;
    private View mCustomActionBarPhView;
    private View mContentTopPhView;
    private NestedScrollView mNestedScrollView;
    private FrameLayout mContentView;
    private AutoScrollViewPager mActivityBannerViewPager;
    private CirclePageIndicator mActivityBannerIndicator;
    private OfflineActivityPagerAdapter mPagerAdapter;
    private TextView mBalanceTitle;
    private TextView mBalanceCount;
    private TextView mBalanceDesc;
    private TextView mPointCount;
    private TextView mPointTitle;
    private TextView mPointDesc;
    private TextView mCouponCount;
    private TextView mCouponTitle;
    private TextView mCouponDesc;
    private LinearLayout mAssetsLayout;
    private View mFuncDashLine;
    private RecyclerView mCodeFuncView;
    private CodePageFuncAdapter mCodeFuncAdapter;
    private LinearLayout mCoopVenderLayout;
    private TextView mVenderName;
    private RecyclerView mCoopVenderView;
    private CoopVenderAdapter mCoopVenderAdapter;
    private ImageView mBarcodeImage;
    private ImageView mScanTipImage;
    private TextView mScanTipTitle;
    private ImageView mQRCodeImage;
    private TextView mAddToDespTip;
    private TextView mAddToDespView;
    private LinearLayout mScanBarCodeView;
    private RelativeLayout mScanTipLayout;
    private RelativeLayout mActivityBannerLayout;
    private RelativeLayout mUserBaseInfoLayout;
    private GAEmptyView mEmptyView;
    private LinearLayout mCodeView;

    /**
     * Link opened by onClickBaseInfo, taken from the latest page-info response; it stays null
     * until a response arrives.
     */
    private String mVipInfoUrl;
    /**
     * Offline block of the last page-info response that had one. A later response without that
     * block leaves the old value in place.
     */
    private OfflineEventBean mEventBean;

    /**
     * Set whenever an asset description is shown and never cleared, so the assets row keeps the
     * taller height across refreshes.
     */
    private boolean hasAssetsDesc;

    /**
     * Overlay animators, kept so onPageDestroy can cancel them. addQRCodeView nulls the two text
     * fades it does not use.
     */
    private ValueAnimator colorAnim;
    private ValueAnimator tipTextAnim;
    private ValueAnimator codeTextAnim;
    private ObjectAnimator animator;

    /**
     * True from just before the overlay is added to the window until removeViewInWindow takes it
     * off. While true, a second overlay cannot open.
     */
    private boolean isAddToWindow;
    /**
     * True between onPageDidShown and onPageDidHidden. Config events are ignored while it is
     * false.
     */
    public boolean mIsPageFront;

    /**
     * Overlay root that is added to the window; each new overlay replaces it.
     */
    private RelativeLayout contentView;
    private WindowManager windowManager;
    /**
     * Built once in onPageInit and shared by both overlays.
     */
    private WindowManager.LayoutParams params;

    /**
     * Set when an overlay opens and cleared only by the main animator's end callback. While it is
     * set, neither a new overlay nor a removal happens.
     */
    private boolean isAnimatorPlaying;

    private int barcodeWidth;

    /**
     * Created on the first forward to the page and reused after that; released in onPageDestroy.
     */
    private OrderScanPoller mOfflineScanPollUtil;

    /**
     * The code split into groups of four by spaces, shown under the enlarged barcode.
     */
    private String barcodeNumber;

    /**
     * Last rendered bitmaps, set on the handler's thread. The overlays draw from them and do
     * nothing while they are null.
     */
    private Bitmap barcodeBitmap = null;
    private Bitmap qrcodeBitmap = null;

    /**
     * Created in the field initializer, so it uses the looper of the thread that constructs the
     * page. Bitmap results from pool threads come back through it.
     */
    private Handler mHandler = new PageHandler(this);

    static class PageHandler extends Handler {

        /**
         * A soft reference, so queued messages do not keep the page reachable. handleMessage drops
         * any message whose page has been collected.
         */
        private SoftReference<DMScanBarCodePage> pageRef;

        public PageHandler(DMScanBarCodePage scanBarCodePage) {
            pageRef = new SoftReference<DMScanBarCodePage>(scanBarCodePage);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DMScanBarCodePage codePage = pageRef.get();
            if (codePage == null) {
                return;
            }
            switch (msg.what) {
                case MSG_UPDAT_BARCODE:
                    // The field is stored even when the bitmap is null, but the view is updated
                    // only for a non-null bitmap, so a failed render keeps the previous image.
                    codePage.barcodeBitmap = (Bitmap) msg.obj;
                    if (codePage.barcodeBitmap != null) {
                        codePage.mBarcodeImage.setImageBitmap(codePage.barcodeBitmap);
                    }
                    break;
                case MSG_UPDAT_QRCODE:
                    // This branch checks the view rather than the bitmap, so a null result clears
                    // the QR image.
                    codePage.qrcodeBitmap = (Bitmap) msg.obj;
                    if (codePage.mQRCodeImage != null) {
                        codePage.mQRCodeImage.setImageBitmap(codePage.qrcodeBitmap);
                    }
                    break;
                case SYNC_OTP_CODE_PREFIX:
                    // Only requests config; the result comes back as a SyncConfigurationEvent,
                    // handled in onEventMainThread.
                    AppConfigManager.getInstance().requestConfig();
                    break;
                case MSG_UPDAT_CODE:
                    // initCode schedules its own next run, so this case forms a 30-second
                    // regeneration loop.
                    codePage.initCode();
                    break;
                default:
                    break;
            }
        }
    }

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
        EventBus.getDefault().register(this);
        barcodeWidth = ScreenDimens.getInstance().getWidthMinus(60);
        setStatusViewHeight();
        initShadowView();
        windowManager = (WindowManager) getContext().getSystemService(getContext().WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // RGBA_8888 lets the overlay's background show through while its fade from transparent
        // runs.
        params.format = PixelFormat.RGBA_8888;
        mUserBaseInfoLayout.setVisibility(View.INVISIBLE);
        mScanTipLayout.setVisibility(View.INVISIBLE);
        initCodePrefix(true);
        initCode();
        setListener();
        initReportData();
    }

    /**
     * Sizes spacers for a translucent status bar, whose height is read only on KitKat and later
     * and is 0 otherwise. The content spacer covers status bar plus action bar, and the action-bar
     * spacer covers just the status bar. The logo sits 18dp below the status bar and the two white
     * backgrounds 120dp below it.
     */
    private void setStatusViewHeight() {
        int statusbarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusbarHeight = AndroidUtil.getStatusBarHeight(getContext());
        }
        LinearLayout.LayoutParams contentPhParams = (LinearLayout.LayoutParams) mContentTopPhView.getLayoutParams();
        contentPhParams.height = statusbarHeight + getResources().getDimensionPixelSize(R.dimen.action_bar_height);
        mContentTopPhView.setLayoutParams(contentPhParams);
        LinearLayout.LayoutParams actionbarPhParams = (LinearLayout.LayoutParams) mCustomActionBarPhView.getLayoutParams();
        actionbarPhParams.height = statusbarHeight;
        mCustomActionBarPhView.setLayoutParams(actionbarPhParams);
        FrameLayout.LayoutParams brandParams = (FrameLayout.LayoutParams) mCodePageBrandLogo.getLayoutParams();
        brandParams.topMargin = statusbarHeight + AndroidUtil.dp2px(getContext(), 18);
        mCodePageBrandLogo.setLayoutParams(brandParams);
        FrameLayout.LayoutParams whiteInnerParams = (FrameLayout.LayoutParams) mPhWhiteViewInner.getLayoutParams();
        whiteInnerParams.topMargin = statusbarHeight + AndroidUtil.dp2px(getContext(), 120);
        mPhWhiteViewInner.setLayoutParams(whiteInnerParams);
        FrameLayout.LayoutParams whiteOuterParams = (FrameLayout.LayoutParams) mPhWhiteViewOuter.getLayoutParams();
        whiteOuterParams.topMargin = statusbarHeight + AndroidUtil.dp2px(getContext(), 120);
        mPhWhiteViewOuter.setLayoutParams(whiteOuterParams);
    }

    private void initShadowView() {
        LinearLayout.LayoutParams cardParams = (LinearLayout.LayoutParams) mScanBarCodeView.getLayoutParams();
        cardParams.topMargin = AndroidUtil.dp2px(getContext(), 2);
        cardParams.leftMargin = AndroidUtil.dp2px(getContext(), 5);
        cardParams.rightMargin = AndroidUtil.dp2px(getContext(), 5);
        cardParams.bottomMargin = AndroidUtil.dp2px(getContext(), 8);
        mScanBarCodeView.setBackground(getResources().getDrawable(R.drawable.common_card_view_bg));
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        sendGetCodeInfoReq(false);
        sendGetAdvertInfoReq();
        startPollOrder();
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        mIsPageFront = true;
        mPullToRefreshView.finishRefresh();
        AndroidUtil.starthHightlight(baseActivity);
        ViewUtil.requestDisallowAutoScroll(mContentView);
        // Auto-scroll resumes only if part of the banner is visible in the scroll view;
        // onScrollChange keeps this in step afterwards.
        if (viewVisibleInWindow(mActivityBannerViewPager)) {
            mActivityBannerViewPager.resumeAutoScroll();
        }
    }


    /**
     * 设置广告上报数据
     */
    private void initReportData() {
        mActivityBannerViewPager.setReportData(true,"scanmember_banner","会员码_banner");
    }


    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        mIsPageFront = false;
        mPullToRefreshView.finishRefresh();
        AndroidUtil.stopHighlight(baseActivity);
        mActivityBannerViewPager.stopAutoScroll();
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
        // Pending messages are cleared first, so no bitmap, config or regeneration message runs
        // after teardown. Animators are cancelled before removeViewInWindow, which refuses to act
        // while isAnimatorPlaying is set.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // 清除截屏监听
        ScreenshotShareManager.getInstance().reset();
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

    /**
     * EventBus calls this on the main thread after a config sync. It is skipped when the page is
     * not in front, so this event does not apply a prefix that arrives while the page is hidden.
     * The retry progress is hidden before the prefix and codes are re-evaluated.
     */
    public void onEventMainThread(SyncConfigurationEvent event) {
        if (mIsPageFront) {
            if (mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE) {
                mEmptyView.hideProgress();
            }
            initCodePrefix(false);
            initCode();
        }
    }

    /**
     * With init true and no prefix yet, it schedules a config request in 600 ms and returns before
     * touching any view or the add-to-desktop entry. With init false and no prefix, an error view
     * at 226dp replaces the codes; its message depends on connectivity, and its retry button
     * requests config. With a prefix, both codes show and the block is 286dp tall.
     */
    private void initCodePrefix(boolean init) {
        otpCodePrefix = AppConfigManager.getInstance().getOtpCodePrefix();
        if (TextUtils.isEmpty(otpCodePrefix)) {
            if (init) {
                mHandler.sendEmptyMessageDelayed(SYNC_OTP_CODE_PREFIX, 600);
                return;
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
                mBarcodeImage.setVisibility(View.GONE);
                mQRCodeImage.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCodeView.getLayoutParams();
                params.height = AndroidUtil.dp2px(getContext(), 226);
                mCodeView.setLayoutParams(params);
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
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
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Without network the retry only shows a toast. The early return still
                        // pairs the exit call with the enter call.
                        if (!NetworkUtil.isNetworkAvailable(getContext())) {
                            showAlertToast("请打开网络");
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        // The progress stays up until onEventMainThread hides it after the config
                        // result.
                        mEmptyView.showProgress();
                        AppConfigManager.getInstance().requestConfig();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        } else {
            mEmptyView.setVisibility(View.GONE);
            mBarcodeImage.setVisibility(View.VISIBLE);
            mQRCodeImage.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCodeView.getLayoutParams();
            params.height = AndroidUtil.dp2px(getContext(), 286);
            mCodeView.setLayoutParams(params);
        }
        // The add-to-desktop entry is offered only when a prefix exists.
        initAddToDestTopView(TextUtils.isEmpty(otpCodePrefix));
    }

    /**
     * Needs both a user and a prefix; otherwise it does nothing and no regeneration is scheduled.
     * The same code string is rendered twice in parallel on the pool, as a barcode and as a QR
     * code. Each render posts back under its own message id, so the two images may land in either
     * order.
     */
    private void initCode() {
        UserInfoPo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(otpCodePrefix)) {
            try {
                // A non-numeric user id throws into the catch, which skips rendering, the grouped
                // number and scheduling.
                long userId = Long.parseLong(userInfo.id);
                final String code = CodeGenerator.generateCode(otpCodePrefix, userId, userInfo.otpToken);
                DMLog.forceLog("code generated:" + !StringUtil.isEmpty(code));
                if (!StringUtil.isEmpty(code)) {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Barcode 87dp tall at the width computed in onPageInit.
                            Bitmap barBitmap = BarcodeUtil.createBarcodeBitmap(code, Color.BLACK, barcodeWidth, AndroidUtil.dp2px(getContext(), 87));
                            Message msg = Message.obtain();
                            msg.what = MSG_UPDAT_BARCODE;
                            msg.obj = barBitmap;
                            mHandler.sendMessage(msg);
                        }
                    });
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The logo resource is decoded on every run and drawn into the 175dp
                            // QR code.
                            Bitmap logo = NBSBitmapFactoryInstrumentation.decodeResource(getContext().getResources(), R.drawable.ic_codepage_logo);
                            Bitmap qrCode = BarcodeUtil.createQrCodeWithSizeAndLogo(code, AndroidUtil.dp2px(getContext(), 175), logo);
                            Message msg = Message.obtain();
                            msg.what = MSG_UPDAT_QRCODE;
                            msg.obj = qrCode;
                            mHandler.sendMessage(msg);
                        }
                    });
                }
                // Inserts run from the highest index down, so earlier positions do not shift: a
                // 20-character ABCDEFGHIJKLMNOPQRST becomes ABCD EFGH IJKL MNOP QRST. A code
                // shorter than 16 characters makes the first insert throw into the catch, before
                // the next run is scheduled.
                StringBuilder builder = new StringBuilder(code);
                builder.insert(16, " ");
                builder.insert(12, " ");
                builder.insert(8, " ");
                builder.insert(4, " ");
                barcodeNumber = builder.toString();
                // Removing first keeps a single pending regeneration even when initCode is called
                // again from a refresh or a config event.
                mHandler.removeMessages(MSG_UPDAT_CODE);
                mHandler.sendEmptyMessageDelayed(MSG_UPDAT_CODE, 30000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setListener() {
        CommonRefreshHeader refreshHeader = new CommonRefreshHeader(getContext());
        refreshHeader.setLottieAnimationStyle(true);
        mPullToRefreshView.setRefreshHeader(refreshHeader);
        mPullToRefreshView.setEnableLoadMore(false);
        mPullToRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh stays disabled until the page-info request answers; both its success and
                // error paths re-enable it.
                mPullToRefreshView.setEnableRefresh(false);
                // A pull regenerates the codes at once, in addition to the 30-second loop.
                initCode();
                sendGetCodeInfoReq(true);
                sendGetAdvertInfoReq();
            }
        });
        mActivityBannerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Impressions are reported only for pages with a link. Labels are numbered from 1,
                // so position 0 reports suffix _1.
                OfflineActivityBean bean = mPagerAdapter.getActivity(position);
                if (bean != null && !TextUtils.isEmpty(bean.url)) {
                    BuryPointApi.onElementImpression(bean.url,
                            String.format("scanmember_banner_%1$s", (position + 1)),
                            String.format("会员码页_banner__%1$s", (position + 1)));
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mActivityBannerViewPager.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(AutoScrollViewPager autoScrollViewPager, int position) {
                // Clicks on pages without a link do nothing. A linked page is tracked as an ad
                // click from the top page and then opened.
                OfflineActivityBean bean = mPagerAdapter.getActivity(position);
                if (bean != null && !TextUtils.isEmpty(bean.url)) {
                    new AdTracker(getContext(), (BasePage) Main.getInstance().getGANavigator().getTopPage()).trackAdClickRaw(bean.url, "scan");
                    BuryPointApi.onElementClick(bean.url,
                            String.format("scanmember_banner_%1$s", (position + 1)),
                            String.format("会员码页_banner__%1$s", (position + 1)));
                    Main.getInstance().getGANavigator().forward(bean.url);
                }
            }
        });
        // Each screenshot taken while this manager is set up opens a ScreenShotDialog that cannot
        // be cancelled by back or by touching outside. onPageDestroy resets the manager.
        ScreenshotShareManager.getInstance().init(baseActivity);
        ScreenshotShareManager.getInstance().setCallback(new ScreenshotShareManager.ScreenshotCallback() {
            @Override
            public void onScreenshot(String localPath) {
                ScreenShotDialog dialog = new ScreenShotDialog(getContext());
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }, false);
        // Read during onPageInit. If the bar has not been laid out yet the value is 0, and then
        // any nonzero scroll gives full alpha.
        mCustomActionBarHeight = mCustomActionBar.getHeight();
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                DMLog.e("inScreen===" + viewVisibleInWindow(mActivityBannerViewPager));
                if (viewVisibleInWindow(mActivityBannerViewPager)){
                    mActivityBannerViewPager.resumeAutoScroll();
                }else {
                    mActivityBannerViewPager.pauseAutoScroll();
                }
                if (scrollY == 0) {
                    // At the top the bar is fully transparent.
                    mCustomActionBar.setBackgroundColor(Color.parseColor("#00000000"));
                    mCustomActionBar.setAlpha(1);
                } else {
                    mCustomActionBar.setBackgroundColor(getResources().getColor(R.color.color_main_orange));
                    // Alpha rises from 0.5 toward 1 over the first bar height: with a 100-pixel
                    // bar, scrollY 50 gives 0.5 + 50 / 200 = 0.75.
                    if(scrollY < mCustomActionBarHeight){
                        mCustomActionBar.setAlpha(0.5f + scrollY / (mCustomActionBarHeight * 2f));
                    }else{
                        mCustomActionBar.setAlpha(1);
                    }
                }
            }
        });
    }

    /**
     * getLocalVisibleRect overwrites the rect with the view's own visible part and returns true
     * when any of it is visible; the hit rect only seeds the object.
     */
    private boolean viewVisibleInWindow(View view){
        Rect rect = new Rect();
        mNestedScrollView.getHitRect(rect);
        return view.getLocalVisibleRect(rect);
    }

    public void onClickBack() {
        // An advert fetched earlier is shown on the way out, marked with source 2. Without an
        // image URL the page just closes.
        if (mAdvertInfo != null && !TextUtils.isEmpty(mAdvertInfo.imgUrl)) {
            mAdvertInfo.source = 2;
            new AdvertDialog(baseActivity, mAdvertInfo,"off_end").show();
        }
        backward("@animate=popbottom");
    }

    public void onClickBaseInfo() {
        if (!TextUtils.isEmpty(mVipInfoUrl)) {
            Main.getInstance().getGANavigator().forward(mVipInfoUrl);
        }
    }

    public void onClickBalance() {
        if (mEventBean != null && !StringUtil.isEmpty(mEventBean.balanceUrl)) {
            Main.getInstance().getGANavigator().forward(mEventBean.balanceUrl);
        }
    }

    public void onClickPoint() {
        Main.getInstance().getGANavigator().forward("app://DMBonusPointsDetailsPage");
    }

    public void onClickCoupon() {
        Main.getInstance().getGANavigator().forward("app://DMCouponPage?fromPageType=1");
    }

    public void onClickBarcode() {
        // Ignored while an overlay is up or animating, so taps cannot stack overlays.
        if (isAddToWindow || isAnimatorPlaying) {
            return;
        }
        int[] location = new int[2];
        mBarcodeImage.getLocationInWindow(location);
        // Window coordinates become overlay margins by subtracting the status bar height from the
        // Y value.
        addBarcodeView(location[0], location[1] - AndroidUtil.getStatusBarHeight(getContext()));
    }

    public void onClickQRCode() {
        if (isAddToWindow || isAnimatorPlaying) {
            return;
        }
        int[] location = new int[2];
        mQRCodeImage.getLocationInWindow(location);
        // Only the vertical position is passed, because the QR overlay centres horizontally by a
        // layout rule.
        addQRCodeView(location[1] - AndroidUtil.getStatusBarHeight(getContext()));
    }

    // 添加到桌面
    public void onClickAddToDesp() {
        // The shortcut is looked up by its app-name label.
        String appName = getString(R.string.setting_short_cut_vip_code_app_name);
        if (!ShortCutUtil.isShortCutExist(getContext(), appName)) {
            showAddShortCutDialog();
            BuryPointApi.onElementClick("", "membercode_hymykjfs", "会员码页_添加到桌面");
        } else {
            ToastUtil.showNormalToast(getContext(), "该应用桌面快捷方式已创建", Toast.LENGTH_SHORT);
        }
    }

    private CommonDialog mAddShortCutDialog;

    /**
     * Built once and reused; show is skipped while the dialog is already showing.
     */
    private void showAddShortCutDialog() {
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
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mAddShortCutDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mAddShortCutDialog.setRightButton("立即添加", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mAddShortCutDialog.dismiss();
                    Intent intent = ShortCutUtil.getCutIntentByPageCode(getContext(), 20000);
                    // Uses the same label that onClickAddToDesp and initAddToDestTopView look up,
                    // so later existence checks find this shortcut by name.
                    String appName = getString(R.string.setting_short_cut_vip_code_app_name);
                    ShortCutUtil.addShortcut(getContext(), intent, appName, false, R.drawable.setting_laucher_vip_code);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        if (!mAddShortCutDialog.isShowing()) {
            mAddShortCutDialog.show();
        }
    }

    /**
     * The entry appears only when a prefix exists and no shortcut with the label exists; otherwise
     * the view is hidden and the tip is emptied.
     */
    public void initAddToDestTopView(boolean isOtpCodePrefixEmpty) {
        String appName = getString(R.string.setting_short_cut_vip_code_app_name);
        if (!isOtpCodePrefixEmpty && !ShortCutUtil.isShortCutExist(getContext(), appName)) {
            mAddToDespView.setVisibility(View.VISIBLE);
            mAddToDespTip.setText(getResources().getString(R.string.dialog_offline_code_add_to_destop_desc));
        } else {
            mAddToDespView.setVisibility(View.GONE);
            mAddToDespTip.setText("");
        }
    }

    /**
     * isRefresh is true from pull-to-refresh, which suppresses the authorization dialog; forwards
     * pass false. The request carries the poster timestamp stored in prefs.
     */
    private void sendGetCodeInfoReq(final boolean isRefresh) {
        MakeCodeParams param = new MakeCodeParams(PriberixPrefs.getPosterTimestamp(), "dm_booth");
        RequestManager.getInstance().post(ApiEndpoints.UserPhoneUrls.userPhoneUrl, param.toJsonString(), OfflineCodeBean.class, new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                OfflineCodeBean bean = (OfflineCodeBean) data;
                handleCodeInfo(bean);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                // On failure the page still shows the user block, with placeholders and the clock
                // tip, and hides the function grid and vendor list.
                mPullToRefreshView.finishRefresh(0);
                mPullToRefreshView.setEnableRefresh(true);
                mUserBaseInfoLayout.setVisibility(View.VISIBLE);
                updateBaseInfo(null);
                updateOutlineTip();
                mFuncDashLine.setVisibility(View.GONE);
                mCodeFuncView.setVisibility(View.GONE);
                mCoopVenderLayout.setVisibility(View.GONE);
            }

            @Override
            public void onLoading() {
                // The banner hides while loading and returns only if the response leads to images.
                mActivityBannerLayout.setVisibility(View.GONE);
            }

            private void handleCodeInfo(OfflineCodeBean bean) {
                final AuthorizePopVo data = bean.authorizePopVo;
                if (null != data && !isRefresh) {
                    showChongbaiDialog(data);
                }
                mPullToRefreshView.finishRefresh(0);
                mPullToRefreshView.setEnableRefresh(true);
                mUserBaseInfoLayout.setVisibility(View.VISIBLE);
                if (bean != null) {
                    updateFuncViewLayout(bean.offLineIcons);
                    mVipInfoUrl = bean.vipInfoUrl;
                    // Only a response with an offline block replaces mEventBean and refreshes the
                    // base info, tip, assets and vendors.
                    if (bean.offline != null) {
                        mEventBean = bean.offline;
                        updateBaseInfo(mEventBean.memberObject);
                        updateScanTipLayout(mEventBean.offLineTip);
                        updateAssetsLayout();
                        updateVendorLayout(mEventBean.venderImg, mEventBean.venderTitle);
                    }
                }
                // Reads mEventBean, so an earlier response's images keep the banner when the new
                // response lacks an offline block.
                if (mEventBean != null && mEventBean.imgArray != null && !mEventBean.imgArray.isEmpty()) {
                    mActivityBannerLayout.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mActivityBannerLayout.getLayoutParams();
                    // Banner height is 30 percent of its width: a 1050-pixel width gives 315.
                    params.width = ScreenDimens.getInstance().getWidthMinus(30);
                    params.height = (int) (params.width * 0.3f);
                    mActivityBannerLayout.setLayoutParams(params);
                    mPagerAdapter = new OfflineActivityPagerAdapter(getContext(), params.width, params.height);
                    mPagerAdapter.setActivities(mEventBean.imgArray);
                    mActivityBannerViewPager.setAdapter(mPagerAdapter);
                    mActivityBannerIndicator.setViewPager(mActivityBannerViewPager);
                    // The indicator shows only when there is more than one page.
                    mActivityBannerIndicator.setVisibility(mPagerAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
                    mActivityBannerIndicator.setFillColor(Color.parseColor("#FFFFFFFF"));
                    mActivityBannerIndicator.setPageColor(Color.parseColor("#44FFFFFF"));
                    mActivityBannerIndicator.setStrokeColor(Color.parseColor("#44FFFFFF"));
                    mActivityBannerIndicator.setSnap(true, true, AndroidUtil.dp2px(getContext(), 8),
                            AndroidUtil.dp2px(getContext(), 2), AndroidUtil.dp2px(getContext(), 4));
                    mActivityBannerIndicator.setRight(true);
                    mActivityBannerIndicator.setPadding(AndroidUtil.dp2px(getContext(), 10), 0, AndroidUtil.dp2px(getContext(), 16), 0);
                    mActivityBannerViewPager.setScrollFactgor(mEventBean.imgArray.size());
                    // An offscreen limit of the page count plus one keeps every page attached.
                    mActivityBannerViewPager.setOffscreenPageLimit(mEventBean.imgArray.size() + 1);
                    // Auto-scroll runs at a 4000 ms interval, starting from page 0.
                    mActivityBannerViewPager.startAutoScroll(4000);
                    mActivityBannerViewPager.setCurrentItem(0);
                }
            }

        });
    }


    /**
     * The two buttons only navigate to the cancel or agree URL from the response; neither button
     * dismisses the dialog in this code.
     */
    private void showChongbaiDialog(final AuthorizePopVo vo) {
        AuthDialog2 authDialog = new AuthDialog2(getContext());
        authDialog.setTitle(vo.getTitle());
        authDialog.setContent(vo.getContent(), vo.getAgreementTitle(), vo.getAgreementUrl());
        authDialog.setLeftBtn(vo.getCancelTitle(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                GANavigator.getInstance().forward(vo.getCancelUrl());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        authDialog.setRightBtn(vo.getAgreeTitle(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                GANavigator.getInstance().forward(vo.getAgreeUrl());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        authDialog.show();
    }

    private void updateBaseInfo(OfflineVipBean memberInfo) {
        // Avatar and masked phone come from the logged-in user. Without a user, a default avatar
        // and a fixed greeting are shown.
        int size = AndroidUtil.dp2px(getContext(), 36);
        UserInfoPo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            mUserAvater.setImageResource(R.drawable.icon_avater);
            mUserNickName.setText("亲爱的会员,您好");
        } else {
            mUserAvater.setCircleImageUrl(userInfo.iconImage, size, size, "#e5e5e5", 1, R.drawable.icon_avater);
            mUserNickName.setText(StringUtil.hidePhone(userInfo.phone));
        }
    }

    /**
     * Without tip text the tip row is removed and the barcode gets a 5dp top margin in its place.
     * A tip with a link shows the arrow and opens the link on click; a tip without a link hides
     * the arrow.
     */
    private void updateScanTipLayout(final OfflinetTipBean tip) {
        if (tip == null || TextUtils.isEmpty(tip.text)) {
            mScanTipLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBarcodeImage.getLayoutParams();
            params.topMargin = AndroidUtil.dp2px(getContext(), 5);
            mBarcodeImage.setLayoutParams(params);
        } else {
            mScanTipLayout.setVisibility(View.VISIBLE);
            mScanTipTitle.setText(tip.text);
            if (!TextUtils.isEmpty(tip.url)) {
                mScanTipImage.setVisibility(View.VISIBLE);
                mScanTipLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        Main.getInstance().getGANavigator().forward(tip.url);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                mScanTipImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Error-state fill: a fixed tip about the phone clock, and -- for all three asset counts with
     * their descriptions hidden.
     */
    private void updateOutlineTip() {
        mScanTipLayout.setVisibility(View.VISIBLE);
        mScanTipImage.setVisibility(View.GONE);
        mScanTipTitle.setText("手机系统时间不准确，可能导致扫码失败哦");
        mBalanceCount.setText("--");
        mBalanceDesc.setVisibility(View.GONE);
        mPointCount.setText("--");
        mPointDesc.setVisibility(View.GONE);
        mCouponCount.setText("--");
        mCouponDesc.setVisibility(View.GONE);
    }

    private void updateFuncViewLayout(List<OfflineFuncBean> funcs) {
        // An empty or missing list hides the line and grid.
        if (funcs == null || funcs.isEmpty()) {
            mFuncDashLine.setVisibility(View.GONE);
            mCodeFuncView.setVisibility(View.GONE);
            return;
        }
        mFuncDashLine.setVisibility(View.VISIBLE);
        mCodeFuncView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCodeFuncView.getLayoutParams();
        // Scrolling is off, so the grid is sized to its rows: (n + 3) / 4 rounds up, and 5 entries
        // give 2 rows, 136dp.
        params.height = AndroidUtil.dp2px(getContext(), 68) * ((funcs.size() + 3) / 4);
        mCodeFuncView.setLayoutParams(params);
        // The adapter and the four-column layout manager are set once; later responses only swap
        // the list.
        if (mCodeFuncAdapter == null) {
            mCodeFuncAdapter = new CodePageFuncAdapter(getContext(), funcs);
            WarpperGridLayoutManager manager = new WarpperGridLayoutManager(getContext(), 4);
            manager.setScrollEnabled(false);
            mCodeFuncView.setLayoutManager(manager);
            mCodeFuncView.setAdapter(mCodeFuncAdapter);
        } else {
            mCodeFuncAdapter.setFuncs(funcs);
        }
    }

    private void updateAssetsLayout() {
        if (mEventBean == null) {
            return;
        }
        // The purse amount is shown as money through formatMoneyAndSize; the default title stays
        // unless the response gives one.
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
        OfflinePointBean offLineScore = mEventBean.scoreObject;
        if (offLineScore != null) {
            mPointCount.setText(String.format("%1$s", offLineScore.score));
            // Titles fall back to fixed defaults when empty.
            mPointTitle.setText(TextUtils.isEmpty(offLineScore.scoreTitle) ? "积分" : offLineScore.scoreTitle);
            if (!TextUtils.isEmpty(offLineScore.scoreText)) {
                hasAssetsDesc = true;
                mPointDesc.setVisibility(View.VISIBLE);
                mPointDesc.setText(offLineScore.scoreText);
            } else {
                mPointDesc.setVisibility(View.GONE);
            }
        }
        OfflineCouponBean offLineCoupon = mEventBean.offLineCouponObject;
        if (offLineCoupon != null) {
            mCouponCount.setText(String.format("%1$s", offLineCoupon.offLineCouponCount));
            mCouponTitle.setText(TextUtils.isEmpty(offLineCoupon.offLineCouponTitle) ? "线下优惠券" : offLineCoupon.offLineCouponTitle);

            if (!TextUtils.isEmpty(offLineCoupon.offLineCouponText)) {
                mCouponDesc.setVisibility(View.VISIBLE);
                hasAssetsDesc = true;
                mCouponDesc.setText(offLineCoupon.offLineCouponText);
            } else {
                mCouponDesc.setVisibility(View.GONE);
            }
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAssetsLayout.getLayoutParams();
        // 60dp tall once any description has ever been shown, 45dp otherwise.
        if (hasAssetsDesc) {
            params.height = AndroidUtil.dp2px(getContext(), 60);
        } else {
            params.height = AndroidUtil.dp2px(getContext(), 45);
        }
        mAssetsLayout.setLayoutParams(params);
    }

    /**
     * The amount is in hundredths, with at least one integer digit: 12345 formats as ¥123.45. The
     * ¥ and the last two characters, here 45, get the size-10 span.
     */
    private SimpleSpannableString formatMoneyAndSize(long size) {
        DecimalFormat formater = new DecimalFormat("#0.00");
        String sizeStr = formater.format(size / 100.0);
        SimpleSpannableString spanSizeStr = new SimpleSpannableString(String.format("¥%1$s", sizeStr));
        spanSizeStr.setTextStyleSpan(0, 0, 1);
        spanSizeStr.setAbsoluteSizeSpan(10, 0, 1);
        if (spanSizeStr.length() > 2) {
            spanSizeStr.setAbsoluteSizeSpan(10, spanSizeStr.length() - 2, spanSizeStr.length());
        }
        return spanSizeStr;
    }

    private void updateVendorLayout(List<OfflineVendorBean> venderList, String venderTitle) {
        if (venderList == null || venderList.isEmpty()) {
            mCoopVenderLayout.setVisibility(View.GONE);
            return;
        }
        mCoopVenderLayout.setVisibility(View.VISIBLE);
        mVenderName.setText(venderTitle);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCoopVenderView.getLayoutParams();
        // Three-column grid sized to its rows: (n + 2) / 3 rounds up, so 4 vendors give 2 rows,
        // 100dp plus 2 pixels.
        int line = (venderList.size() + 2) / 3;
        params.height = AndroidUtil.dp2px(getContext(), 50) * line + line;
        mCoopVenderView.setLayoutParams(params);
        if (mCoopVenderAdapter == null) {
            mCoopVenderAdapter = new CoopVenderAdapter(getContext(), venderList);
            WarpperGridLayoutManager manager = new WarpperGridLayoutManager(getContext(), 3);
            manager.setScrollEnabled(false);
            mCoopVenderView.setLayoutManager(manager);
            mCoopVenderView.setAdapter(mCoopVenderAdapter);
            // The divider is added only with the first adapter, so decorations do not stack on
            // later responses.
            mCoopVenderView.addItemDecoration(new GridDividerDecoration(getContext()));
        } else {
            mCoopVenderAdapter.setVendors(venderList);
        }
    }

    private AdvertInfo mAdvertInfo;

    /**
     * The slot code plus the current store and vendor ids select the advert. A failed request
     * leaves the earlier mAdvertInfo in place for onClickBack.
     */
    private void sendGetAdvertInfoReq() {
        final String slotCode = "page_scan";
        String storeId = StoreManager.getInstance().getStoreId();
        String venderId = StoreManager.getInstance().getVenderId();
        AdvertParam param = new AdvertParam(venderId, storeId, slotCode);
        RequestManager.getInstance().post(ApiEndpoints.AdvertUrls.advertInfoUrl, param.toJsonString(), AdvertInfo.class, new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                handleAdvertInfo((AdvertInfo) data);
            }

            @Override
            public void onError(String errCode, String errMsg) {

            }

            @Override
            public void onLoading() {

            }

            private void handleAdvertInfo(AdvertInfo resp) {
                mAdvertInfo = resp;
            }
        });
    }

    private void startPollOrder() {
        // The poller is built once, while pollOrder runs on every forward.
        if (mOfflineScanPollUtil == null) {
            mOfflineScanPollUtil = new OrderScanPoller(new OrderScanPoller.OnOrderPollListener() {
                @Override
                public void onOrderPolled(OfflineScanPollOrderBean orderInfo) {
                    // orderType 3 maps to sale type 2 and any other type to 1. Polling stops once
                    // the pay page is opened.
                    int saleType = orderInfo.frontOrderVO.orderType != 3 ? 1 : 2;
                    DMOrderPayPage.actionToOrderPay(orderInfo.frontOrderVO.orderId, saleType, orderInfo.frontOrderVO.shopId, orderInfo.frontOrderVO.venderId, orderInfo.frontOrderVO.saleType, String.valueOf(orderInfo.frontOrderVO.tradeType), orderInfo.frontOrderVO.priberixZoneTag);
                    mOfflineScanPollUtil.stopPolling();
                }
            });
        }
        mOfflineScanPollUtil.pollOrder();
    }

    @Override
    public boolean onEnableBackPressed() {
        // Back is routed through onClickBack, which shows any advert and closes the page itself.
        onClickBack();
        return false;
    }

    /**
     * Builds the enlarged barcode overlay: a container holding the warning text, a copy of the
     * barcode at its on-screen size, and the grouped number. The container starts at the original
     * position, then over 500 ms it is rotated 90 degrees, scaled by 1.36 and moved to the centre.
     */
    private void addBarcodeView(int leftMargin, int topMargin) {
        if (barcodeBitmap == null) {
            return;
        }
        isAnimatorPlaying = true;
        contentView = new RelativeLayout(getContext());
        contentView.setBackgroundColor(Color.WHITE);
        setContentViewListener();

        RelativeLayout.LayoutParams codeContentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        codeContentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Pulls the container up by 59dp, making room for the text line and the 40dp gap above the
        // image.
        codeContentParams.topMargin = topMargin - AndroidUtil.dp2px(getContext(), 59);
        RelativeLayout codeContent = new RelativeLayout(getContext());
        codeContent.setLayoutParams(codeContentParams);
        codeContent.setGravity(Gravity.CENTER);
        contentView.addView(codeContent);

        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        final TextView descView = new TextView(getContext());
        descView.setText("该条码具有支付功能，请勿截图或将会员码告诉他人");
        // The message id doubles as a view id for the BELOW rule on the barcode image.
        descView.setId(MSG_UPDAT_BARCODE);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        descView.setTextColor(getResources().getColor(R.color.color_main_orange));
        descView.setCompoundDrawablePadding(5);
        descView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_codepage_tip_safe), null, null, null);
        descView.setLayoutParams(descParams);
        codeContent.addView(descView);

        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(mBarcodeImage.getWidth(), mBarcodeImage.getHeight());
        barParams.topMargin = AndroidUtil.dp2px(getContext(), 40);
        barParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        barParams.addRule(RelativeLayout.BELOW, MSG_UPDAT_BARCODE);
        ImageView codeImage = new ImageView(getContext());
        codeImage.setBackgroundColor(Color.WHITE);
        codeImage.setId(MSG_UPDAT_QRCODE);
        codeImage.setLayoutParams(barParams);
        codeImage.setScaleType(ImageView.ScaleType.FIT_XY);
        codeImage.setImageBitmap(barcodeBitmap);
        codeContent.addView(codeImage);

        RelativeLayout.LayoutParams codeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        codeParams.topMargin = AndroidUtil.dp2px(getContext(), 12);
        codeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        codeParams.addRule(RelativeLayout.BELOW, MSG_UPDAT_QRCODE);
        TextView codeNumberView = new TextView(getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            codeNumberView.setLetterSpacing(0.1f);
        }
        codeNumberView.setText(barcodeNumber);
        codeNumberView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        codeNumberView.setTextColor(getResources().getColor(R.color.color_title_important));
        codeNumberView.setLayoutParams(codeParams);
        codeContent.addView(codeNumberView);

        // Set before addView, so a quick second tap is already blocked.
        isAddToWindow = true;
        windowManager.addView(contentView, params);

        // Moves the top so the bitmap is centred vertically in the area below the status bar. With
        // screen 1920, status bar 60, bitmap 200 and top 500: 930 - 100 - 500 = 330.
        int translationY = (AndroidUtil.getScreenHeight(getContext()) - AndroidUtil.getStatusBarHeight(getContext())) / 2
                - barcodeBitmap.getHeight() / 2 - topMargin;
        // Same centring on the X axis using the bitmap width, with an extra 10dp shift to the
        // left.
        int translationX = AndroidUtil.getScreenWidth(getContext()) / 2 - barcodeBitmap.getWidth() / 2 - leftMargin - AndroidUtil.dp2px(getContext(), 10);
        // The background fades from transparent white to white while both texts fade in, all over
        // 500 ms.
        colorAnim = ObjectAnimator.ofInt(contentView, "backgroundColor", new int[]{0x00ffffff, Color.WHITE});
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setDuration(500);
        colorAnim.start();
        tipTextAnim = ObjectAnimator.ofFloat(descView, "alpha", 0, 1);
        tipTextAnim.setDuration(500);
        tipTextAnim.start();
        codeTextAnim = ObjectAnimator.ofFloat(codeNumberView, "alpha", 0, 1);
        codeTextAnim.setDuration(500);
        codeTextAnim.start();
        animator = ObjectAnimator.ofPropertyValuesHolder(codeContent,
                PropertyValuesHolder.ofFloat("rotation", 0f, 90f),
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.36f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.36f),
                PropertyValuesHolder.ofFloat("translationX", 0f, translationX),
                PropertyValuesHolder.ofFloat("translationY", 0f, translationY))
                .setDuration(500);
        // Only this animator clears isAnimatorPlaying. Cancelling it also reaches onAnimationEnd,
        // which lets teardown remove the overlay.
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
     * QR overlay: a copy of the QR bitmap at the tapped height, centred horizontally, then scaled
     * by 1.2 and moved to the vertical centre over 500 ms.
     */
    private void addQRCodeView(int topMargin) {
        if (qrcodeBitmap == null) {
            return;
        }
        isAnimatorPlaying = true;
        contentView = new RelativeLayout(getContext());
        contentView.setBackgroundColor(Color.WHITE);
        setContentViewListener();

        RelativeLayout.LayoutParams barcodeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barcodeParams.topMargin = topMargin;
        barcodeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ImageView qrcodeView = new ImageView(getContext());
        qrcodeView.setLayoutParams(barcodeParams);
        qrcodeView.setImageBitmap(qrcodeBitmap);
        contentView.addView(qrcodeView);
        isAddToWindow = true;
        windowManager.addView(contentView, params);

        int translationY = (AndroidUtil.getScreenHeight(getContext()) - AndroidUtil.getStatusBarHeight(getContext())) / 2
                - qrcodeBitmap.getHeight() / 2 - topMargin;
        colorAnim = ObjectAnimator.ofInt(contentView, "backgroundColor", new int[]{0x00ffffff, Color.WHITE});
        colorAnim.setDuration(500);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.start();
        // No text fades here. Clearing them keeps onPageDestroy from cancelling fades left over
        // from an earlier barcode overlay.
        tipTextAnim = null;
        codeTextAnim = null;
        animator = ObjectAnimator.ofPropertyValuesHolder(qrcodeView,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f),
                PropertyValuesHolder.ofFloat("translationY", 0f, translationY))
                .setDuration(500);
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
     * Focus lets the overlay receive key events. A tap anywhere or back closes it. onKey returns
     * true for every key, so the overlay consumes them all; the second back event finds
     * isAddToWindow false and does nothing.
     */
    private void setContentViewListener() {
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                removeViewInWindow();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    removeViewInWindow();
                }
                return true;
            }
        });
    }

    /**
     * Refuses while no overlay is up or the opening animation runs. removeViewImmediate detaches
     * the view at once, so the flag can be cleared right after.
     */
    private void removeViewInWindow() {
        if (!isAddToWindow || isAnimatorPlaying) {
            return;
        }
        windowManager.removeViewImmediate(contentView);
        isAddToWindow = false;
    }

}
