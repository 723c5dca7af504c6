/*
 * Runs the in-store (offline) home page: a pull-to-zoom list whose header shows the current store
 * and whose rows come from paged requests to that store's own URL. The store reaches the page
 * through StoreManager and EventBus StoreBusinessEvent posts. onPageDidShown and the event handler
 * then choose to reload, switch to the online home, refetch a last-visited store, or open the
 * store picker. loadData shares paging state (mCurrentPage, mHasMore, isLoading, isFastLoadPage)
 * with the scroll and pull-release listeners, which start next-page loads and full refreshes.
 * Adverts from AdvertManager drive a coupon dialog, a large advert dialog and a float view that a
 * Handler message slides partly off-screen after five seconds. The listeners registered in
 * onPageInit are removed again in onPageDestroy.
 */
package com.wm.priberix.pages.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieResult;
import com.priberix.address.util.MapUtils;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.module.listener.UserListener;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.LottieUtils;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.utils.ViewUtil;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.gacommon.common.PageCallback;
import com.priberix.image.base.OnImageStateListener;
import com.priberix.image.main.GAImageView;
import com.priberix.image.main.ImageUtils;
import com.priberix.setting.utils.ViewUtils;
import com.priberix.ui.widget.GAEmptyView;
import com.wm.priberix.MainActivity;
import com.wm.priberix.R;
import com.wm.priberix.VideoCacheManager;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.exposure.ExposureTracker;
import com.wm.priberix.business.dto.StartupCoupon;
import com.wm.priberix.business.dto.addrbusiness.StoreBusinessResp;
import com.wm.priberix.business.dto.addrbusiness.StoreEntryInfo;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.dto.homepage.HomeAdvertInfo;
import com.wm.priberix.business.dto.homepage.HomeAdvertPo;
import com.wm.priberix.business.dto.homepage.HomeAnnoucementPo;
import com.wm.priberix.business.dto.homepage.HomePagePo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.event.HomeAdvertDialogEvent;
import com.wm.priberix.business.event.HomeNavBarEvent;
import com.wm.priberix.business.event.StoreBusinessEvent;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.home.StoreAnnouncementParams;
import com.wm.priberix.business.http.param.home.StoreInfoParams;
import com.wm.priberix.business.http.param.home.business.BusinessLocation;
import com.wm.priberix.business.tracking.OfflineHomeEvent;
import com.wm.priberix.business.tracking.ShakeTracker;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.AnimationUtil;
import com.wm.priberix.business.util.ClipboardShare;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.config.AppConfigManager;
import com.wm.priberix.pages.guide.HomeSceneGuideView;
import com.wm.priberix.pages.home.advert.AdvertCallback;
import com.wm.priberix.pages.home.advert.AdvertCallback2;
import com.wm.priberix.pages.home.advert.AdvertManager;
import com.wm.priberix.pages.home.advert.AdvertVisibilityListener;
import com.wm.priberix.pages.home.advert.HomeAdvertFloatView;
import com.wm.priberix.pages.home.storeaddr.data.StoreAddrLocator;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.main.MainBasePage;
import com.wm.priberix.pages.mine.user.DMLoginPage;
import com.wm.priberix.views.CommonListBottomView;
import com.wm.priberix.views.CommonListLoadMoreView;
import com.wm.priberix.views.common.dialog.CallPhoneDialog;
import com.wm.priberix.views.common.dialog.HomeAdvertDialog;
import com.wm.priberix.views.common.dialog.StartupCouponDialog;
import com.wm.priberix.views.common.dialog.gate.ShakeUrlCallback;
import com.wm.priberix.views.homepage.HomePageGotoManager;
import com.wm.priberix.views.recyclerview.SimpleAnimatorListener;
import com.wm.priberix.views.zoom.PullToZoomBase;
import com.wm.priberix.views.zoom.PullToZoomListView;
import com.wm.priberix.views.zoom.header.ZoomImageHeaderView;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * Implements UserListener so login and logout reload the content, AdvertCallback so AdvertManager
 * results reach the dialogs and the float advert, and ShakeUrlCallback so a shake opens the
 * store's shake URL.
 */
public class DMOfflineHomePage extends MainBasePage implements UserListener, AdvertCallback,
        ShakeUrlCallback {

    public static final String TAG = DMOfflineHomePage.class.getSimpleName();

    /**
     * 隐藏广告浮层的消息
     */
    private static final int HIDE_ADVERT_VIEW = 2000;

    /**
     * 分页当前页
     */
    private int mCurrentPage = 0;

    /**
     * 是否正在加载数据
     */
    private boolean isLoading = false;

    /**
     * 是否还有更多数据
     */
    private boolean mHasMore = false;

    /**
     * 是否是第一次加载数据
     */
    private boolean isFastLoadPage = true;

    /** ListView滚动时第一条显示的 item 的 index */
    private int mFirstItem = 0;

    /** ListView滚动时第一条显示的 item 的 top */
    private int mFirstItemTop = 0;

    /**
     * Latest advert result received while offline. onPageDidShown and HomeAdvertDialogEvent read
     * it later to show deferred dialogs; onAdvertError sets it back to null.
     */
    private HomeAdvertPo mHomeAdvertPo;
    /**
     * Set when the coupon and large advert dialogs must wait for the page to come to the front.
     * onPageDidShown consumes it once and then clears it.
     */
    private boolean mNeedShowHomeCouponAdvertDialog;
    /**
     * Set by a HomeAdvertDialogEvent that is not immediate. onPageDidShown reads it only when no
     * coupon dialog is pending, and then shows just the large advert.
     */
    private boolean mNeedShowHomeAdvertDialog;

    /**
     * Footers swapped into the list: mLoadMoreView while a later page loads, mBottomView once
     * hasMore is false, and mBottomEmptyView for the store-state messages. Callers remove all
     * three before setting one, so at most one is attached.
     */
    private CommonListBottomView mBottomView;
    private CommonListLoadMoreView mLoadMoreView;
    /**
     * Full-page state view. Whenever setEmptyViewState shows it the list is hidden, and only
     * LOAD_SUCCESS swaps the two back.
     */
    private GAEmptyView mEmptyView;
    private GAEmptyView mBottomEmptyView;

    /**
     * List with a zooming header. Its header layout (mHeaderView) contains every header widget
     * bound in initStoreView.
     */
    private PullToZoomListView mZoomListView;
    /**
     * Header background image. It is set from homePagePo.backgroundImg on the first load, or from
     * the bundled default on image error or in a bottom empty state, and its bitmap is recycled in
     * onPageDestroy.
     */
    private ZoomImageHeaderView mZoomHeaderView;

    /**
     * Store the page displays, re-read from StoreManager.currentStore on show and on store-change
     * events. updateStoreView, loadStoreAnnouncement, loadData and the header click handlers read
     * it directly.
     */
    private StoreInfo mStoreInfo;
    /**
     * Action-bar copies of the header's left and right entries, logo and name, filled by
     * updateStoreView and updateStoreMenu. They are seen only once scrolling makes
     * mCustomActionBar opaque.
     */
    private RelativeLayout mActionBarLeft;
    private GAImageView mActionBarLeftIcon;
    private GAImageView mActionBarLeftLabel;
    private TextView mActionBarLeftTitle;
    private RelativeLayout mActionBarCenterStore;
    private RelativeLayout mActionBarRight;
    private GAImageView mActionBarRightIcon;
    private GAImageView mActionBarRightLabel;
    private TextView mActionBarRightTitle;
    private GAImageView mActionBarStoreLogo;
    private TextView mActionBarStoreName;

    /**
     * Announcement strip. Its visibility sets tipViewHeight to 50 or 0 dp, which enters every
     * header size computation.
     */
    private LinearLayout mHeaderTipLl;
    private LinearLayout mHeaderTipCloseLl;
    private TextView mHeaderTipTv;
    /**
     * Opens an H5 map at the store's longitude and latitude. The click is rebound in each
     * updateStoreView, so it uses the current store.
     */
    private LinearLayout mHeaderMapLl;
    /**
     * Background that switches between the square and the rounded map drawable, depending on
     * whether the announcement strip is shown.
     */
    private View mHeaderStoreMapBg;
    private RelativeLayout mHeaderView;
    private RelativeLayout mHeaderStoreEntryView;

    /**
     * Header store card: left and right entry buttons with their icons, titles and labels, plus
     * logo, name, address and distance.
     */
    private RelativeLayout mHeaderStoreLeft;
    private RelativeLayout mHeaderStoreRight;
    private GAImageView mHeaderStoreLeftIcon;
    private GAImageView mHeaderStoreLeftLabel;
    private TextView mHeaderStoreLeftTitle;
    private GAImageView mHeaderStoreRightIcon;
    private GAImageView mHeaderStoreRightLabel;
    private TextView mHeaderStoreRightTitle;
    private GAImageView mHeaderStoreLogo;
    private TextView mHeaderStoreName;
    private TextView mHeaderStoreAddress;
    private TextView mHeaderStoreDistance;

    /**
     * Opening-hours row. It is shown only when serviceTime is non-empty, which also sets
     * storeStatusViewHeight to 50 dp.
     */
    private TextView mHeaderOperateTime;
    private TextView mHeaderOperateStatus;
    private LinearLayout mHeaderOperatePhone;
    /**
     * Hidden when the first index config of a first-page load has type 20, and shown otherwise.
     */
    private View mHeaderOperateDivider;

    /**
     * Overlay action bar returned by getActionBarView. In this code its alpha is only ever set to
     * 0 or 1, and the centre store button reacts only at 1.
     */
    private LinearLayout mCustomActionBar;
    /**
     * Spacer sized to the status bar height by setActionBarHeight, so the bar's content starts
     * below the status bar.
     */
    private View mCoverStatusBarView;

    /**
     * Floating bottom entry built from bottomIcon. It fades to 0.5 alpha while the list scrolls,
     * returns to 1 when the list is idle, and is forced to 1 on each show.
     */
    private GAImageView mBottomEntryIcon;
    private View baseStoreView;
    /**
     * Tip naming the chosen store, placed under the header logo. It is hidden on any scroll, when
     * the page hides, and when the store is already the offline cache.
     */
    private TextView mSelectStoreNameTips;

    /**
     * Shared exposure tracker. It receives the adapter's config list when the list settles and 500
     * ms after each load, and is paused when the page hides.
     */
    private ExposureTracker mListItemImpressionBury;

    /**
     * Deepest pull in px during the current gesture, stored as the absolute value of negative
     * scrollY. On release it is compared with triggerTranslationY and then reset to 0.
     */
    private float pullMaxTranslationY;
    private HomePageListAdapter mListAdapter;
    private LottieAnimationView mLottieAnimationView;
    /**
     * 50 dp in pixels. A pull deeper than this shows the loading animation, and releasing beyond
     * it starts a refresh.
     */
    private int triggerTranslationY;
    /**
     * Requests the store tip after the next first-page load. handleHomePage consumes it once.
     */
    private boolean needShowStoreNameTips;
    /**
     * Last scroll offset from onZoomScrolled, printed by changeActionBarAlpha.
     */
    private float lastScrollY;
    /**
     * Header image height in px. Together with tipViewHeight, the fixed 50 dp and
     * storeStatusViewHeight, it sets the list header size.
     */
    private int imageHeight;
    /**
     * Scroll offset in px at which the action bar turns opaque. It is 130 dp without an
     * announcement and 180 dp with one.
     */
    private int baseStoreViewY;
    /**
     * Target of shake gestures, taken from the store's shakeAction or from a HomeNavBarEvent.
     */
    private String shakeForwardUrl;
    private int screenWidth;
    private LinearLayout mHeaderOperateLl;
    /**
     * Deferred reload flag. It is set by a store change that arrives in the background without
     * changeScene; onPageDidShown clears it, reloads and loads adverts.
     */
    private boolean dealStoreChangedEvent;//是否处理多门店切店操作
    private HomeSceneGuideView mSceneGuideView;
    /**
     * Created on the first phone tap and reused afterwards. Each tap rewrites its message and its
     * positive-button listener.
     */
    private CallPhoneDialog callPhoneDialog;
    /**
     * Heights in dp, each either 0 or 50. They are fed into every setHeaderViewSize call together
     * with the fixed 50 dp row.
     */
    private int tipViewHeight = 0;
    private int storeStatusViewHeight = 0;
    /**
     * True when shakeForwardUrl is empty; onForwardShakeUrl then returns at once.
     */
    private boolean isCloseShowShake;

    private HomeAdvertFloatView mAdvertFloatView;
    /**
     * Float advert currently displayed. A new advert equal to it is ignored, and forwardAdvertPage
     * reads its resource, type and click track URL.
     */
    private HomeAdvertInfo mLastSmallAdvertInfo;
    /**
     * Last large advert shown as a dialog. An equal advert is not shown again until onAdvertError
     * clears this.
     */
    private HomeAdvertInfo mLastLargeAdvertInfo;
    /**
     * True while a bottom-entry alpha animation runs, so a second animation is not started partway
     * through.
     */
    private boolean alphaAnimatoring;
    /**
     * Receives the delayed HIDE_ADVERT_VIEW message and slides the float advert partly off-screen.
     * Every message is reported as handled.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == HIDE_ADVERT_VIEW) {
                animatorAdvertView(false);
            }
            return true;
        }
    });

    public DMOfflineHomePage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }


    /**
     * Registers with EventBus, UserManager and AdvertManager (undone in onPageDestroy), then
     * builds the header, footers and list listeners.
     */
    @Override
    public void onPageInit() {
        super.onPageInit();
        EventBus.getDefault().register(this);
        UserManager.getInstance().registerUserListener(this);
        AdvertManager.getInstance().addListener(this);
        screenWidth = AndroidUtil.getScreenWidth(getContext());
        // imageHeight must be known before setActionBarHeight, because setActionBarHeight
        // positions the store tip from it.
        imageHeight = ScreenDimens.getInstance().scaleByRatio(375, 150, screenWidth);
        triggerTranslationY = AndroidUtil.dp2px(getContext(), 50);
        // Starts with the cached store; onPageDidShown re-reads it before deciding what to load.
        mStoreInfo = StoreManager.getInstance().currentStore;
        setActionBarHeight();
        initAdvertView();
        // The list stays hidden until setEmptyViewState(LOAD_SUCCESS) or a bottom empty state
        // makes it visible.
        mZoomListView.setVisibility(INVISIBLE);
        // mHeaderView must be set before initStoreView, which looks up every header widget inside
        // it.
        mHeaderView = (RelativeLayout) mZoomListView.getHeaderView();
        mZoomHeaderView = new ZoomImageHeaderView(getContext());
        mZoomHeaderView.setImageHeight(imageHeight);

        initStoreView();

        mZoomListView.setZoomView(mZoomHeaderView);
        mZoomListView.setParallax(false);

        // Zoom stays off until a page load succeeds or fails, so no pull refresh can start before
        // the first result.
        mZoomListView.setZoomEnabled(false);

        //设置ListView HeaderView大小
        mZoomListView.setHeaderViewSize(screenWidth, imageHeight + AndroidUtil.dp2px(getContext(), tipViewHeight + 50 + storeStatusViewHeight));

        mListAdapter = new HomePageListAdapter(getContext());
        mLoadMoreView = new CommonListLoadMoreView(getContext());
        // Both footers reserve a placeholder as tall as the nav bar's cover view.
        mLoadMoreView.setPlaceHolderViewHeight(Main.getInstance().getNavBarView().getCoverViewHeight());
        mBottomView = new CommonListBottomView(getContext());
        mBottomView.setPlaceHolderViewHeight(Main.getInstance().getNavBarView().getCoverViewHeight());
        mBottomEmptyView = new GAEmptyView(getContext());
        /*
		 * 列表底部空视图的高度
		 */
        int bottomEmptyViewHeight = AndroidUtil.getScreenHeight(getContext()) - AndroidUtil.getStatusBarHeight(getContext())
                - AndroidUtil.dp2px(getContext(), 248);
        // Height fills the screen below the status bar minus 248 dp. For example, a 2340 px screen
        // with an 80 px status bar at density 3 gives 2340 - 80 - 744 = 1516 px.
        mBottomEmptyView.setLayoutParams(new AbsListView.LayoutParams(screenWidth, bottomEmptyViewHeight));

        mZoomListView.setAdapter(mListAdapter);

        mZoomListView.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener() {
            @Override
            public void onPullZoom(int state) {

            }

            @Override
            public void onPullRelease() {
                // Refreshes only if the gesture went deeper than triggerTranslationY. A shallower
                // pull just hides the animation after 400 ms.
                if (pullMaxTranslationY > triggerTranslationY) {
                    // Paging is reset before the delayed load, so handleHomePage sees page 0 and
                    // replaces the rows instead of appending them.
                    mHasMore = false;
                    mCurrentPage = 0;
                    // The reload and pullToDownAction both run 400 ms after release, so the
                    // configured pull action may navigate away right after the refresh starts.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData(1);
                            pullToDownAction();
                        }
                    }, 400);
                } else {
                    hideLottieAnimationView(true);
                }
                // Cleared for the next gesture whichever branch ran.
                pullMaxTranslationY = 0;
            }
        });

        mZoomListView.setOnScrollListener(new PullToZoomListView.ZoomScrollListener() {
            @Override
            public void onZoomScrolled(float scrollY) {
                // Scroll effects are ignored while the page is in the background.
                if (!isPageFront) {
                    return;
                }
                // scrollY 0 means resting at the top: the bar is fully transparent and dark
                // status-bar text is turned off.
                if (scrollY == 0) {
                    mCustomActionBar.setAlpha(0f);
                    setStatusBarDarkFont(false);
                } else if (scrollY < 0) {
                    // Negative scrollY is a pull past the top. Its magnitude drives the loading
                    // animation and the maximum kept for onPullRelease.
                    mSelectStoreNameTips.setVisibility(View.GONE);
                    float absY = Math.abs(scrollY);
                    // For example, at density 3 the threshold is 150 px, so scrollY -160 shows the
                    // animation and records 160 as the maximum.
                    if (absY > triggerTranslationY) {
                        showLottieAnimationView();
                    }
                    if (absY > pullMaxTranslationY) {
                        pullMaxTranslationY = absY;
                    }
                } else if (scrollY > 0) {
                    // Positive scrollY is ordinary scrolling into the content, which switches the
                    // bar's opacity at baseStoreViewY.
                    changeActionBarAlpha(scrollY);
                    mSelectStoreNameTips.setVisibility(View.GONE);
                }
                lastScrollY = scrollY;
            }

            @Override
            public void onListScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The position is saved so onPageDidShown can restore it with
                    // setSelectionFromTop.
                    mFirstItem = view.getFirstVisiblePosition();
                    if (view.getChildAt(0) != null) {
                        mFirstItemTop = view.getChildAt(0).getTop();
                    }
                    mListAdapter.onShow();
                    bottomEntryAlphaAnimator(false);
                    // The next page is requested only when the list is idle at the bottom and the
                    // last response had hasMore. loadData itself also skips the call while
                    // isLoading is set.
                    if (mZoomListView.isAtBottom() && mHasMore) {
                        loadData(mCurrentPage + 1);
                    }
                    // Exposure is reported once scrolling stops, covering the rows now visible.
                    mListItemImpressionBury.trackExposure(mListAdapter.getConfigList());
                } else {
                    // Any non-idle state hides the adapter's content and fades the bottom entry to
                    // half alpha.
                    mListAdapter.onHide();
                    bottomEntryAlphaAnimator(true);
                }
            }
        });

        // The tracker is assigned last, but the listeners above only read it on later scroll
        // events.
        mListItemImpressionBury = ExposureTracker.getInstance();
    }

    /**
     * Binds the header store widgets from mHeaderView and wires their clicks. It also wires
     * mActionBarCenterStore, so that view must already be bound.
     */
    private void initStoreView() {
        mHeaderStoreEntryView = (RelativeLayout) mHeaderView.findViewById(R.id.header_store_entry_layout);
        mHeaderStoreLeft = (RelativeLayout) mHeaderView.findViewById(R.id.header_store_left);
        mHeaderStoreLeftIcon = (GAImageView) mHeaderView.findViewById(R.id.header_store_left_icon);
        mHeaderStoreLeftTitle = (TextView) mHeaderView.findViewById(R.id.header_store_left_title);
        mHeaderStoreLeftLabel = (GAImageView) mHeaderView.findViewById(R.id.header_store_left_label);
        mHeaderStoreRight = (RelativeLayout) mHeaderView.findViewById(R.id.header_store_right);
        mHeaderStoreRightIcon = (GAImageView) mHeaderView.findViewById(R.id.header_store_right_icon);
        mHeaderStoreRightTitle = (TextView) mHeaderView.findViewById(R.id.header_store_right_title);
        mHeaderStoreRightLabel = (GAImageView) mHeaderView.findViewById(R.id.header_store_right_label);
        mHeaderStoreLogo = (GAImageView) mHeaderView.findViewById(R.id.header_store_logo);
        mHeaderStoreName = (TextView) mHeaderView.findViewById(R.id.header_store_name);
        mHeaderStoreAddress = (TextView) mHeaderView.findViewById(R.id.header_store_address);
        mHeaderStoreDistance = (TextView) mHeaderView.findViewById(R.id.header_store_distance);
        mHeaderTipLl = (LinearLayout) mHeaderView.findViewById(R.id.header_tip_ll);
        mHeaderTipCloseLl = (LinearLayout) mHeaderView.findViewById(R.id.header_tip_close_ll);
        // Closing the announcement removes its 50 dp from the header, restores the rounded map
        // background and puts the action-bar threshold back to 130 dp. This is the same layout
        // loadStoreAnnouncement sets for an empty announcement.
        mHeaderTipCloseLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeaderTipLl.setVisibility(View.GONE);
                tipViewHeight = 0;
                mZoomListView.setHeaderViewSize(screenWidth, imageHeight + AndroidUtil.dp2px(getContext(), tipViewHeight + 50 + storeStatusViewHeight));

                mHeaderStoreMapBg.setBackground(getResources().getDrawable(R.drawable.offline_home_map_round));
                baseStoreViewY = AndroidUtil.dp2px(getContext(), 130);
            }
        });

        mHeaderTipTv = (TextView) mHeaderView.findViewById(R.id.header_tip_tv);
        mHeaderMapLl = (LinearLayout) mHeaderView.findViewById(R.id.header_map_ll);
        mHeaderStoreMapBg = mHeaderView.findViewById(R.id.header_store_map_bg);
        mHeaderOperateLl = (LinearLayout) mHeaderView.findViewById(R.id.header_operate_ll);
        mHeaderOperateStatus = (TextView) mHeaderView.findViewById(R.id.header_operate_status);
        mHeaderOperateTime = (TextView) mHeaderView.findViewById(R.id.header_operate_time);
        mHeaderOperatePhone = (LinearLayout) mHeaderView.findViewById(R.id.header_operate_phone);
        mHeaderOperateDivider = mHeaderView.findViewById(R.id.header_operate_divider);
        baseStoreView = mHeaderView.findViewById(R.id.header_store_base_layout);
        baseStoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSelectStore();
            }
        });
        // Default threshold until an announcement result arrives.
        baseStoreViewY = AndroidUtil.dp2px(getContext(), 130);

        mActionBarCenterStore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The centre store button opens the picker only when the bar is fully opaque, that
                // is after scrolling past baseStoreViewY.
                if (mCustomActionBar.getAlpha() == 1) {
                    onClickSelectStore();
                }
            }
        });

        setEntryViewLayoutParams();
    }

    /**
     * Places the header entry row 5 dp below the status bar height held in the statusBarHeight
     * field (not the local of the same name in setActionBarHeight).
     */
    private void setEntryViewLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHeaderStoreEntryView.getLayoutParams();
        layoutParams.topMargin = statusBarHeight + ScreenDimens.getInstance().dp5;
        mHeaderStoreEntryView.setLayoutParams(layoutParams);
    }

    /**
     * Hides the tip when the current store matches StoreManager.offlineStoreCache by storeId.
     * Otherwise store type 1 and type 2 each get their own message format, and any other type
     * hides the tip.
     */
    private void setSelectStoreNameTips() {
        StoreInfo offlineStoreCache = StoreManager.getInstance().offlineStoreCache;
        if (offlineStoreCache != null && offlineStoreCache.storeId.equals(mStoreInfo.storeId)) {
            mSelectStoreNameTips.setVisibility(GONE);
            return;
        }
        if (mStoreInfo != null) {
            if (mStoreInfo.type == 1) {
                resetTipViewPosition("发现你可能在【%1$s】哦~");
            } else if (mStoreInfo.type == 2) {
                resetTipViewPosition("已为你优选：【%1$s】");

            } else {
                mSelectStoreNameTips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * After 500 ms, reads the header logo's on-screen position and places the tip 45 dp below the
     * logo's top. For example, a top of 600 px at density 3 gives a topMargin of 735 px. The store
     * name is put into contentTitle's %1$s.
     */
    private void resetTipViewPosition(final String contentTitle) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                mHeaderStoreLogo.getLocationOnScreen(location);
                //获取y坐标
                int locationY = location[1];
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSelectStoreNameTips.getLayoutParams();
                layoutParams.topMargin = locationY + AndroidUtil.dp2px(getContext(), 45);
                mSelectStoreNameTips.setLayoutParams(layoutParams);
                mSelectStoreNameTips.setVisibility(View.VISIBLE);
                mSelectStoreNameTips.setText(String.format(contentTitle, mStoreInfo.storeName));
            }
        }, 500);
    }

    /**
     * Copies mStoreInfo into the header card and the action bar, rebinds the map click to the
     * store's coordinates, then refreshes the entry icons and the opening-hours row.
     */
    private void updateStoreView() {
        mHeaderStoreLogo.setCircleImageUrl(mStoreInfo.storeLogo, ScreenDimens.getInstance().dp36,
                ScreenDimens.getInstance().dp36, "#eeeeee", 1);
        mHeaderStoreName.setText(mStoreInfo.storeName);
        mHeaderStoreAddress.setText(mStoreInfo.storeAddress);
        mHeaderStoreDistance.setText(mStoreInfo.distance);

        mActionBarStoreLogo.setCircleImageUrl(mStoreInfo.storeLogo, ScreenDimens.getInstance().dp30,
                ScreenDimens.getInstance().dp30, "#eeeeee", 1);
        mActionBarStoreName.setText(mStoreInfo.storeName);

        mHeaderMapLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MapUtils.forwardDefH5MapPage(String.valueOf(mStoreInfo.longitude), String.valueOf(mStoreInfo.latitude), mStoreInfo.storeName);
            }
        });
        updateStoreMenu();
        updateStoreOperate();
    }

    private void updateStoreOperate() {
        // Header height is imageHeight plus dp(tip + 50 + status). For example, imageHeight 432
        // px, tip 0 and status 50 at density 3 give 432 + 300 = 732 px.
        if (!TextUtils.isEmpty(mStoreInfo.serviceTime)) {
            mHeaderOperateLl.setVisibility(View.VISIBLE);
            storeStatusViewHeight = 50;
            mZoomListView.setHeaderViewSize(screenWidth, imageHeight + AndroidUtil.dp2px(getContext(), tipViewHeight + 50 + storeStatusViewHeight));
            mHeaderOperateTime.setText(mStoreInfo.serviceTime);
            if (!TextUtils.isEmpty(mStoreInfo.serviceStatus)) {
                mHeaderOperateStatus.setText(mStoreInfo.serviceStatus);
            }
            // The phone button appears only with a non-empty offlinePhone. Tapping it asks for
            // confirmation before starting the dialer.
            if (!TextUtils.isEmpty(mStoreInfo.offlinePhone)) {
                mHeaderOperatePhone.setVisibility(View.VISIBLE);
                mHeaderOperatePhone.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callPhoneDialog == null) {
                            callPhoneDialog = new CallPhoneDialog(getContext());
                        }
                        callPhoneDialog.messageView.setText(mStoreInfo.offlinePhone);
                        // The listener is replaced on every tap, so the dialog always dials the
                        // number current at tap time.
                        callPhoneDialog.positiveButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callPhoneDialog.dismiss();
                                AndroidUtil.startDialActivity(getContext(), mStoreInfo.offlinePhone);
                            }
                        });
                        callPhoneDialog.show();
                        BuryPointApi.onElementClick("", "offlinehome_call", "到店首页_打电话");
                    }
                });
            } else {
                mHeaderOperatePhone.setVisibility(View.GONE);
            }
        } else {
            // Without serviceTime the whole operate row is hidden and its 50 dp removed from the
            // header.
            mHeaderOperateLl.setVisibility(View.GONE);
            storeStatusViewHeight = 0;
            mZoomListView.setHeaderViewSize(screenWidth, imageHeight + AndroidUtil.dp2px(getContext(), tipViewHeight + 50 + storeStatusViewHeight));
        }
    }

    /**
     * Only the first element of leftIcon, rightIcon and bottomIcon is used, and a null or empty
     * list hides the matching header and action-bar views. The header uses icon and the action bar
     * uses moveIcon, while title and label are shared. Positions "1", "2" and "3" passed to
     * onClickEnterView choose the analytics key.
     */
    private void updateStoreMenu() {
        final List<StoreEntryInfo> leftList = mStoreInfo.leftIcon;
        if (leftList != null && !leftList.isEmpty()) {
            final StoreEntryInfo leftEntry = leftList.get(0);
            mHeaderStoreLeft.setVisibility(View.VISIBLE);
            mHeaderStoreLeftLabel.setVisibility(View.VISIBLE);
            mHeaderStoreLeftIcon.setNormalImageUrl(leftEntry.icon,
                    ScreenDimens.getInstance().dp22, ScreenDimens.getInstance().dp22);
            mHeaderStoreLeftTitle.setText(leftEntry.title);
            mHeaderStoreLeftLabel.setNormalImageUrl(leftEntry.label,
                    ScreenDimens.getInstance().dp40, ScreenDimens.getInstance().dp15);
            mHeaderStoreLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickEnterView(leftEntry, "1");
                }
            });

            mActionBarLeft.setVisibility(View.VISIBLE);
            mActionBarLeftLabel.setVisibility(View.VISIBLE);
            mActionBarLeftIcon.setNormalImageUrl(leftEntry.moveIcon,
                    ScreenDimens.getInstance().dp22, ScreenDimens.getInstance().dp22);
            mActionBarLeftTitle.setText(leftEntry.title);
            mActionBarLeftLabel.setNormalImageUrl(leftEntry.label,
                    ScreenDimens.getInstance().dp40, ScreenDimens.getInstance().dp15);
            mActionBarLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickEnterView(leftEntry, "1");
                }
            });
        } else {
            mHeaderStoreLeft.setVisibility(View.GONE);
            mHeaderStoreLeftLabel.setVisibility(View.GONE);

            mActionBarLeft.setVisibility(View.GONE);
            mActionBarLeftLabel.setVisibility(View.GONE);
        }

        final List<StoreEntryInfo> rightList = mStoreInfo.rightIcon;
        if (rightList != null && !rightList.isEmpty()) {
            final StoreEntryInfo rightEntry = rightList.get(0);
            mHeaderStoreRight.setVisibility(View.VISIBLE);
            mHeaderStoreRightLabel.setVisibility(View.VISIBLE);
            mHeaderStoreRightIcon.setNormalImageUrl(rightEntry.icon,
                    ScreenDimens.getInstance().dp22, ScreenDimens.getInstance().dp22);
            mHeaderStoreRightTitle.setText(rightEntry.title);
            mHeaderStoreRightLabel.setNormalImageUrl(rightEntry.label,
                    ScreenDimens.getInstance().dp40, ScreenDimens.getInstance().dp15);
            mHeaderStoreRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickEnterView(rightEntry, "2");
                }
            });

            mActionBarRight.setVisibility(View.VISIBLE);
            mActionBarRightLabel.setVisibility(View.VISIBLE);
            mActionBarRightIcon.setNormalImageUrl(rightEntry.moveIcon,
                    ScreenDimens.getInstance().dp22, ScreenDimens.getInstance().dp22);
            mActionBarRightTitle.setText(rightEntry.title);
            mActionBarRightLabel.setNormalImageUrl(rightEntry.label,
                    ScreenDimens.getInstance().dp40, ScreenDimens.getInstance().dp15);
            mActionBarRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickEnterView(rightEntry, "2");
                }
            });

        } else {
            mHeaderStoreRight.setVisibility(View.GONE);
            mHeaderStoreRightLabel.setVisibility(View.GONE);

            mActionBarRight.setVisibility(View.GONE);
            mActionBarRightLabel.setVisibility(View.GONE);
        }

        List<StoreEntryInfo> bottomIcon = mStoreInfo.bottomIcon;
        if (bottomIcon != null && !bottomIcon.isEmpty()) {
            final StoreEntryInfo entryInfo = bottomIcon.get(0);
            mBottomEntryIcon.setVisibility(View.VISIBLE);
            mBottomEntryIcon.setNormalImageUrl(entryInfo.icon,
                    ScreenDimens.getInstance().dp157, ScreenDimens.getInstance().dp58);
            mBottomEntryIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickEnterView(entryInfo, "3");
                }
            });
        } else {
            mBottomEntryIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Logs the click through OfflineHomeEvent and BuryPointApi, then navigates to
     * entryInfo.action. Positions "1" and "2" get their own element keys; any other position,
     * including the bottom icon's "3", uses the fuceng key.
     */
    private void onClickEnterView(final StoreEntryInfo entryInfo, final String pos) {
        new OfflineHomeEvent(getContext(), null, null).offlineHomeClick(pos, entryInfo.title);
        String s;
        if ("1".equals(pos)) {
            s = "homeoffline_top_1";
        } else if ("2".equals(pos)) {
            s = "homeoffline_top_2";
        } else {
            s = "homeoffline_fuceng";
        }
        BuryPointApi.onElementClick(entryInfo.action, s, entryInfo.title);
        forward(entryInfo.action);
    }

    /**
     * Runs on every pull scroll event past the threshold. The isAnimating check stops the
     * composition being reloaded and restarted each time. The zip asset is loaded synchronously,
     * and if no composition comes back the view is only made visible.
     */
    private void showLottieAnimationView() {
        if (mLottieAnimationView != null && !mLottieAnimationView.isAnimating()) {
            mLottieAnimationView.setVisibility(View.VISIBLE);
            LottieResult<LottieComposition> task = LottieUtils.getZipStreamResultSync(getContext(),
                    "lottie/loading/white.zip");
            if (task != null && task.getValue() != null) {
                mLottieAnimationView.setComposition(task.getValue());
                mLottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
                mLottieAnimationView.playAnimation();
            }
        }
    }

    /**
     * With delay true the animation stops after 400 ms, which is used after a release below the
     * threshold. With false it stops at once, which is used when a load ends.
     */
    private void hideLottieAnimationView(boolean delay) {
        if (delay) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLottieAnimationView.cancelAnimation();
                    mLottieAnimationView.setVisibility(View.GONE);
                }
            }, 400);
        } else {
            mLottieAnimationView.cancelAnimation();
            mLottieAnimationView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on page show and on every onResume. It restores scroll, then picks one load path from
     * the state of StoreManager, and finally shows any deferred advert dialogs.
     */
    @Override
    public void onPageDidShown() {

        super.onPageDidShown();
        // Restores the scroll position saved the last time the list went idle.
        ViewUtil.requestDisallowAutoScroll(mZoomListView);
        mZoomListView.setSelectionFromTop(mFirstItem, mFirstItemTop);
        mBottomEntryIcon.setAlpha(1f);

        if (StoreManager.getInstance().isStoreSwitchOn()) {
            showSceneGuideView();
        }

        // No business response yet. locateState 1 or 2 shows the failed state with a retry button;
        // any other state shows a loading dialog.
        if (StoreManager.getInstance().businessResp == null) {
            int state = StoreAddrLocator.getInstance().locateState;
            if (state == 1 || state == 2) {
                setEmptyViewState(EmptyStatus.LOAD_FAILED);
            } else {
                showLoadingDialog(false);
            }
        } else if (dealStoreChangedEvent) {
            // A store change arrived while the page was hidden, so it reloads now. When this
            // launch is an advert launch, the clipboard share is checked instead of loading
            // adverts.
            dealStoreChangedEvent = false;
            dealStoreChangedEvent();
            if (!ClipboardShare.isAdvertLaunch(getContext())) {
                AdvertManager.getInstance().loadAdvert();
            } else {
                ClipboardShare.checkClipboardShare(getContext());
            }
        } else if (StoreManager.getInstance().isExpired()) {
            // Cached store data has expired, so paging is reset and page 1 reloads. The coupon
            // request flag is set instead of loading adverts immediately.
            isFastLoadPage = true;
            mCurrentPage = 0;
            loadData(1);
            if (!ClipboardShare.isAdvertLaunch(getContext())) {
                AdvertManager.getInstance().setReqCoupon(true);
            } else {
                ClipboardShare.checkClipboardShare(getContext());
            }
        } else {
            mStoreInfo = StoreManager.getInstance().currentStore;
            // The store is in online mode. After 450 ms the loading dialog is dismissed,
            // onlineStoreCache is cleared and navToHome is called.
            if (mStoreInfo != null && StoreManager.getInstance().isOnline()) {
                ThreadUtils.postOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        StoreManager.getInstance().onlineStoreCache = null;
                        Main.getInstance().getNavBarView().navToHome();
                    }
                }, 450);
            } else if (mStoreInfo != null && mStoreInfo.isLastVisited) {
                // A last-visited store is first refetched from the server. On success getStoreInfo
                // switches the store and posts the events that drive the reload.
                getStoreInfo(mStoreInfo.storeId, mStoreInfo.venderId);
            } else if (mStoreInfo == null) {
                // No store at all: the picker opens after 400 ms.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onClickSelectStore();
                        showSceneGuideViewAgain();
                    }
                }, 400);
            } else {
                // Normal case. Only a first show (isFastLoadPage with page 0) fills the header,
                // requests the store tip and loads page 1; later shows keep the content already on
                // screen.
                shakeForwardUrl = mStoreInfo.shakeAction;
                isCloseShowShake  = TextUtils.isEmpty(shakeForwardUrl);
                if (isFastLoadPage && mCurrentPage == 0) {
                    updateStoreView();
                    needShowStoreNameTips = true;
                    loadData(1);
                    if (!ClipboardShare.isAdvertLaunch(getContext())) {
                        AdvertManager.getInstance().loadAdvert();
                    } else {
                        Log.i("-----", "offline-33-");
                        ClipboardShare.checkClipboardShare(getContext());
                    }
                }
            }
        }

        // Deferred dialogs from onAdvertSuccess. The coupon dialog takes priority, and the large
        // advert dialog is shown only when there was no coupon to show.
        if (mNeedShowHomeCouponAdvertDialog) {
            mNeedShowHomeCouponAdvertDialog = false;
            if (showHomeCouponDialog(mHomeAdvertPo.coupon)) {
                // 显示广告弹窗
                showHomeAdvertDialog(mHomeAdvertPo.largeAdvertInfo);
            }
        } else if (mNeedShowHomeAdvertDialog) {
            // Otherwise a pending HomeAdvertDialogEvent shows the large advert alone, if one is
            // stored.
            mNeedShowHomeAdvertDialog = false;
            // 显示广告弹窗
            showHomeAdvertDialog(mHomeAdvertPo != null ? mHomeAdvertPo.largeAdvertInfo : null);
        }

        // 转前台，曝光一次
        mAdvertFloatView.markExposureStart();
    }

    /**
     * Full reset for a new store: first-load mode, page 0, header refresh, scroll to top, then
     * page 1. isFastLoadPage makes the load show the full-screen progress and reload the header
     * image.
     */
    private void dealStoreChangedEvent() {
        isFastLoadPage = true;
        mCurrentPage = 0;
        updateStoreView();
        mZoomListView.setSelectionFromTop(0, 0);
        loadData(1);
    }

    /**
     * Activity resume and pause go through the page show and hide handlers, so every path in
     * onPageDidShown also runs on each resume.
     */
    @Override
    public void onResume() {
        onPageDidShown();
    }

    @Override
    public void onPause() {
        onPageDidHidden();
    }

    /**
     * Reports the float advert exposure started by markExposureStart in onPageDidShown, and pauses
     * list exposure tracking.
     */
    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        dismissLoadingDialog();
        hideSceneGuideView();
        mSelectStoreNameTips.setVisibility(View.GONE);
        mListItemImpressionBury.pauseTracking();
        mAdvertFloatView.reportExposure("home_fuceng", "首页_浮层");
    }

    /**
     * Unregisters the three listeners added in onPageInit and recycles the header bitmap.
     */
    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
        UserManager.getInstance().unregisterUserListener(this);
        AdvertManager.getInstance().removeListener(this);
        mZoomHeaderView.recycleBitmap();
    }

    /**
     * 获取门店首页基础信息
     *
     * @param storeId
     * @param venderId
     */
    private void getStoreInfo(String storeId, String venderId) {
        // Posts storeId and venderId to the store show-info endpoint.
        StoreInfoParams storeInfoParams = new StoreInfoParams(storeId, venderId);

        RequestListener requestListener = new RequestListener() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(Object o) {
                handleStoreInfo((StoreInfo) o);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // On error the cached store stays in the header, and the list shows the
                // paused-store bottom state (type 0) with a button to the picker.
                updateStoreView();
                setBottomEmptyViewState(0);
            }

            private void handleStoreInfo(StoreInfo storeInfo) {
                if (storeInfo != null) {
                    // The last-visited flag is cleared on the old object, so a later
                    // onPageDidShown does not take the refetch path for it again.
                    mStoreInfo.isLastVisited = false;
                    StoreManager.getInstance().switchStore(storeInfo, false);
                    // Posts a type-1 StoreBusinessEvent and the new store's shake action to
                    // subscribers, which include this page.
                    EventBus.getDefault().post(new StoreBusinessEvent(1));
                    EventBus.getDefault().post(new HomeNavBarEvent(storeInfo.shakeAction));
                } else {
                    updateStoreView();
                    setBottomEmptyViewState(0);
                }
            }
        };
        RequestManager.getInstance().post(ApiEndpoints.CmsHomeUrls.getStoreShowInfoUrl, storeInfoParams.toJsonString(), StoreInfo.class, requestListener);
    }

    /**
     * 加载数据
     *
     * @param pageId
     */
    private void loadData(final int pageId) {
        // Does nothing without a store URL or while a request is in flight, so scroll-triggered
        // and pull-triggered loads do not overlap.
        if (mStoreInfo != null && !TextUtils.isEmpty(mStoreInfo.url) && !isLoading) {
            String url = mStoreInfo.url;
            // Appends the page number as a query parameter. A URL "x" becomes "x?currentPage=2",
            // while "x?" becomes "x?currentPage=2" without another question mark.
            if (url.endsWith("?")) {
                url += "currentPage=" + pageId;
            } else {
                url += "?currentPage=" + pageId;
            }
            // Page views are logged only for page 1, that is first loads and refreshes.
            if (pageId == 1) {
                //到店首页 pv
                new OfflineHomeEvent(getContext(), null, null).offlineHomePv();
            }
            RequestListener requestListener = new RequestListener() {
                @Override
                public void onLoading() {
                    isLoading = true;
                    mZoomListView.setZoomEnabled(false);
                    // A first load shows the full-screen progress. A refresh (page 0) strips all
                    // footers, and a next-page load shows the load-more footer.
                    if (isFastLoadPage) {
                        setEmptyViewState(EmptyStatus.LOADING);
                    } else {
                        if (mCurrentPage == 0) {
                            mZoomListView.removeFooterViews(mLoadMoreView, mBottomView, mBottomEmptyView);
                        } else {
                            mZoomListView.setFooterView(mLoadMoreView);
                        }
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    handleHomePage((HomePagePo) o);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    // Any failure re-enables zoom and clears isLoading. Only a failure with page
                    // still 0 replaces the list with the network-error bottom state (type 2);
                    // later-page failures keep the rows already shown.
                    mZoomListView.setZoomEnabled(true);
                    isLoading = false;
                    hideLottieAnimationView(false);
                    if (mCurrentPage == 0) {
                        setBottomEmptyViewState(2);
                    }
                }

                private void handleHomePage(final HomePagePo homePagePo) {
                    mZoomListView.setZoomEnabled(true);
                    isLoading = false;
                    hideLottieAnimationView(false);
                    if (homePagePo != null) {
                        //首页内容加载成功
                        setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                        // Only the first load sets the header image and
                        // VideoCacheManager.currentUrl, so pull refreshes keep the existing image.
                        if (isFastLoadPage) {
                            //第一次加载
                            VideoCacheManager.getInstance().currentUrl = homePagePo.backgroundImg;
                            ImageUtils.loadBitmap(getContext(), homePagePo.backgroundImg, new OnImageStateListener() {
                                @Override
                                public void onSuccess(Object o) {
                                    handleBitmap((Bitmap) o);
                                }

                                @Override
                                public void onError() {
                                    // A failed image load falls back to the bundled header
                                    // background.
                                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_common_zoom_header_bg);
                                    mZoomHeaderView.setImageBitmap(bitmap);
                                }

                                private void handleBitmap(Bitmap bitmap) {
                                    // A null or recycled bitmap is skipped, so the header keeps
                                    // its current image.
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        mZoomHeaderView.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        }
                        // mCurrentPage still holds the previous page here, so 0 means a first load
                        // or a refresh: the rows are replaced, starting with the business response
                        // or its default, the pending store tip is shown and the divider updated.
                        // Otherwise the new configs are appended.
                        if (mCurrentPage == 0) {
                            //下拉刷新 或者 第一次加载
                            mListAdapter.replaceData(StoreManager.getInstance().getBusinessOrDefault(),
                                    homePagePo.indexConfig);
                            if (needShowStoreNameTips) {
                                needShowStoreNameTips = false;
                                setSelectStoreNameTips();
                            }
                            changeHeaderStoreViewDivider(homePagePo.indexConfig);
                        } else {
                            //加载更多
                            mListAdapter.addConfigs(homePagePo.indexConfig);
                        }
                        // After 500 ms the loaded rows are tracked for exposure against the root
                        // view, skipped if the adapter has no list.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mListAdapter.getConfigList() != null) {
                                    mListItemImpressionBury.trackExposure(mListAdapter.getConfigList(), mZoomListView.getRootView());
                                }
                            }
                        }, 500);
                        // Paging state comes from the response, not from pageId. For example,
                        // currentPage 3 with hasMore false stops further bottom loads, and the end
                        // footer replaces any other footer.
                        isFastLoadPage = false;
                        mCurrentPage = homePagePo.currentPage;
                        mHasMore = homePagePo.hasMore;
                        if (!mHasMore && mCurrentPage >= 0) {
                            mZoomListView.removeFooterViews(mLoadMoreView, mBottomView, mBottomEmptyView);
                            mZoomListView.setFooterView(mBottomView);
                        }
                    } else {
                        // A null body with page still 0 shows the maintenance bottom state (type
                        // 1).
                        if (mCurrentPage == 0) {
                            setBottomEmptyViewState(1);
                        }
                    }
                }
            };
            RequestManager.getInstance().get(url, HomePagePo.class, requestListener);
            // The announcement is fetched again with every page request that passes the guard,
            // including next-page loads.
            loadStoreAnnouncement();
        }
    }

    /**
     * A null or empty list leaves the divider as it is. Only the first config's type is checked.
     */
    private void changeHeaderStoreViewDivider(List<IndexConfigPo> indexConfig) {
        if (indexConfig == null || indexConfig.size() == 0) {
            return;
        }
        if (indexConfig.get(0).type == 20) {
            mHeaderOperateDivider.setVisibility(View.GONE);
        } else {
            mHeaderOperateDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取门店公告
     */
    private void loadStoreAnnouncement() {
        // Fetches the store announcement. Non-empty text shows the strip, adds 50 dp to the
        // header, switches to the square map background and raises the action-bar threshold to 180
        // dp; empty or null text restores the layout without the strip.
        String requestUrl = ApiEndpoints.CmsHomeUrls.announcementUrl;

        StoreAnnouncementParams storeAnnouncementParams = new StoreAnnouncementParams(mStoreInfo.storeId, mStoreInfo.venderId);

        RequestListener requestListener = new RequestListener() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(Object o) {
                handleAnnouncement((HomeAnnoucementPo) o);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // On error the strip is hidden and the rounded background restored, but
                // tipViewHeight and baseStoreViewY keep their values.
                mHeaderTipLl.setVisibility(View.GONE);
                mHeaderStoreMapBg.setBackground(getResources().getDrawable(R.drawable.offline_home_map_round));
            }

            private void handleAnnouncement(HomeAnnoucementPo homeAnnounceProviderModel) {
                //  门店公告
                if (homeAnnounceProviderModel != null && !TextUtils.isEmpty(homeAnnounceProviderModel.anouncement)) {
                    mHeaderTipLl.setVisibility(View.VISIBLE);
                    tipViewHeight = 50;
                    mZoomListView.setHeaderViewSize(screenWidth, imageHeight + AndroidUtil.dp2px(getContext(), tipViewHeight + 50 + storeStatusViewHeight));
                    mHeaderTipTv.setText(homeAnnounceProviderModel.anouncement);
                    mHeaderStoreMapBg.setBackground(getResources().getDrawable(R.drawable.offline_home_map));
                    baseStoreViewY = AndroidUtil.dp2px(getContext(), 180);
                } else {
                    tipViewHeight = 0;
                    mZoomListView.setHeaderViewSize(screenWidth, imageHeight + AndroidUtil.dp2px(getContext(), tipViewHeight + 50 + storeStatusViewHeight));
                    mHeaderTipLl.setVisibility(View.GONE);
                    mHeaderStoreMapBg.setBackground(getResources().getDrawable(R.drawable.offline_home_map_round));
                    baseStoreViewY = AndroidUtil.dp2px(getContext(), 130);
                }
            }
        };
        RequestManager.getInstance().post(requestUrl, storeAnnouncementParams.toJsonString(), HomeAnnoucementPo.class, requestListener);
    }

    /**
     * Requests a fresh business response behind a loading dialog. Success only dismisses the
     * dialog here; failure shows the error message as a toast and the failed state with its retry
     * button again.
     */
    private void refreshStoreBusiness() {
        showLoadingDialog(false);
        StoreAddrLocator.getInstance().requestStoreBusiness(false,
                new BusinessLocation(), new StoreAddrLocator.BusinessCallback() {
                    @Override
                    public void onBusinessResult(StoreBusinessResp resp) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onBusinessError(String errorCode, String errorMsg) {
                        dismissLoadingDialog();
                        ToastUtil.showAlertToast(getContext(), errorMsg, Toast.LENGTH_SHORT);
                        setEmptyViewState(EmptyStatus.LOAD_FAILED);
                    }
                });
    }

    /**
     * Ignored in online mode. On a store change with no store, the picker opens; in the front the
     * page reloads at once and loads adverts; in the background with changeScene only adverts
     * load; otherwise the reload waits for onPageDidShown. Type 2 only refreshes the header.
     */
    public void onEventMainThread(StoreBusinessEvent busEvent) {
        /*
		 * 在线模式下，不处理线下的逻辑
		 */
        if (StoreManager.getInstance().isOnline()) {
            return;
        }

        if (StoreBusinessEvent.isStoreChange(busEvent)) {
            dismissLoadingDialog();
            mStoreInfo = StoreManager.getInstance().currentStore;
            if (mStoreInfo == null) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onClickSelectStore();
                        showSceneGuideViewAgain();
                    }
                }, 400);
            } else {
                if (isPageFront) {
                    if (isFastLoadPage) {
                        // The store tip is requested only when the change lands during the first
                        // load.
                        needShowStoreNameTips = true;
                    }
                    dealStoreChangedEvent();
                    if (!ClipboardShare.isAdvertLaunch(getContext())) {
                        AdvertManager.getInstance().loadAdvert();
                    } else {
                        ClipboardShare.checkClipboardShare(getContext());
                    }
                } else if (busEvent.changeScene) {
                    if (!ClipboardShare.isAdvertLaunch(getContext())) {
                        AdvertManager.getInstance().loadAdvert();
                    } else {
                        ClipboardShare.checkClipboardShare(getContext());
                    }
                } else {
                    dealStoreChangedEvent = true;
                }
            }
        } else if (busEvent.type == 2) {
            // Type 2 refreshes the header from the store already held, without reloading the list.
            updateStoreView();
        }
    }

    public void onEventMainThread(HomeNavBarEvent homeNavBarEvent) {
        // The shake target can change without a store reload; an empty action disables shake
        // handling.
        shakeForwardUrl = homeNavBarEvent.shakeAction;
        isCloseShowShake = TextUtils.isEmpty(shakeForwardUrl);
    }

    /**
     * Sizes the status-bar spacer, starts the bar transparent, puts the Lottie view below the
     * status bar and places the store tip 2 dp above the bottom of the header image. Below KitKat
     * the status bar height stays 0.
     */
    private void setActionBarHeight() {
        /* 扩展内容高度*/
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = AndroidUtil.getStatusBarHeight(getContext());

        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCoverStatusBarView.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mCoverStatusBarView.setLayoutParams(layoutParams);
        mCustomActionBar.setAlpha(0);
        setStatusBarDarkFont(false);

        FrameLayout.LayoutParams lottieParams = (FrameLayout.LayoutParams) mLottieAnimationView
                .getLayoutParams();
        lottieParams.topMargin = statusBarHeight;
        mLottieAnimationView.setLayoutParams(lottieParams);
        FrameLayout.LayoutParams storeTipsParams = (FrameLayout.LayoutParams) mSelectStoreNameTips.getLayoutParams();
        storeTipsParams.topMargin = imageHeight - ScreenDimens.getInstance().dp2;
        mSelectStoreNameTips.setLayoutParams(storeTipsParams);
    }

    /**
     * Logs the click and opens the store picker with a push-from-top animation. If the picker
     * returns the showStoreNameTips key with any value, the tip appears for the current store at
     * its existing position.
     */
    public void onClickSelectStore() {
        new OfflineHomeEvent(getContext(), null, null).offlineHomeLayerClick("", "", "切店");
        BuryPointApi.onElementClick("app://DMOfflineSelectStorePage?@animate=pushtop", "homeoffline_xmd", "切换门店");
        Main.getInstance().getGANavigator().forward("app://DMOfflineSelectStorePage?@animate=pushtop",
                new PageCallback() {
                    @Override
                    public void callback(Map<String, String> map) {
                        if (map.containsKey("showStoreNameTips")) {
                            StoreInfo storeInfo = StoreManager.getInstance().currentStore;
                            if (storeInfo != null) {
                                mSelectStoreNameTips.setVisibility(View.VISIBLE);
                                mSelectStoreNameTips.setText(String.format("已为你优选：【%1$s】", storeInfo.storeName));
                            }
                        }
                    }
                });
    }

    /**
     * Binary switch at baseStoreViewY. For example, at density 3 with no announcement the
     * threshold is 390 px: scrollY 389 keeps the bar transparent and 390 makes it opaque with dark
     * status text. Alpha is written only when it changes.
     */
    private void changeActionBarAlpha(float scrollY) {
        DMLog.d("-----", "lastScrollY=" + lastScrollY);
        DMLog.d("-----", "scrollY=" + scrollY);
        DMLog.d("-----", "baseStoreViewY=" + baseStoreViewY);
        if (scrollY >= baseStoreViewY) {
            if (mCustomActionBar.getAlpha() != 1) {
                mCustomActionBar.setAlpha(1);
                setStatusBarDarkFont(true);
            }
        } else {
            if (mCustomActionBar.getAlpha() != 0) {
                mCustomActionBar.setAlpha(0);
                setStatusBarDarkFont(false);
            }
        }
    }

    /**
     * fade true animates alpha from 1 to 0.5 over 400 ms, and false animates from 0.5 back to 1.
     * Nothing happens if an animation is already running or the alpha is not exactly the start
     * value.
     */
    private void bottomEntryAlphaAnimator(boolean fade) {
        if (alphaAnimatoring) {
            return;
        }

        if (fade && mBottomEntryIcon.getAlpha() == 1) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mBottomEntryIcon, "alpha", 1f, 0.5f);
            animator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The flag is raised on start and cleared on end, and it guards the early
                    // return at the top.
                    alphaAnimatoring = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    alphaAnimatoring = false;
                }
            });
            animator.setDuration(400);
            animator.start();
        } else if (!fade && mBottomEntryIcon.getAlpha() == 0.5f) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mBottomEntryIcon, "alpha", 0.5f, 1f);
            animator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    alphaAnimatoring = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    alphaAnimatoring = false;
                }
            });
            animator.setDuration(400);
            animator.start();
        }
    }

    /**
     * 设置emptyview状态
     *
     * @param status
     */
    private void setEmptyViewState(EmptyStatus status) {
        // Every status first hides the list and shows the empty view; LOAD_SUCCESS then swaps them
        // back. LOADING shows progress. LOAD_FAILED clears the rows and shows a retry button, and
        // other statuses leave the empty view as it is.
        mZoomListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        switch (status) {
            case LOADING:
                mEmptyView.showProgress();
                break;
            case LOAD_SUCCESS:
                mEmptyView.setVisibility(View.GONE);
                mZoomListView.setVisibility(View.VISIBLE);
                break;
            case LOAD_FAILED:
                mListAdapter.clearItems();
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setSubContent("");
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry asks for a new business response when running on offline cached
                        // data. Otherwise it resets paging and reloads page 1.
                        if (StoreAddrLocator.getInstance().usingOfflineData) {
                            StoreManager.getInstance().pending = true;
                            StoreAddrLocator.getInstance().firstRequest = true;
                            refreshStoreBusiness();
                        } else {
                            isFastLoadPage = true;
                            mHasMore = false;
                            mCurrentPage = 0;
                            loadData(1);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /*线下首页场景引导*/
    private void showSceneGuideView() {
        // Adds the guide bubble at the bottom left (180 x 69 dp, 3 dp from the left, 70 dp from
        // the bottom) only while the preference says it is needed. Tapping it calls
        // hideSceneGuideView.
        if (PriberixPrefs.isHomeOfflineSceneGuideNeedShow()) {
            mSceneGuideView = new HomeSceneGuideView(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AndroidUtil.dp2px(getContext(), 180), AndroidUtil.dp2px(getContext(), 69));
            layoutParams.leftMargin = AndroidUtil.dp2px(getContext(), 3);
            layoutParams.bottomMargin = AndroidUtil.dp2px(getContext(), 70);
            layoutParams.gravity = Gravity.BOTTOM;
            addView(mSceneGuideView, layoutParams);
            AnimationUtil.fadeInAndFloat(getContext(), mSceneGuideView);
            mSceneGuideView.setGuideListener(new HomeSceneGuideView.GuideListener() {
                @Override
                public void onGuideClick() {
                    hideSceneGuideView();
                }
            }, false);
        }
    }

    private void showSceneGuideViewAgain() {
        // If the guide is still marked as needed, the preference is written as true again after 5
        // s.
        if (PriberixPrefs.isHomeOfflineSceneGuideNeedShow()) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    PriberixPrefs.setHomeOfflineSceneGuideNeedShow(true);
                }
            }, 5000);
        }
    }

    /**
     * Acts only when a guide view exists. The view is hidden rather than removed, and the
     * preference is set to false so showSceneGuideView skips it while it stays false.
     */
    private void hideSceneGuideView() {
        if (mSceneGuideView != null) {
            mSceneGuideView.clearAnimation();
            mSceneGuideView.setVisibility(View.GONE);
            mSceneGuideView = null;
            PriberixPrefs.setHomeOfflineSceneGuideNeedShow(false);
        }
    }

    /**
     * Shows the list with zoom off, the default header image and no rows, with mBottomEmptyView as
     * the only footer. Type 0 is the paused-store message and 1 the maintenance message, both with
     * a button to the picker. Any other type shows a network error whose retry resets paging and
     * loads page 1.
     */
    private void setBottomEmptyViewState(int type) {
        mEmptyView.setVisibility(View.GONE);
        mZoomListView.setVisibility(View.VISIBLE);
        mZoomListView.setZoomEnabled(false);
        mZoomListView.removeFooterViews(mLoadMoreView, mBottomView, mBottomEmptyView);
        mZoomListView.setFooterView(mBottomEmptyView);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_common_zoom_header_bg);
        mZoomHeaderView.setImageBitmap(bitmap);
        mListAdapter.clearItems();
        if (type == 0) {
            mBottomEmptyView.setImage(R.drawable.icon_empty_store_closed);
            mBottomEmptyView.setContent("当前门店已暂停线下服务");
            mBottomEmptyView.setSubContent("");
            mBottomEmptyView.setButtonVisible(View.VISIBLE);
            mBottomEmptyView.setPbText("换个门店试试");
            mBottomEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickSelectStore();
                }
            });
        } else if (type == 1) {
            mBottomEmptyView.setImage(R.drawable.icon_empty_upgrade_repair);
            mBottomEmptyView.setContent("咦~门店正在升级维护");
            mBottomEmptyView.setSubContent("");
            mBottomEmptyView.setButtonVisible(View.VISIBLE);
            mBottomEmptyView.setPbText("换个门店试试");
            mBottomEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickSelectStore();
                }
            });
        } else {
            mBottomEmptyView.setImage(R.drawable.framework_empty_network_error);
            mBottomEmptyView.setContent(getResources().getString(R.string.network_error_retry));
            mBottomEmptyView.setSubContent("");
            mBottomEmptyView.setButtonVisible(View.VISIBLE);
            mBottomEmptyView.setPbText(getResources().getString(R.string.net_work_try));
            mBottomEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isFastLoadPage = true;
                    mHasMore = false;
                    mCurrentPage = 0;
                    loadData(1);
                }
            });
        }
    }

    @Override
    public void onUserLoginInProgress() {

    }

    @Override
    public void onUserLogin() {
        loginStateChange();
    }

    @Override
    public void onUserLogout() {
        loginStateChange();
    }

    @Override
    public void onUserLoginFailed(String errorCode, String errorString) {

    }

    /**
     * Login and logout both reload. In the front with a store the content reloads at once;
     * otherwise paging is reset so the first-show path in onPageDidShown reloads later. Adverts
     * reload in every case.
     */
    private void loginStateChange() {
        if (isPageFront && mStoreInfo != null) {
            dealStoreChangedEvent();
        } else {
            isFastLoadPage = true;
            mCurrentPage = 0;
        }
        AdvertManager.getInstance().loadAdvert();
    }

    /**
     * After a pull refresh, opens the configured pull action if one is set.
     */
    private void pullToDownAction() {
        String offlineHomePageDownAction = AppConfigManager.getInstance().getOfflineHomePagePullAction();
        if (!TextUtils.isEmpty(offlineHomePageDownAction)) {
            HomePageGotoManager.getInstance().getNavigator().forward(offlineHomePageDownAction);
        }
    }

    @Override
    public void onForwardShakeUrl() {
        if (isCloseShowShake) {
            return;
        }
        new ShakeTracker(getContext(), null).trackShakeView(shakeForwardUrl);
        if (!TextUtils.isEmpty(shakeForwardUrl)) {
            if (baseActivity instanceof MainActivity) {
                ((MainActivity) baseActivity).playSoundPool();
            }
            getNavigator().forward(shakeForwardUrl);
        }
    }

    /// 以下为弹窗和浮层逻辑

    @Override
    public void onAdvertSuccess(HomeAdvertPo homeAdvertPo) {
        // Ignored in online mode. In the front the dialogs show now, unless the privacy-read flag
        // is set and the user is not new; then they wait for onPageDidShown, as in the background.
        // The privacy flag is then reset so it applies to one result only.
        if (!StoreManager.getInstance().isOnline()) {
            mHomeAdvertPo = homeAdvertPo;
            if (isPageFront) {
                if (PriberixPrefs.isUserReadPrivacyExactly() && !homeAdvertPo.newUser) {
                    mNeedShowHomeCouponAdvertDialog = true;
                } else {
                    if (showHomeCouponDialog(homeAdvertPo.coupon)) {
                        // 显示广告弹窗
                        showHomeAdvertDialog(homeAdvertPo.largeAdvertInfo);
                    }
                    mNeedShowHomeCouponAdvertDialog = false;
                }
            } else {
                // 在后台，转前台时弹出
                mNeedShowHomeCouponAdvertDialog = true;
            }
            PriberixPrefs.setUserReadPrivacyExactly(false);

            // 显示浮层广告
            showHomeAdvertFloatView(homeAdvertPo.smallAdvertInfo);
        }
    }

    @Override
    public void onAdvertError(String errorCode, String errorString) {
        // Clears the float advert, the stored result, the last large advert and the deferred
        // coupon flag, so an equal advert can be shown again later.
        if (!StoreManager.getInstance().isOnline()) {
            mAdvertFloatView.setVisibility(GONE);
            mHomeAdvertPo = null;
            mLastLargeAdvertInfo = null;
            mNeedShowHomeCouponAdvertDialog = false;
        }
    }

    public void onEventMainThread(HomeAdvertDialogEvent dialogEvent) {
        // Online-mode events are ignored. Immediate events show the stored large advert now;
        // others defer it to onPageDidShown.
        if (!dialogEvent.onlineMode) {
            if (dialogEvent.showImmediately) {
                mNeedShowHomeAdvertDialog = false;
                showHomeAdvertDialog(mHomeAdvertPo != null ? mHomeAdvertPo.largeAdvertInfo : null);
            } else {
                mNeedShowHomeAdvertDialog = true;
            }
        }
    }

    // 返回值表示是否要显示广告弹窗
    private boolean showHomeCouponDialog(StartupCoupon coupon) {
        // Shows the coupon dialog when the coupon has a non-empty list and returns false so
        // callers skip the large advert; otherwise it returns true.
        if (coupon != null && coupon.couponVOList != null && coupon.couponVOList.size() > 0) {
            StartupCouponDialog dialog = new StartupCouponDialog(getContext());
            dialog.setCoupon(coupon);
            dialog.show();
            return false;
        }
        return true;
    }

    private void showHomeAdvertDialog(HomeAdvertInfo advertInfo) {
        // Null is ignored. An advert equal (by equals) to mLastLargeAdvertInfo is not shown twice.
        if (advertInfo != null) {
            if (mLastLargeAdvertInfo == null || !mLastLargeAdvertInfo.equals(advertInfo)) {
                mLastLargeAdvertInfo = advertInfo;
                HomeAdvertDialog advertDialog = new HomeAdvertDialog(getContext());
                advertDialog.setAdvertInfo(advertInfo);
                advertDialog.show();
            }
        }
    }

    private void initAdvertView() {
        // On completion, a float image that is slid aside is first brought back. Otherwise
        // logged-in users with a special login get the bind-phone dialog, and every other user
        // goes to the advert target.
        mAdvertFloatView.setCallBack(new AdvertCallback2() {
            @Override
            public void onComplete() {
                if (mAdvertFloatView.getVisibility() == View.VISIBLE && mAdvertFloatView.getImageView().getTranslationX() != 0) {
                    animatorAdvertView(true);
                } else {
                    if (UserManager.getInstance().isLoggedIn()) {
                        if(UserManager.getInstance().isSpecialLogin()) {
                            showBindDialog();
                        } else {
                            forwardAdvertPage(true);
                        }
                    } else {
                        forwardAdvertPage(false);
                    }
                }
            }
        });

        // onShow makes the page not clickable. onHide makes it clickable again and restarts the 5
        // s hide timer.
        mAdvertFloatView.setDragListener(new AdvertVisibilityListener() {
            @Override
            public void onShow() {
                setClickable(false);
            }

            @Override
            public void onHide() {
                setClickable(true);
                hidePageAdvertView();
            }
        });
        mAdvertFloatView.setVisibility(View.GONE);
    }

    private void showBindDialog() {
        ViewUtils.showBindPhoneDialog(getContext(), navigator, new PageCallback() {
            @Override
            public void callback(Map<String, String> map) {
                // Adverts reload only when the bind dialog returns isSuccess "true".
                if (map.containsKey("isSuccess") && "true".equals(map.get("isSuccess"))) {
                    AdvertManager.getInstance().loadAdvert();
                }
            }
        });
    }

    private void forwardAdvertPage(boolean isLogin) {
        // A logged-out user on an advert whose resourceType is "1" is sent to login instead.
        // Otherwise the click is logged with its click track URL and the resource is opened.
        if (!isLogin && "1".equals(mLastSmallAdvertInfo.resourceType)) {
            DMLoginPage.actionToLogin();
            return;
        }
        BuryPointApi.onElementClick(mLastSmallAdvertInfo.resource, "home_fuceng", "首页_浮层", null, mLastSmallAdvertInfo.clickTrackUrl);
        getNavigator().forward(mLastSmallAdvertInfo.resource);
    }

    private void showHomeAdvertFloatView(HomeAdvertInfo advertInfo) {
        // Null hides the float and forgets the last advert, and an equal advert keeps the current
        // view. A new advert resets the layout and translation, brings a tucked image back, loads
        // the image with its tracking URL and starts the 5 s hide timer.
        if (advertInfo == null) {
            mLastSmallAdvertInfo = null;
            mAdvertFloatView.setVisibility(GONE);
            return;
        }
        if (mLastSmallAdvertInfo != null && mLastSmallAdvertInfo.equals(advertInfo)) {
            return;
        }
        mLastSmallAdvertInfo = advertInfo;
        mAdvertFloatView.setVisibility(View.VISIBLE);
        mAdvertFloatView.resetImageLayoutParams();
        mAdvertFloatView.setTranslationX(0);
        if (mAdvertFloatView.getImageView().getTranslationX() != 0) {
            animatorAdvertView(true);
        }
        mAdvertFloatView.setImageAdvertUrl(advertInfo.resource, advertInfo.showTrackUrl, advertInfo.imageUrl,
                advertInfo.imageWidth, advertInfo.imageHeight);
        hidePageAdvertView();
    }

    private void hidePageAdvertView() {
        // The pending message is removed first, so repeated calls keep one message and restart the
        // 5 s countdown.
        mHandler.removeMessages(HIDE_ADVERT_VIEW);
        mHandler.sendEmptyMessageDelayed(HIDE_ADVERT_VIEW, 5000);
    }

    /**
     * isInit true slides the image back to 0. False slides it two-thirds of its width past the
     * nearer edge: left when the image's left is 0, right otherwise. For example, width 240 px
     * moves it to -160 or +160. A restore also restarts the hide timer.
     */
    private void animatorAdvertView(boolean isInit) {
        ObjectAnimator buttonTranslation = null;
        int width = mAdvertFloatView.getImageView().getWidth();
        float translationX = mAdvertFloatView.getImageView().getTranslationX();
        if (mAdvertFloatView.getImageView().getLeft() == 0) {
            // 靠左侧边
            if (isInit && translationX != 0) {
                buttonTranslation = ObjectAnimator.ofFloat(mAdvertFloatView.getImageView(), "translationX", translationX, 0);
            } else if (!isInit && translationX == 0) {
                buttonTranslation = ObjectAnimator.ofFloat(mAdvertFloatView.getImageView(), "translationX", 0, -width * 2 / 3);
            }
        } else {
            if (isInit && translationX != 0) {
                buttonTranslation = ObjectAnimator.ofFloat(mAdvertFloatView.getImageView(), "translationX", translationX, 0);
            } else if (!isInit && translationX == 0) {
                buttonTranslation = ObjectAnimator.ofFloat(mAdvertFloatView.getImageView(), "translationX", 0, width * 2 / 3);
            }
        }
        // No animator is created when the image is already in the target state.
        if (buttonTranslation != null) {
            buttonTranslation.setDuration(300);
            buttonTranslation.start();
        }
        if (isInit) {
            hidePageAdvertView();
        }
    }
}
