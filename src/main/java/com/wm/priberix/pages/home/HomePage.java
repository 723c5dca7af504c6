/*
 * Runs the home screen: a ViewPager with one page per business type of the current store, a
 * scrollable tab strip above it, a nav bar, and a floating navigation-floor tab bar with an
 * optional second row of labels. The pager, the tab strip and StoreManager's current business are
 * kept in step through onPageSelected, updateSeletedBusiness and changeBusiness, with
 * mCurrentPagerPosition as the shared index. EventBus events and login changes arrive through
 * onEventMainThread and the UserListener callbacks; when the page is not in front most of them
 * only set flags that onPageDidShown applies later. Advert results from AdvertManager drive a
 * coupon dialog, a large advert dialog and a draggable float view that mHandler slides partly
 * aside after 5 seconds. Listeners are registered in onPageInit and removed in onPageDestroy, so
 * the two must be called as a pair.
 */
package com.wm.priberix.pages.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.module.listener.UserListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.gacommon.base.UrlDecoder;
import com.priberix.gacommon.base.UrlInfo;
import com.priberix.gacommon.common.PageCallback;
import com.priberix.image.main.GAImageView;
import com.priberix.setting.utils.ViewUtils;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.MainActivity;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.dto.CommandShareResponsePo;
import com.wm.priberix.business.dto.StartupCoupon;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.addrbusiness.StoreBusinessResp;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.dto.homepage.HomeAdvertInfo;
import com.wm.priberix.business.dto.homepage.HomeAdvertPo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.business.event.BusinessPagerRefreshEvent;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.event.GuideAddressEvent;
import com.wm.priberix.business.event.GuideCloseEvent;
import com.wm.priberix.business.event.HomeAdvertDialogEvent;
import com.wm.priberix.business.event.HomeEnterActionEvent;
import com.wm.priberix.business.event.HomeNavBarEvent;
import com.wm.priberix.business.event.HomeScrollDyEvent;
import com.wm.priberix.business.event.HomeScrollNavigationTabHeightEvent;
import com.wm.priberix.business.event.NavigationFloatLabelChangeEvent;
import com.wm.priberix.business.event.NavigationFloatTabMoveEvent;
import com.wm.priberix.business.event.NavigationFloatTabMoveStatusEvent;
import com.wm.priberix.business.event.NavigationFloorEvent;
import com.wm.priberix.business.event.NavigationLabelChangeEvent;
import com.wm.priberix.business.event.NavigationLabelGone;
import com.wm.priberix.business.event.NavigationTabSelectEvent;
import com.wm.priberix.business.event.RefreshEvent;
import com.wm.priberix.business.event.SearchWordEvent;
import com.wm.priberix.business.event.StoreBusinessEvent;
import com.wm.priberix.business.http.param.home.business.BusinessLocation;
import com.wm.priberix.business.js.BluetoothWebBridge;
import com.wm.priberix.business.js.DMWebBridge;
import com.wm.priberix.business.js.PayWebBridge;
import com.wm.priberix.business.tracking.BarcodeTracker;
import com.wm.priberix.business.tracking.HomeSiteEvent;
import com.wm.priberix.business.tracking.SuspendedTracker;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.AnimationUtil;
import com.wm.priberix.business.util.ClipboardShare;
import com.wm.priberix.business.util.OneKeyLoginManager;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.config.AppConfigManager;
import com.wm.priberix.pages.guide.HomeAddressGuideView;
import com.wm.priberix.pages.guide.HomeSceneGuideView;
import com.wm.priberix.pages.guide.HomeStoreGuideView;
import com.wm.priberix.pages.home.adapter.HomeBusinessPagerAdapter;
import com.wm.priberix.pages.home.advert.AdvertCallback;
import com.wm.priberix.pages.home.advert.AdvertCallback2;
import com.wm.priberix.pages.home.advert.AdvertManager;
import com.wm.priberix.pages.home.advert.AdvertVisibilityListener;
import com.wm.priberix.pages.home.advert.HomeAdvertFloatView;
import com.wm.priberix.pages.home.storeaddr.data.SearchBusinessManager;
import com.wm.priberix.pages.home.storeaddr.data.StoreAddrLocator;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.home.view.HomeBusinessTabView;
import com.wm.priberix.pages.home.view.HomeNavBarView;
import com.wm.priberix.pages.home.view.HomePageViewPager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.main.MainBasePage;
import com.wm.priberix.pages.mine.user.DMLoginPage;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.pages.web.ActivityResultReceiver;
import com.wm.priberix.views.common.dialog.HomeAdvertDialog;
import com.wm.priberix.views.common.dialog.StartupCouponDialog;
import com.wm.priberix.views.common.dialog.gate.ShakeUrlCallback;
import com.wm.priberix.views.homepage.HomePageGotoManager;
import com.wm.priberix.views.homepage.HomePageListItemNavigationFloor;
import com.wm.priberix.views.homepage.IndexConfigCache;
import com.wm.priberix.views.homepage.NavigationLabelCache;
import com.wm.priberix.views.homepage.adapter.NavigationListHeaderView;
import com.wm.priberix.views.homepage.views.NavigationTabLayout;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */

public class HomePage extends MainBasePage implements View.OnClickListener,
        UserListener,
        AdvertCallback,
        ActivityResultReceiver,
        ShakeUrlCallback {

    private static final String TAG = HomePage.class.getSimpleName();

    /**
     * Store and vendor ids come straight from the StoreManager singleton, so they follow the
     * selected store without this page storing a copy.
     */
    @Override
    public String getPageStoreId() {
        return StoreManager.getInstance().getStoreId();
    }

    @Override
    public String getPageVenderId() {
        return StoreManager.getInstance().getVenderId();
    }

    /**
     * Returned by getMainPageIndex as this page's position among the main pages.
     */
    private static final int MAIN_INDEX = 0;

    /**
     * Nav bar refresh mode kept while the page is hidden: 1 is set for an address change or the
     * first online show, 2 for a store switch or a login change. onPageDidShown passes it to
     * updateHomeNavBarView only together with a pending full change, then resets it to 0.
     */
    private int updateHomeNavBarType = 0;
    /**
     * Set when a full reload of the business pages was asked for while the page was hidden.
     * onPageDidShown runs changeBusiness for it and also clears mIsNeedUpdateBusiness, because the
     * full reload includes the partial one.
     */
    private boolean mIsNeedChangeBusiness;
    /**
     * Set when a partial refresh (a type 4 store event) arrived while hidden; onPageDidShown
     * applies it only if no full change is pending.
     */
    private boolean mIsNeedUpdateBusiness;
    /**
     * Pending coupon dialog, followed by the large advert dialog if no coupon is shown; consumed
     * in onPageDidShown when mHomeAdvertPo is set.
     */
    private boolean mNeedShowHomeCouponAdvertDialog;
    /**
     * Pending large advert dialog without a coupon check; set by HomeAdvertDialogEvent or when
     * showHomeAdvertDialog finds another page on top.
     */
    private boolean mNeedShowHomeAdvertDialog;

    /**
     * Index of the selected business page; -1 means none is selected, for example right after
     * changeBusiness resets it. onPageSelected returns early while it is -1, and the bounds checks
     * in updateSeletedBusiness(int) and in the centering runnable skip it.
     */
    private int mCurrentPagerPosition = -1;
    /**
     * Requested business to jump to, matched by code or url. dealBusinessInfoSelect acts only when
     * one of the two is set and resets both afterwards, so each request is used once.
     */
    private int businessCode = -1;
    private String url = null;
    /**
     * True until the first onPageDidShown completes. On that first online show it forces a full
     * business change with nav bar mode 1 and may start the advert load.
     */
    private boolean isFastLoadPage = true;
    private HomeBusinessPagerAdapter mPagerAdpater;

    private View mNavBarStatusView;
    private HomeNavBarView mNavBarView;
    private HomePageViewPager mViewPager;
    private GAEmptyView mEmptyView;
    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mBusinessContainerView;
    private GAImageView mDecorateImageView;
    private HomeAdvertFloatView mAdvertFloatView;
    private StartupCouponDialog startupCouponDialog;
    private HomeStoreGuideView mGuideView;
    private HomeSceneGuideView mSceneGuideView;
    private HomeAddressGuideView mAddressGuideView;
    private TextView mSelectStoreNameTips;
    private HomeAdvertPo mHomeAdvertPo;
    private HomeAdvertInfo mLastSmallAdvertInfo;
    private HomeAdvertInfo mLastLargeAdvertInfo;
    private int mScroolDy;
    private String shakeForwardUrl;
    private boolean isCloseShowShake;
    private LinearLayout mHomeNavBarAndBusinessRl;
    private NavigationTabLayout mNavigationFloorFloatBar;
    private NavigationListHeaderView mNavigationFloorSecondTab;
    /**
     * Null until the first NavigationFloatTabMoveStatusEvent arrives. Every check below treats
     * null the same as moving, so label changes are deferred until the state is known.
     */
    private Boolean navigationTabIsMoving;
    /**
     * Snapshot of the label events per tab index, taken from NavigationLabelCache each time the
     * second-row labels are refreshed.
     */
    private Map<Integer, NavigationLabelChangeEvent> navigationLabelsMap;
    private RelativeLayout mFloatLoginRl;
    private TextView mFloatLoginTv;
    /**
     * Time the login banner became visible, or -1 if it was never shown. A click reports the
     * exposure length as now minus this value; for example, shown at 10,000 ms and clicked at
     * 13,500 ms reports 3,500.
     */
    private long toLoginTvStartTime = -1L;

    public HomePage(Context context) {
        super(context);
    }

    /**
     * Set when a tab is selected while the float bar is still moving. floatTabAnimation shows the
     * second-row labels once the move reaches endY, then clears this flag.
     */
    private boolean needShowSecondLables = false;
    /**
     * Handles only HIDE_ADVERT_VIEW, which slides the float advert image partly off screen. The
     * Handler is built without an explicit Looper, so it runs on the looper of the thread that
     * creates the page.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE_ADVERT_VIEW:
                    animatorAdvertView(false);
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * Message id posted by hidePageAdvertView. Because pending copies are removed before each new
     * post, every call restarts the full 5-second countdown.
     */
    private static final int HIDE_ADVERT_VIEW = 2000;

    /**
     * Sets up the pager and its adapter, the advert float view and the login banner click, then
     * registers with EventBus, UserManager and AdvertManager. It uses the view fields directly, so
     * they must already be assigned when this runs.
     */
    @Override
    public void onPageInit() {
        super.onPageInit();
        setStatusViewHeight();
        mPagerAdpater = new HomeBusinessPagerAdapter(this, this.getContext());
        mViewPager.setAdapter(mPagerAdpater);
        // Keeps one business page on each side of the current one alive, so switching to a
        // neighbour does not rebuild it.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // The pager can report a selection before any business has been chosen; those
                // calls are ignored so StoreManager is not switched too early.
                if (mCurrentPagerPosition == -1) {
                    NBSActionInstrumentation.onPageSelectedExit();
                    return;
                }
                // Hides the floating navigation bar area and resets the tab strip offset, because
                // that state belonged to the previous business page.
                tabReset();

                BusinessInfo businessInfo = StoreManager.getInstance().getBusinessAt(position);
                StoreManager.getInstance().switchBusiness(businessInfo);
                // The old page is told it is hidden before mCurrentPagerPosition moves, and the
                // new page is told it is shown after. Reversing this would hide the page that was
                // just selected.
                if (mCurrentPagerPosition >= 0) {
                    mPagerAdpater.onPageHidden(mCurrentPagerPosition);
                    mCurrentPagerPosition = position;
                    mPagerAdpater.onDidShown(mCurrentPagerPosition);
                    mNavBarView.updateSearchBar();
                }
                // A short delay lets the pager settle before the tab strip is scrolled to the new
                // tab and the page view for the new tab is reported.
                setCurrentTabInScreenPositionDelayed(100L);
                new HomeSiteEvent(HomePage.this.getContext(), HomePage.this, businessInfo).send();
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        initAdvertView();
        // Subscribes both onEventMainThread overloads. The greenrobot EventBus delivers them on
        // the main thread, which is why they can touch views directly. onPageDestroy unsubscribes.
        EventBus.getDefault().register(this);
        UserManager.getInstance().registerUserListener(this);
        AdvertManager.getInstance().addListener(this);

        OneKeyLoginManager.preloadPhoneInfo(getContext());

        // At start the business tab strip is shown, while the floating navigation bar area stays
        // hidden until a NavigationFloorEvent with status "1" arrives.
        mHorizontalScrollView.setVisibility(View.VISIBLE);
        mHomeNavBarAndBusinessRl.setVisibility(GONE);

        mFloatLoginTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                BuryPointApi.onElementClick("", "home_login","首页_立即登录");
                // The impression is reported only if onPageDidShown recorded a start time, so the
                // duration never starts from -1.
                if(toLoginTvStartTime!=-1L){
                    BuryPointApi.onElementImpression("", "home_login","首页_立即登录",String.valueOf(toLoginTvStartTime),""+(System.currentTimeMillis()-toLoginTvStartTime),null);
                }
                DMLoginPage.actionToLogin();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Sizes the status-bar spacer to the real status bar height on KitKat and later, and to 0
     * before that. The store tip is placed 40dp below the status bar; with a 48px status bar and
     * 40dp converting to 80px, its top margin is 128px. The tip starts hidden.
     */
    private void setStatusViewHeight() {
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = AndroidUtil.getStatusBarHeight(this.getContext());
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNavBarStatusView.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mNavBarStatusView.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams layoutParamsTip = (FrameLayout.LayoutParams) mSelectStoreNameTips.getLayoutParams();
        layoutParamsTip.topMargin = statusBarHeight + AndroidUtil.dp2px(getContext(), 40);
        layoutParamsTip.leftMargin = AndroidUtil.dp2px(getContext(), 10);
        mSelectStoreNameTips.setLayoutParams(layoutParamsTip);
        mSelectStoreNameTips.setVisibility(GONE);
    }

    /**
     * dark=true uses the theme text colours for a white background; dark=false turns tab titles
     * and labels white to sit on a decoration image. Only HomeBusinessTabView children are
     * recoloured.
     */
    private void setAllTabTextColor(boolean dark) {
        int tabTextColor;
        int labelTextColor;
        if (dark) {
            tabTextColor = getResources().getColor(R.color.color_text_main);
            labelTextColor = getResources().getColor(R.color.color_title_important);
        } else {
            tabTextColor = getResources().getColor(R.color.white);
            labelTextColor = getResources().getColor(R.color.white);
        }
        for (int i = 0; i < mBusinessContainerView.getChildCount(); i++) {
            View childView = mBusinessContainerView.getChildAt(i);
            if (childView instanceof HomeBusinessTabView) {
                HomeBusinessTabView tabView = (HomeBusinessTabView) childView;
                TextView tabTV = tabView.findViewById(R.id.home_tab_laber_tv);
                tabTV.setTextColor(tabTextColor);
                tabView.setLaberColors(tabTextColor, labelTextColor);
            }
        }
    }

    /**
     * Marks as selected the child whose index equals mCurrentPagerPosition. This works because
     * updateBusinessTab adds one tab per business, in list order.
     */
    private void setCurrentTabSelected() {
        for (int i = 0; i < mBusinessContainerView.getChildCount(); i++) {
            View childView = mBusinessContainerView.getChildAt(i);
            if (childView instanceof HomeBusinessTabView) {
                HomeBusinessTabView tabView = (HomeBusinessTabView) childView;
                tabView.setSelected(i == mCurrentPagerPosition);
            }
        }
    }

    /**
     * After the delay, centres the current tab in the strip and reports page views for the tab.
     * The scroll offset is tabLeft + tabWidth/2 - screenWidth/2, clamped at 0. For example, a tab
     * at left 600 with width 200 on a 1080px screen gives 600+100-540 = 160; the first tab gives a
     * negative value and scrolls to 0.
     */
    private void setCurrentTabInScreenPositionDelayed(final long delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The tab strip may not have been rebuilt yet, or nothing is selected (-1), so an
                // index outside the children is skipped.
                if (mCurrentPagerPosition < 0 || mCurrentPagerPosition >= mBusinessContainerView.getChildCount()) {
                    return;
                }

                View currentTabView = mBusinessContainerView.getChildAt(mCurrentPagerPosition);
                int offset = currentTabView.getLeft() + currentTabView.getWidth() / 2
                        - AndroidUtil.getScreenWidth(HomePage.this.getContext()) / 2;
                mHorizontalScrollView.smoothScrollTo(Math.max(offset, 0), 0);

                BusinessInfo businessInfo = StoreManager.getInstance().currentBusiness;

                // pageTabTitle and pageTabId are null only before the first run. After that, the
                // view for the tab being left is reported first, with the top page's refSource set
                // to the new business url.
                if (pageTabTitle != null && pageTabId != null) {
                    BasePage preBasePage = (BasePage) Main.getInstance().getGANavigator().getTopPage();
                    if (preBasePage != null && businessInfo != null) {
                        preBasePage.refSource = businessInfo.url;
                        onReportPagePV(true);
                    }
                }

                // A missing current business gives empty strings rather than null, so later runs
                // still take the reporting branch above.
                pageTabTitle = businessInfo == null ? "" : businessInfo.name;
                pageTabId = businessInfo == null ? "" : String.valueOf(businessInfo.businessCode);
                pageTabUrl = businessInfo == null ? "" : businessInfo.url;

                // tpc is reset first, then taken from the "tpc" query parameter of the business
                // url. If that is empty, it falls back to "home_" plus the business code; for
                // example, code 3 gives "home_3".
                tpc = "";
                if (businessInfo != null && businessInfo.url != null) {
                    UrlInfo info = UrlDecoder.decodeUrl(pageTabUrl);
                    if (info != null) {
                        parseTpc(info.params);
                    }
                }
                if (businessInfo != null && TextUtils.isEmpty(tpc)) {
                    tpc = "home_" + businessInfo.businessCode;
                }
                BuryPointApi.onElementClick(businessInfo != null ? businessInfo.url : "", "home_tab_" + pageTabId, "首页tab_" + pageTabTitle);
                onReportPageEnterPV();

            }
        }, delay);
    }

    /**
     * An empty or null parameter map leaves tpc empty. A map without "tpc" sets it to the map's
     * null result, which the isEmpty check in the caller then replaces with the fallback.
     */
    private void parseTpc(Map<String, String> params) {
        if (params != null && params.size() > 0) {
            tpc = params.get("tpc");
        }
    }

    /**
     * Undoes the three registrations made in onPageInit, so no events or callbacks reach a
     * destroyed page.
     */
    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
        UserManager.getInstance().unregisterUserListener(this);
        AdvertManager.getInstance().removeListener(this);
    }

    /**
     * Lets the navigation floor of the current business page release its resources before the page
     * leaves the screen; if the adapter has no floor for that index, nothing happens.
     */
    @Override
    public void onPageWillBeHidden() {
        super.onPageWillBeHidden();
        HomePageListItemNavigationFloor navigationFloor = mPagerAdpater.getNavigationFloor(mCurrentPagerPosition);
        if (navigationFloor != null) {
            navigationFloor.onRecycled();
        }
    }

    /**
     * Passes this page's navigator to HomePageGotoManager before any requested business jump is
     * applied.
     */
    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        HomePageGotoManager.getInstance().setNavigator(navigator);
        dealBusinessInfoSelect();
    }

    /**
     * Re-sends the selection of the current pager item to the adapter without changing which item
     * is selected.
     */
    @Override
    public void onRollup() {
        DMLog.i(TAG, "onRollup");
        // 直接触发onPageSelected事件
        mPagerAdpater.onPageSelected(mViewPager.getCurrentItem());
    }

    /**
     * Pauses the current page inside the navigation floor, if there is one, before the home page
     * comes back on screen.
     */
    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();
        HomePageListItemNavigationFloor navigationFloor = mPagerAdpater.getNavigationFloor(mCurrentPagerPosition);
        if (navigationFloor != null) {
            navigationFloor.pauseCurrentPage();
        }
    }

    /**
     * 处理选中哪一个商圈
     */
    private void dealBusinessInfoSelect() {
        // Applies a requested jump to a business found by code or url, then centres its tab after
        // 500ms. It is called from both onPageWillForwardToMe and onPageDidShown; the first call
        // resets the request, so the second does nothing. If no business matches, the request is
        // simply dropped.
        if (businessCode != -1 || !TextUtils.isEmpty(url)) {
            BusinessInfo businessInfo = StoreManager.getInstance().findBusiness(businessCode, url);
            if (businessInfo != null) {
                updateSeletedBusiness(businessInfo, false);
                setCurrentTabInScreenPositionDelayed(500L);
            }
            businessCode = -1;
            url = null;
        }
    }

    /**
     * Main refresh point each time the page becomes visible, and also on activity resume. It first
     * handles store and network state, then applies any pending flags, business changes, enter
     * actions and dialogs, and then rebinds the float tab listeners and the login banner.
     */
    @Override
    public void onPageDidShown() {
        super.onPageDidShown();

        // With no business response yet, the locator state decides what to show: 1 opens address
        // selection, 2 shows the network error view, and any other value shows the loading spinner
        // until data arrives.
        if (StoreManager.getInstance().businessResp == null) {
            int errorType = StoreAddrLocator.getInstance().locateState;
            if (errorType == 1) {
                forwardSelectAddress();
            } else if (errorType == 2) {
                showNoNetworkEmptyView();
            } else {
                showLoadingDialog(false);
            }
            DMLog.d(TAG, "StoreBusiness is null errorType=" + errorType);
        } else {
            StoreInfo storeInfo = StoreManager.getInstance().currentStore;
            if (storeInfo == null) {
                showLoadingDialog(false);
            } else {
                // For an online store, the store's shake url is kept; an empty one turns shake
                // handling off. On the first show a full change is forced, and adverts load unless
                // the launch came from a clipboard advert or an online store cache already exists.
                if (StoreManager.getInstance().isOnline()) {
                    shakeForwardUrl = storeInfo.shakeAction;
                    isCloseShowShake = TextUtils.isEmpty(shakeForwardUrl);
                    if (isFastLoadPage) {
                        updateHomeNavBarType = 1;
                        mIsNeedChangeBusiness = true;
                        if (!ClipboardShare.isAdvertLaunch(getContext())) {
                            DMLog.i("-----", "home");
                            if (StoreManager.getInstance().onlineStoreCache == null) {
                                AdvertManager.getInstance().loadAdvert();
                            }
                        } else {
                            ClipboardShare.checkClipboardShare(getContext());
                        }
                    }
                } else {
                    // For a store that is not online, the spinner is dismissed and the main nav
                    // bar is refreshed after 450ms.
                    ThreadUtils.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            Main.getInstance().getNavBarView().refreshNavBar();
                        }
                    }, 450L);
                }
            }
            DMLog.d(TAG, "StoreBusiness is not null");
        }
        // Cleared whichever branch ran, so the first-show path runs at most once per page
        // instance.
        isFastLoadPage = false;

        mNavBarView.updateAddressView();// 更新地址
        // A search-word event that arrived while hidden, or a loaded search bean, refreshes the
        // search bar now.
        if (mNeedDealSearchWordEvent) {
            mNeedDealSearchWordEvent = false;
            mNavBarView.updateSearchBar();// 更新搜索词
        } else if (SearchBusinessManager.getInstance().searchBean != null) {// 更新搜索词
            mNavBarView.updateSearchBar();
        }

        // Only one refresh runs, in this order: a pending full change, then a pending partial
        // update, then a partial update with navigation cleanup when store data has expired (which
        // also asks for coupons), and otherwise just telling the adapter the current page is
        // shown.
        if (mIsNeedChangeBusiness) {
            updateHomeNavBarView(updateHomeNavBarType);
            updateHomeNavBarType = 0;
            changeBusiness();
            mIsNeedChangeBusiness = false;
            mIsNeedUpdateBusiness = false;
        } else if (mIsNeedUpdateBusiness) {
            updatedBusiness(false);
            mIsNeedUpdateBusiness = false;
        } else if (StoreManager.getInstance().isExpired()) {
            updatedBusiness(true);
            AdvertManager.getInstance().setReqCoupon(true);
        } else {
            updateSeletedBusiness(mCurrentPagerPosition, true);
        }
        // Runs after the business refresh above, so findBusiness searches the business list that
        // was just loaded.
        dealBusinessInfoSelect();// 有指定的跳到指定的楼层

        // Recovery path: a response exists but the adapter has no pages, so the store info and
        // pages are rebuilt and adverts are requested again.
        if (mPagerAdpater.getCount() == 0 && StoreManager.getInstance().businessResp != null) {

            StoreInfo storeInfo = StoreManager.getInstance().currentStore;
            if (storeInfo != null) {
                mNavBarView.updateStoreInfo(storeInfo);
                changeBusiness();
                AdvertManager.getInstance().loadAdvert();
            }

        }

        // The enter action is posted to run after this show pass finishes;
        // performEnterActionIfNeeded still makes sure it navigates at most once.
        if (needEnterActionShown) {

            needEnterActionShown = false;

            post(new Runnable() {

                @Override
                public void run() {
                    performEnterActionIfNeeded();
                }

            });
        }

        // showHomeCouponDialog returns true only when it did not open a coupon dialog, so one pass
        // shows either the coupon dialog or the large advert, never both.
        if (mNeedShowHomeCouponAdvertDialog && mHomeAdvertPo != null) {
            mNeedShowHomeCouponAdvertDialog = false;
            if (showHomeCouponDialog(mHomeAdvertPo.coupon)) {
                showHomeAdvertDialog(mHomeAdvertPo.largeAdvertInfo);
            }
        } else if (mNeedShowHomeAdvertDialog && mHomeAdvertPo != null) {
            mNeedShowHomeAdvertDialog = false;
            showHomeAdvertDialog(mHomeAdvertPo.largeAdvertInfo);
        }
        // The scene guide appears only after the store guide has been dismissed (its preference
        // cleared) and store switching is on.
        if (!PriberixPrefs.isHomeStoreGuideNeedShow() && StoreManager.getInstance().isStoreSwitchOn()) {
            showSceneGuideView();
        }

        // 首页tab选中
        mNavigationFloorFloatBar.setOnTabClickListener(new NavigationTabLayout.OnTabClickListener() {
            // Tapping the tab that is already selected toggles the second-row labels, but only
            // once the float bar is known to be still.
            @Override
            public void onSameTabClick() {
                if (navigationTabIsMoving != null && !navigationTabIsMoving) {
                    refreshNavigationFloorSecondLables(mNavigationFloorSecondTab.getVisibility() == VISIBLE ? GONE : View.VISIBLE);
                }
            }

            // The selected index is stored in IndexConfigCache before NavigationTabSelectEvent(2)
            // is posted, so listeners read the new index. If the bar is moving, the labels wait
            // for floatTabAnimation.
            @Override
            public void onTabSelected(int index) {
                IndexConfigCache.getInstance().setCurrentIndex(index);
                EventBus.getDefault().post(new NavigationTabSelectEvent(2));

                if (navigationTabIsMoving != null && !navigationTabIsMoving) {
                    refreshNavigationFloorSecondLables(View.VISIBLE);
                    EventBus.getDefault().post(new HomeScrollNavigationTabHeightEvent());
                } else {
                    needShowSecondLables = true;
                }
            }
        });

        //二级标签点击
        mNavigationFloorSecondTab.setOnHeaderItemListener(new NavigationListHeaderView.HeaderItemListener() {
            @Override
            public void onItemClick(long mlabelId, int position) {
                // A second-row label click is sent out together with the current tab index, so the
                // receiver knows which tab's labels were clicked.
                int index = IndexConfigCache.getInstance().getCurrentIndex();
                EventBus.getDefault().post(new NavigationFloatLabelChangeEvent(index, mlabelId, position));
            }
        });

        // Starts timing exposure of the float advert; onPageDidHidden reports it.
        mAdvertFloatView.markExposureStart();
        // The login banner shows only for logged-out users, and its exposure start time is
        // recorded for the click report.
        if (UserManager.getInstance().isLoggedIn()) {
            mFloatLoginRl.setVisibility(GONE);
        } else {
            mFloatLoginRl.setVisibility(VISIBLE);
            toLoginTvStartTime = System.currentTimeMillis();
        }
        // Returns the tab strip to its resting place in case floatTabAnimation had moved it.
        mHorizontalScrollView.setTranslationY(0);

    }

    /**
     * needEnterActionShown defers an enter action that arrives while hidden; enterActionShown
     * makes sure the enter action navigates only once.
     */
    private boolean needEnterActionShown = false;
    private boolean enterActionShown = false;

    /**
     * 执行首页进入事件,确保只执行一次
     */
    private void performEnterActionIfNeeded() {
        // The action is marked done only after a non-empty url has been forwarded, so an empty
        // configured url is tried again on the next event or show.
        if (!enterActionShown) {
            String forwardUrl = AppConfigManager.getInstance().getHomePageEnterAction();
            if (!TextUtils.isEmpty(forwardUrl)) {
                navigator.forward(forwardUrl);
                enterActionShown = true;
            }
        }
    }

    /**
     * Marks StoreManager as pending and the locator as making a first request, then asks for the
     * store businesses again. Only the error path is handled in this callback: it shows a toast
     * and the network error view, whose retry button calls this method again.
     */
    private void refreshStoreBusiness() {
        StoreManager.getInstance().pending = true;
        StoreAddrLocator.getInstance().firstRequest = true;
        StoreAddrLocator.getInstance().requestStoreBusiness(false, new BusinessLocation(
                ), new StoreAddrLocator.BusinessCallback() {
                    @Override
                    public void onBusinessResult(StoreBusinessResp storeBusinessResp) {
                    }

                    @Override
                    public void onBusinessError(String code, String message) {
                        ToastUtil.showAlertToast(getContext(), message, 0);
                        showNoNetworkEmptyView();
                    }
                });
    }

    /**
     * Login and logout are handled the same way through loginStateChange.
     */
    @Override
    public void onUserLogin() {
        loginStateChange();
    }

    @Override
    public void onUserLogout() {
        loginStateChange();
    }

    /**
     * In front, business pages are refreshed in place with navigation cleanup and a
     * BusinessPagerRefreshEvent is posted; in the background a full change with nav bar mode 2 is
     * deferred. Adverts reload in both cases. The banner is hidden here, and onPageDidShown shows
     * it again for a logged-out user.
     */
    private void loginStateChange() {
        if (isPageFront) {
            updatedBusiness(true);
            EventBus.getDefault().post(new BusinessPagerRefreshEvent());
        } else {
            updateHomeNavBarType = 2;
            mIsNeedChangeBusiness = true;
        }
        AdvertManager.getInstance().loadAdvert();

        mFloatLoginRl.setVisibility(GONE);
    }

    @Override
    public void onUserLoginFailed(String errorCode, String errorMsg) {
    }

    @Override
    public void onUserLoginInProgress() {
    }

    /**
     * Mirrors onPageDidShown: it dismisses the spinner when there is no data or the store is not
     * online, closes guides without chaining to the next one, tells the adapter the current page
     * is hidden, clears the other-store tip preference and reports float advert exposure.
     */
    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        if (StoreManager.getInstance().businessResp == null || !StoreManager.getInstance().isOnline()) {
            dismissLoadingDialog();
        }
        mNavBarView.resetAddressView();
        hideGuideView(false);
        hideAddressGuideView();
        updateSeletedBusiness(mCurrentPagerPosition, false);
        PriberixPrefs.setShowOtherTips(false);

        mAdvertFloatView.reportExposure("home_fuceng", "首页_浮层");

    }

    /**
     * Activity resume reuses the full show logic, so everything in onPageDidShown, including the
     * listener rebinding, runs again. An open startup coupon dialog also refreshes its
     * notification bar.
     */
    @Override
    public void onResume() {
        onPageDidShown();

        if (startupCouponDialog != null && startupCouponDialog.isShowing()) {
            startupCouponDialog.refreshNotificationBar();
        }
    }

    /**
     * Activity pause reuses the full hide logic.
     */
    @Override
    public void onPause() {
        onPageDidHidden();
    }

    /**
     * On tap, a float advert that is slid aside slides back first, so the first tap only reveals
     * it. Otherwise a user with special login gets the bind-phone dialog, and other users go
     * through forwardAdvertPage with their login state. Dragging makes the page unclickable until
     * the drag ends, then restarts the auto-hide timer.
     */
    private void initAdvertView() {
        mAdvertFloatView.setCallBack(new AdvertCallback2() {

            @Override
            public void onComplete() {
                if (mAdvertFloatView.getVisibility() == VISIBLE && mAdvertFloatView.getImageView().getTranslationX() != 0) {
                    animatorAdvertView(true);
                } else {
                    if (UserManager.getInstance().isLoggedIn()) {
                        if (UserManager.getInstance().isSpecialLogin()) {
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

        mAdvertFloatView.setVisibility(GONE);
    }

    /**
     * Shows the network error state with a retry button. Retry hides it, shows the spinner and
     * re-requests store businesses; an error there brings this view back.
     */
    private void showNoNetworkEmptyView() {
        dismissLoadingDialog();
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setImage(R.drawable.framework_empty_network_error);
        mEmptyView.getSubContentView().setVisibility(GONE);
        mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
        mEmptyView.setButtonVisible(VISIBLE);
        mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
        mEmptyView.setRefreshButtonClickLinstener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mEmptyView.setVisibility(GONE);
                showLoadingDialog(false);
                refreshStoreBusiness();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The tab strip gets height 0 when the store has no business list, an empty one or exactly one
     * business, and 50dp otherwise, so one business shows no tabs. The current store must not be
     * null here; changeBusiness checks this before calling.
     */
    private void checkTabLayoutVisibleState() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHorizontalScrollView.getLayoutParams();
        List<BusinessInfo> businesses = StoreManager.getInstance().currentStore.businessTypes;
        if (businesses == null || businesses.isEmpty() || businesses.size() == 1) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = ScreenDimens.getInstance().dp50;
        }
        mHorizontalScrollView.setLayoutParams(layoutParams);
    }

    /**
     * Rebuilds one tab per business. Each tab's view id is set to its list index, which onClick
     * uses as the pager item, and setCurrentTabSelected relies on the same order.
     */
    private void updateBusinessTab() {
        mBusinessContainerView.removeAllViews();

        List<BusinessInfo> businesses = StoreManager.getInstance().currentStore.businessTypes;
        if (businesses != null && businesses.size() > 0) {
            int size = businesses.size();
            for (int i = 0; i < size; ++i) {
                View tabView = mPagerAdpater.createTabView(i);
                tabView.setId(i);
                tabView.setOnClickListener(this);
                mBusinessContainerView.addView(tabView);
            }
        }
    }

    /**
     * Updates the data of the existing tabs in place, matched by child index, without recreating
     * views; the list is expected to line up with the current tabs. The header impression is
     * reported when at least one business exists.
     */
    private void updateBusinessTabPartly(List<BusinessInfo> businesses) {
        if (businesses != null && businesses.size() >= 1) {
            BuryPointApi.onElementImpression("", "home_tab","到家首页_头部业态栏");
        }
        for (int i = 0; i < mBusinessContainerView.getChildCount(); ++i) {
            View tabView = mBusinessContainerView.getChildAt(i);
            if (tabView instanceof HomeBusinessTabView) {
                ((HomeBusinessTabView) tabView).setData(businesses.get(i));
            }
        }
    }

    /**
     * The tab's id is its index, so clicking it scrolls the pager there with animation;
     * onPageSelected then switches the business.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        mViewPager.setCurrentItem(v.getId(), true);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Selects a page without animation. The floating area is reset only when the index really
     * changes. mCurrentPagerPosition is set before setCurrentItem, so if the pager reports the
     * selection, onPageSelected already sees the new index. A site event is sent only when
     * isDidShow is true.
     */
    private void updateSeletedBusiness(BusinessInfo businessInfo, boolean isDidShow) {
        if (businessInfo == null) {
            DMLog.d(TAG, "businessInfo == null");
            return;
        }
        if (mCurrentPagerPosition != StoreManager.getInstance().indexOfBusiness(businessInfo)) {
            tabReset();
        }
        mCurrentPagerPosition = StoreManager.getInstance().indexOfBusiness(businessInfo);
        mViewPager.setCurrentItem(mCurrentPagerPosition);
        StoreManager.getInstance().switchBusiness(businessInfo);
        mPagerAdpater.onDidShown(mCurrentPagerPosition);
        if (isDidShow) {
            new HomeSiteEvent(HomePage.this.getContext(), HomePage.this, businessInfo).send();
        }

    }

    /**
     * Only notifies the adapter that a page was shown or hidden; it does not change the selection.
     * The index is checked against the number of tabs, so -1 or a page without a tab is ignored.
     */
    private void updateSeletedBusiness(int position, boolean isDidShow) {
        if (position >= 0 && position < mBusinessContainerView.getChildCount()) {
            if (isDidShow) {
                mPagerAdpater.onDidShown(position);
            } else {
                mPagerAdpater.onPageHidden(position);
            }
        }
    }

    /**
     * Pushes a navigation flow before opening the address selection page from the top, and reports
     * the click to both tracking APIs.
     */
    public void forwardSelectAddress() {
        navigator.pushFlow();
        BuryPointApi.onElementClick("app://DMSelectAddressPage?@animate=pushtop&mEnterType=0","home_switch_add/store", "切店/切地址");
        navigator.forward("app://DMSelectAddressPage?@animate=pushtop&mEnterType=0");
        ThrdStatisticsAPI.onEvent(getContext(), "home_address_switch");

        new HomeSiteEvent(HomePage.this.getContext(), HomePage.this, "click_address",StoreManager.getInstance().currentBusiness).send();
    }

    /**
     * The nav bar view acts as this page's action bar.
     */
    @Override
    public View getActionBarView() {
        return mNavBarView;
    }

    /**
     * Set when a search-word event arrives while hidden; onPageDidShown then refreshes the search
     * bar once and clears it.
     */
    private boolean mNeedDealSearchWordEvent;

    /*
     *
     * 1.更换地址或地址变更 2.切换门店
     */
    public void onEventMainThread(BaseEvent event) {
        // Ignores every event while the store is not online. StoreBusinessEvent types: 0 means an
        // address change (nav mode 1, full change, adverts); 1 means a store switch (nav mode 2
        // and full change unless it is a scene change; adverts in both cases); 3 means a full
        // change only; 4 means a partial refresh; 5 means a network error, shown only in front.
        if (!StoreManager.getInstance().isOnline()) {
            return;
        }
        if (event instanceof StoreBusinessEvent) {
            StoreBusinessEvent storeBusinessEvent = (StoreBusinessEvent) event;
            if (storeBusinessEvent.type == 0) {
                if (isPageFront) {
                    updateHomeNavBarView(1);
                } else {
                    updateHomeNavBarType = 1;
                }
                dealChangeBusinessEvent();
                AdvertManager.getInstance().loadAdvert();
            } else if (storeBusinessEvent.type == 1) {

                // A scene change keeps the current pages; only the adverts reload.
                if (!storeBusinessEvent.changeScene) {
                    if (isPageFront) {
                        updateHomeNavBarView(2);
                    } else {
                        updateHomeNavBarType = 2;
                    }
                    dealChangeBusinessEvent();
                }
                AdvertManager.getInstance().loadAdvert();
            } else if (storeBusinessEvent.type == 3) {
                dealChangeBusinessEvent();
            } else if (storeBusinessEvent.type == 4) {
                // In front the partial refresh runs now; otherwise it waits for onPageDidShown.
                if (isPageFront) {
                    updatedBusiness(false);
                } else {
                    mIsNeedUpdateBusiness = true;
                }
            } else if (storeBusinessEvent.type == 5) {
                // The error view is shown only in front; a hidden page gets no flag, so nothing of
                // this event is kept for later.
                if (isPageFront) {
                    showNoNetworkEmptyView();
                }
            }
        } else if (event instanceof RefreshEvent) {
            // When the event asks for it, the search business data is cleared and reloaded.
            RefreshEvent refreshEvent = (RefreshEvent) event;
            if (refreshEvent.needRefresh) {
                SearchBusinessManager.getInstance().clear();
                SearchBusinessManager.getInstance().loadBusinesses();
            }
        } else if ((event instanceof CartUpdateEvent) || (event instanceof CartErrorEvent)) {
            // Cart results are handled only while the home page is the top page. After an add, a
            // success toast is shown when the page type is "6" or the main nav bar has no cart
            // icon; update results and add errors only dismiss the spinner.
            if (getNavigator().getTopPage() instanceof HomePage) {
                if (event instanceof CartUpdateEvent) {
                    // 购物车更新成功
                    CartUpdateEvent updateEvent = (CartUpdateEvent) event;
                    if (updateEvent.type == CartUpdateEvent.TYPE_ADD) {
                        if ("6".equals(updateEvent.pageType) ||
                            Main.getInstance().getNavBarView().getShopcartIcon() == null) {
                            dismissLoadingDialog();
                            ToastUtil.showSuccessToast(getContext(), "\u52a0\u5165\u8d2d\u7269\u8f66\u6210\u529f", 0);
                        }
                    } else if (updateEvent.type == CartUpdateEvent.TYPE_UPDATE) {
                        dismissLoadingDialog();
                    }
                } else {
                    CartErrorEvent errorEvent = (CartErrorEvent) event;
                    if (errorEvent.type == CartUpdateEvent.TYPE_ADD) {
                        dismissLoadingDialog();
                    }
                }
            }
        } else if (event instanceof HomeNavBarEvent) {
            // A nav bar event replaces the shake url; an empty one turns shake handling off.
            DMLog.d(TAG, "Receive HomeNavBarEvent");
            HomeNavBarEvent barEvent = (HomeNavBarEvent) event;
            shakeForwardUrl = barEvent.shakeAction;
            isCloseShowShake = TextUtils.isEmpty(shakeForwardUrl);
        } else if (event instanceof HomeScrollDyEvent) {
            // Duplicate scroll offsets are dropped: the event is ignored when hidden, or when the
            // offset is non-zero, equals the last one and is not forced. An offset of 0 is always
            // applied; for example, 120 followed by 120 skips the second, while 0 is handled each
            // time.
            DMLog.d(TAG, "Receive HomeScrollDyEvent");
            HomeScrollDyEvent scrollEvent = (HomeScrollDyEvent) event;
            int dy = scrollEvent.scrollDy;
            if (!isPageFront ||
                (dy != 0 && dy == mScroolDy && !scrollEvent.forceRefresh)) {
                return;
            }

            // The new offset is stored before the post, because decorateHomePageStyle reads
            // mScroolDy when it runs.
            mScroolDy = dy;
            mNavBarView.setSelectStoreView(mScroolDy == 0, scrollEvent.forceRefresh);
            this.post(new Runnable() {
                @Override
                public void run() {
                    decorateHomePageStyle();
                }
            });
        } else if (event instanceof HomeEnterActionEvent) {
            // In front the enter action runs now; otherwise onPageDidShown posts it on the next
            // show.
            if (isPageFront) {
                performEnterActionIfNeeded();
            } else {
                needEnterActionShown = true;
            }
        } else if (event instanceof SearchWordEvent) {
            if (isPageFront) {
                mNeedDealSearchWordEvent = false;
                mNavBarView.updateSearchBar();// 更新搜索词
            } else {
                mNeedDealSearchWordEvent = true;
            }
        } else if (event instanceof GuideCloseEvent) {
            if (isPageFront) {
                hideGuideView(true);
            }
        } else if (event instanceof GuideAddressEvent) {
            showAddressGuideView();
        } else if (event instanceof NavigationTabSelectEvent) {
            // needChange 1 syncs the float bar to the cached index when they differ, then shows
            // labels or defers them the same way as a tab click.
            NavigationTabSelectEvent naTabSelectEvent = (NavigationTabSelectEvent) event;
            if (naTabSelectEvent.needChange == 1) {
                int index = IndexConfigCache.getInstance().getCurrentIndex();
                if (mNavigationFloorFloatBar.getVisibility() == View.VISIBLE) {
                    if(mNavigationFloorFloatBar.getSelectItem() != index){
                        mNavigationFloorFloatBar.setCurrentTabSelected(index);
                    }
                }
                if (navigationTabIsMoving != null && !navigationTabIsMoving) {
                    refreshNavigationFloorSecondLables(View.VISIBLE);
                    EventBus.getDefault().post(new HomeScrollNavigationTabHeightEvent());
                } else {
                    needShowSecondLables = true;
                }
            }
        } else if (event instanceof NavigationLabelChangeEvent) {
            // Label data for a tab changed; it is shown only when the float bar is visible and
            // still.
            secondLablesDataChange((NavigationLabelChangeEvent) event);
        } else if (event instanceof NavigationLabelGone) {
            // Hides the second-row labels and updates the float tab view.
            if (mNavigationFloorSecondTab.getVisibility() != View.GONE) {
                refreshNavigationFloorSecondLables(GONE);
            }
        } else if (event instanceof NavigationFloorEvent) {
            // tabStatus "1" shows the floating area, and shows the float bar only if the config
            // list is non-empty; pager swiping is then turned off so horizontal gestures reach the
            // bar. Status "2" resets it, hides the bar and labels, and turns swiping back on.
            // Other values do nothing.
            NavigationFloorEvent navigationFloorEvent = ((NavigationFloorEvent) event);
            if (!TextUtils.isEmpty(((NavigationFloorEvent) event).tabStatus)) {
                if (navigationFloorEvent.tabStatus.equals("1")) {
                    //工具栏显示
                    mHomeNavBarAndBusinessRl.setVisibility(VISIBLE);
                    if (mNavigationFloorFloatBar.getVisibility() != View.VISIBLE) {
                        List<IndexConfigPo> configPos = IndexConfigCache.getInstance().getConfigList();
                        if (configPos != null && configPos.size() > 0) {
                            mNavigationFloorFloatBar.setVisibility(View.VISIBLE);
                            mNavigationFloorFloatBar.refreshTabs();
                            mViewPager.setScanScroll(false);
                        }
                    }
                } else if (navigationFloorEvent.tabStatus.equals("2")) {
                    tabReset();
                    if (mNavigationFloorFloatBar.getVisibility() != View.GONE) {

                        mNavigationFloorFloatBar.setVisibility(View.GONE);
                        mViewPager.setScanScroll(true);
                    }
                    if (mNavigationFloorSecondTab.getVisibility() != GONE) {
                        mNavigationFloorSecondTab.setVisibility(GONE);
                    }
                }
            }
        } else if (event instanceof NavigationFloatTabMoveEvent) {
            // Moves and fades the float bar with the list scroll.
            floatTabAnimation((NavigationFloatTabMoveEvent) event);
        } else if (event instanceof NavigationFloatTabMoveStatusEvent) {
            // Tracks whether the float bar is moving; this value gates every later label refresh.
            NavigationFloatTabMoveStatusEvent moveStatusEvent = (NavigationFloatTabMoveStatusEvent) event;
            mNavigationFloorFloatBar.setFloatVisible(moveStatusEvent.isScrolling);
            navigationTabIsMoving = moveStatusEvent.isScrolling;
        }

    }


    /*
     * description :悬浮tab随滚动移动的UI处理
     *
     * @param event --> EventBus传递的event
     */
    private void floatTabAnimation(NavigationFloatTabMoveEvent event) {
        // Two stages. Up to 50dp of scroll the floating area's top margin shrinks by the scroll
        // amount while the tab strip moves up by the same amount; for example, with 50dp = 150px
        // and currentY 40, the margin is 110 and the strip is at -40. Past 50dp, or with no
        // business tab, the margin is 0 and the strip is moved down 50dp.
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) mHomeNavBarAndBusinessRl.getLayoutParams();
        if (event.isNoBusinessTab || event.currentY > AndroidUtil.dp2px(getContext(), 50)) {
            relativeLayoutParams.topMargin = 0;
            mHorizontalScrollView.setTranslationY(AndroidUtil.dp2px(getContext(), 50));
        } else {
            int allHeight = AndroidUtil.dp2px(getContext(), 50) - event.currentY;
            relativeLayoutParams.topMargin = allHeight;
            mHorizontalScrollView.setTranslationY(-event.currentY);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNavigationFloorFloatBar.getLayoutParams();
        // Before endY the bar shrinks from 60dp by up to 8dp and its background fades. For
        // example, currentY 100 and endY 400 give scale 0.25, a height of 60dp minus 2dp, and
        // alpha (0.75 × 255) = 191. When endY is 0 this branch is skipped, so scale never divides
        // by zero.
        if (event.currentY < event.endY) {
            //正常滚动过程 背景/文字 透明度变化
            float scale = (float) event.currentY / (float) event.endY;// --> 滚动的执行度
            int oirgentHeight = AndroidUtil.dp2px(getContext(), 60);
            layoutParams.height = oirgentHeight - AndroidUtil.dp2px(getContext(), 8 * scale);
            int alpha = (int) ((1.0f - scale) * 255);
            alpha = Math.max(0, alpha);//防止负数
            mNavigationFloorFloatBar.getBackground().setAlpha(alpha);
            DMLog.i("floatTabAnimation", "scale=" + scale + " alpha=" + alpha);
            mNavigationFloorFloatBar.updateAllTabs(null, scale);
        } else {
            //最终完全透明效果 文字全部显示
            if (needShowSecondLables) {
                // The final state is where labels deferred during the move are shown; the bar is
                // then 52dp tall with a fully transparent background.
                refreshNavigationFloorSecondLables(View.VISIBLE);
                needShowSecondLables = false;
            }
            layoutParams.height = AndroidUtil.dp2px(getContext(), 52);
            mNavigationFloorFloatBar.getBackground().setAlpha(0);
            mNavigationFloorFloatBar.updateAllTabs(false, -1f);
        }
        mNavigationFloorFloatBar.setLayoutParams(layoutParams);
        mHomeNavBarAndBusinessRl.setLayoutParams(relativeLayoutParams);
    }

    /**
     * Hides the floating area, the float bar and the labels at once, and turns pager swiping back
     * on. The cache check runs after a delay, presumably so that data for the new store has a
     * chance to arrive first.
     */
    private void clearNavigationTabData() {

        mHomeNavBarAndBusinessRl.setVisibility(GONE);
        mNavigationFloorFloatBar.setVisibility(GONE);
        mNavigationFloorSecondTab.setVisibility(GONE);
        mHorizontalScrollView.setTranslationY(0);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                StoreInfo storeInfo = StoreManager.getInstance().currentStore;
                String storeId = IndexConfigCache.getInstance().getStoreId();
                // Runs 200ms later and clears the navigation caches only when they belong to a
                // different store than the current one. A null cached store id means nothing is
                // cached. A null current store also clears them.
                if (storeId != null && (storeInfo == null || !storeId.equals(storeInfo.storeId))) {
                    IndexConfigCache.getInstance().clear();
                    NavigationLabelCache.getInstance().clear();
                }

            }
        }, 200L);

        mViewPager.setScanScroll(true);
    }

    /**
     * Hides the floating area and puts the tab strip back; unlike clearNavigationTabData it keeps
     * the caches and the float bar state.
     */
    private void tabReset() {
        mHomeNavBarAndBusinessRl.setVisibility(GONE);
        mHorizontalScrollView.setTranslationY(0);
    }


    /*
     * description :正常滚动的时候tab下面跟着一行二级标签 数据改变的处理
     *
     * @param NavigationLabelChangeEvent event --> eventBus传递过来的数据
     */
    private void secondLablesDataChange(NavigationLabelChangeEvent event) {
        // Labels only appear under a visible float bar, and only when the bar is known to be
        // still.
        if (mNavigationFloorFloatBar.getVisibility() != VISIBLE) {
            /**
             * 有tab才会显示 否则二级标签保持隐藏状态
             */
            return;
        }

        if (navigationTabIsMoving != null && !navigationTabIsMoving) {
            refreshNavigationFloorSecondLables(View.VISIBLE);
        }

    }

    /**
     * Second-row labels are shown only when the current tab has more than one label; one label or
     * none hides the row. When shown, visibility decides whether the tab view is drawn as
     * expanded. The call does nothing while the float bar is hidden.
     */
    private void refreshNavigationFloorSecondLables(int visibility) {
        if (mNavigationFloorFloatBar.getVisibility() != View.VISIBLE) {
            return;
        }
        int index = IndexConfigCache.getInstance().getCurrentIndex();
        navigationLabelsMap = NavigationLabelCache.getInstance().getTabEvents();
        if (navigationLabelsMap != null && navigationLabelsMap.containsKey(index)
            && navigationLabelsMap.get(index).mlabels != null
            && navigationLabelsMap.get(index).mlabels.size() > 1) {
            NavigationLabelChangeEvent labelChangeEvent = navigationLabelsMap.get(index);
            if (labelChangeEvent == null) {
                mNavigationFloorSecondTab.setVisibility(GONE);
                mNavigationFloorFloatBar.updateTabView(index, false, false);
            } else {
                mNavigationFloorSecondTab.setVisibility(visibility);
                mNavigationFloorSecondTab.setData(labelChangeEvent.mlabels, labelChangeEvent.dateform, labelChangeEvent.mCmsSelcetLabelId, true);
                if(visibility==VISIBLE) {
                    mNavigationFloorFloatBar.updateTabView(index, true, true);
                }else{
                    mNavigationFloorFloatBar.updateTabView(index, false, true);
                }
            }
        } else {
            mNavigationFloorSecondTab.setVisibility(GONE);
            mNavigationFloorFloatBar.updateTabView(index, false, false);
        }
    }

    /**
     * 更新首页(切换门店/切店铺/切店铺地址)
     */
    private void updateHomeNavBarView(int type) {
        // With no current store the search box is shown and the store info is cleared. Otherwise
        // the store decides whether the search box shows, the store tip and the guides are
        // scheduled, and the cart is reloaded. The type argument is not read here.
        StoreInfo storeInfo = StoreManager.getInstance().currentStore;
        if (storeInfo == null) {
            mNavBarView.setNavBarSearchViewVisible(true);
            mNavBarView.updateStoreInfo(null);
        } else {
            mNavBarView.setNavBarSearchViewVisible(storeInfo.isShowSearchBox);
            mNavBarView.updateStoreInfo(storeInfo);
            showSelectStoreNameTips(storeInfo);
            showGuideView();

            CartManager.getInstance(getContext()).getCart(false);// 加载购物车信息
        }
    }

    /**
     * 门店说明,1.2秒后显示
     */
    private void showSelectStoreNameTips(final StoreInfo storeInfo) {
        // Hides the tip at once, then after 1200ms shows it only if the store has several
        // businesses. The store-name text is set only when the other-tips preference is off, so an
        // existing message is left alone.
        mSelectStoreNameTips.setVisibility(GONE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (StoreManager.getInstance().hasMultipleBusinesses()) {
                    mSelectStoreNameTips.setVisibility(View.VISIBLE);
                } else {
                    mSelectStoreNameTips.setVisibility(GONE);
                }
                DMLog.d("store----222");
                if (!PriberixPrefs.isShowOtherTips()) {
                    setSelectStoreNameTips(storeInfo.storeName);
                }
            }
        }, 1200L);
    }

    /**
     * At scroll offset 0 a decorated business shows its header image, sized to the screen width,
     * and the bars become transparent. decorateType 2 uses the light (white text) style; other
     * types use dark. Undecorated businesses, or any scroll away from the top, use the white
     * default. Scrolling away also hides the store tip and clears the tips preference.
     */
    private void decorateHomePageStyle() {
        DMLog.d(TAG, "mScroolDy----" + mScroolDy);
        BusinessInfo currBusinessInfo = StoreManager.getInstance().currentBusiness;
        if (currBusinessInfo == null) {
            return;
        }
        if (mScroolDy == 0) {
            if (currBusinessInfo.isDecorate) { // 需要装修首页,展示装修图片
                mDecorateImageView.setAlpha(1.0f);// 重置装修图片透明度
                mDecorateImageView.setVisibility(VISIBLE);
                // Missing image dimensions fall back to 750 × 282, so the height calculation never
                // works from a zero size.
                if (currBusinessInfo.decorateImageWidth == 0
                    || currBusinessInfo.decorateImageHeight == 0) {// 兼容
                    currBusinessInfo.decorateImageWidth = 750;
                    currBusinessInfo.decorateImageHeight = 282;
                }
                // 计算装修图片的高度
                int realShowWidth = AndroidUtil.getScreenWidth(getContext());
                // The display height comes from ScreenDimens.scaleByRatio given the image's width,
                // its height and the screen width.
                int realShowHeight = ScreenDimens.getInstance().scaleByRatio(
                        currBusinessInfo.decorateImageWidth, currBusinessInfo.decorateImageHeight, realShowWidth);
                setDecorateImageViewLayoutParams(realShowWidth, realShowHeight);
                mDecorateImageView.setNormalImageUrl(currBusinessInfo.decorateImage, realShowWidth, realShowHeight,
                        R.drawable.framework_icon_default);
                resetDecorateImageViewPosition(realShowHeight);// 重置装修图片位置
                mNavBarStatusView.setBackground(null);
                mNavBarView.setBackground(null);
                mHorizontalScrollView.setBackground(null);

                if (currBusinessInfo.decorateType == 2) {
                    mNavBarView.applyStyle(false);
                    setAllTabTextColor(false);
                    setCurrentTabSelected();
                } else {
                    mNavBarView.applyStyle(true);
                    setAllTabTextColor(true);
                    setCurrentTabSelected();
                }
            } else {// 不需要装修首页,不展示装修图片
                mDecorateImageView.setVisibility(GONE);
                decorateHomePageStyleDefault();
            }
            // At the top the store tip is shown again for stores with several businesses.
            if (StoreManager.getInstance().currentStore != null) {
                if (StoreManager.getInstance().hasMultipleBusinesses()) {
                    mSelectStoreNameTips.setVisibility(View.VISIBLE);
                    DMLog.d("store----111");
                    setSelectStoreNameTips(StoreManager.getInstance().currentStore.storeName);
                }
            }
        } else {
            decorateHomePageStyleDefault();
            mSelectStoreNameTips.setVisibility(GONE);
            PriberixPrefs.setShowOtherTips(false);
        }
    }

    /**
     * With the other-tips preference set, a fixed message is shown that can be as wide as the
     * screen minus 20dp. Otherwise the tip reads the store name after a three-character prefix,
     * capped at 110dp wide.
     */
    private void setSelectStoreNameTips(String storeName) {
        if (PriberixPrefs.isShowOtherTips()) {
            mSelectStoreNameTips.setText("门店已换，点击地址可手动切换回去哦~");
            mSelectStoreNameTips.setMaxWidth(AndroidUtil.getScreenWidth(getContext())
                                             - AndroidUtil.dp2px(getContext(), 20));
        } else {
            String format = "当前：%1$s";
            String town = String.format(format, storeName);
            SpannableString spannableString = new SpannableString(town);
            int small = 8;
            int normal = 9;
            // The sizes are in dp because the second argument is true. The prefix format gives
            // exactly three characters before the name, so the 8dp span covers index 0 to 3 and
            // the 9dp span covers the name; an empty name makes the second span empty.
            spannableString.setSpan(new AbsoluteSizeSpan(small, true), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// 前三个字标为small
            spannableString.setSpan(new AbsoluteSizeSpan(normal, true), 3, town.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 从第四个字开始标为normal
            mSelectStoreNameTips.setMaxWidth(AndroidUtil.dp2px(getContext(), 110));
            mSelectStoreNameTips.setText(spannableString);
        }
    }

    /**
     * Calls setLayoutParams only when the size actually changes, which avoids a relayout on every
     * scroll back to the top.
     */
    private void setDecorateImageViewLayoutParams(int realShowWidth, int realShowHeight) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDecorateImageView.getLayoutParams();
        if (layoutParams.width == realShowWidth && layoutParams.height == realShowHeight) {
            return;
        } else {
            layoutParams.width = realShowWidth;
            layoutParams.height = realShowHeight;
            mDecorateImageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 重置装修图片位置
     */
    private void resetDecorateImageViewPosition(int realShowHeight) {
        // Lines up the bottom of the decoration image with the bottom of the header. The height is
        // 52dp when the store's business list size is not 1 (no list counts), plus 47dp with
        // several businesses or 87dp otherwise, plus the status bar. For example, with two
        // businesses and a 24dp status bar: 52+47+24 = 123dp, so a 200dp image gets y = -77dp.
        StoreInfo currBusinessInfo = StoreManager.getInstance().currentStore;
        int height = 0;
        if (currBusinessInfo != null
            && currBusinessInfo.businessTypes != null
            && currBusinessInfo.businessTypes.size() != 1) {
            height = height + AndroidUtil.dp2px(getContext(), 52);
        }
        height = height + (StoreManager.getInstance().hasMultipleBusinesses() ?
                AndroidUtil.dp2px(getContext(), 47) : AndroidUtil.dp2px(getContext(), 87));
        height = height + AndroidUtil.getStatusBarHeight(getContext());
        mDecorateImageView.setY(height - realShowHeight);
    }

    /**
     * White opaque bars with dark text and tabs: the style when no decoration image is shown.
     */
    private void decorateHomePageStyleDefault() {
        mNavBarStatusView.setBackgroundColor(Color.WHITE);
        mNavBarView.setBackgroundColor(Color.WHITE);
        mNavBarView.applyStyle(true);
        mHorizontalScrollView.setBackgroundColor(Color.WHITE);
        setAllTabTextColor(true);
        setCurrentTabSelected();
    }

    /**
     * Transparent bars with white text and tabs, matching decorateType 2.
     */
    private void decorateHomePageStyleWhite() {
        mNavBarStatusView.setBackground(null);
        mNavBarView.setBackground(null);
        mNavBarView.applyStyle(false);
        mHorizontalScrollView.setBackground(null);
        setAllTabTextColor(false);
        setCurrentTabSelected();
    }

    /**
     * In front the full change runs now; otherwise onPageDidShown runs it on the next show.
     */
    private void dealChangeBusinessEvent() {
        if (isPageFront) {
            changeBusiness();
        } else {
            mIsNeedChangeBusiness = true;
        }
    }

    // 重新加载所有楼层
    private void changeBusiness() {
        // The order matters: the old page is told it is hidden, the index is reset to -1, the
        // adapter gets the new business list, the current business is selected, and then the tabs
        // are rebuilt and sized before centring. The spinner is dismissed and navigation data
        // cleared even when there is no current store.
        DMLog.i(TAG, "changeBusiness");
        updateSeletedBusiness(mCurrentPagerPosition, false);
        mCurrentPagerPosition = -1;

        if (StoreManager.getInstance().currentStore != null) {
            mPagerAdpater.updateBusinesses(StoreManager.getInstance().currentStore.businessTypes);
            updateSeletedBusiness(StoreManager.getInstance().currentBusiness, true);
            updateBusinessTab();
            checkTabLayoutVisibleState();
            setCurrentTabInScreenPositionDelayed(500L);
        }

        dismissLoadingDialog();

        clearNavigationTabData();
    }

    // 不重新加载所有楼层
    private void updatedBusiness(boolean isclear) {
        // Reselects the current business and refreshes tab data without rebuilding pages; isclear
        // also clears the navigation float state.
        DMLog.i(TAG, "updatedBusiness");
        if (StoreManager.getInstance().currentBusiness != null) {
            updateSeletedBusiness(StoreManager.getInstance().currentBusiness, false);
            updateBusinessTabPartly(StoreManager.getInstance().currentStore.businessTypes);
        }
        if (isclear) {
            clearNavigationTabData();
        }
    }

    /**
     * Supplies the views of the tapped item under image, title and price keys, as taken from
     * HomePageGotoManager.
     */
    @Override
    public Map<String, Object> magicMoveSet() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("image", HomePageGotoManager.getInstance().getMiddleView());
        map.put("title", HomePageGotoManager.getInstance().getTopView());
        map.put("price", HomePageGotoManager.getInstance().getBottomView());
        return map;
    }

    /**
     * After a successful bind ("isSuccess" equal to "true"), adverts are requested again; any
     * other result does nothing.
     */
    private void showBindDialog() {
        ViewUtils.showBindPhoneDialog(getContext(), navigator, new PageCallback() {
            @Override
            public void callback(Map<String, String> map) {
                if (map.containsKey("isSuccess") && "true".equals(map.get("isSuccess"))) {
                    AdvertManager.getInstance().loadAdvert();// 首页图层，重新请求广告
                }
            }
        });
    }

    /**
     * Uses the last float advert shown. A logged-out user gets the login page when the advert's
     * resourceType is "1"; in every other case the click is reported and the advert resource is
     * opened.
     */
    private void forwardAdvertPage(boolean isLogin) {
        new SuspendedTracker(this).trackSuspendedClick("1", mLastSmallAdvertInfo.name);
        if (!isLogin && "1".equals(mLastSmallAdvertInfo.resourceType)) {
            DMLoginPage.actionToLogin();
        } else {
            BuryPointApi.onElementClick(mLastSmallAdvertInfo.resource, "home_fuceng",
                    "首页_浮层", null, mLastSmallAdvertInfo.clickTrackUrl);
            getNavigator().forward(mLastSmallAdvertInfo.resource);
        }
    }

    /**
     * Adds the store guide only once while its preference is set, 172 × 56dp and 37dp below the
     * status bar. Whether or not it was added, the address guide is then tried.
     */
    private void showGuideView() {
        if (PriberixPrefs.isHomeStoreGuideNeedShow() && mGuideView == null) {
            mGuideView = new HomeStoreGuideView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AndroidUtil.dp2px(getContext(), 172),
                    AndroidUtil.dp2px(getContext(), 56));
            int topMargin = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                topMargin = AndroidUtil.getStatusBarHeight(getContext());
            }
            params.topMargin = AndroidUtil.dp2px(getContext(), 37) + topMargin;
            params.leftMargin = AndroidUtil.dp2px(getContext(), 3);
            addView(mGuideView, params);
            AnimationUtil.fadeInAndFloat(getContext(), mGuideView);
            mGuideView.setGuideListener(new HomeStoreGuideView.GuideListener() {
                @Override
                public void onGuideClick() {
                    hideGuideView(true);
                }
            });
        }
        showAddressGuideView();
    }

    /**
     * Dismissing the store guide clears its preference, and with needShowNext it chains to the
     * scene guide when store switching is on. With no store guide, the scene guide is closed
     * instead. Views are set to GONE and the reference dropped, not removed from the layout.
     */
    private void hideGuideView(boolean needShowNext) {
        if (mGuideView != null) {
            mGuideView.clearAnimation();
            mGuideView.setVisibility(GONE);
            mGuideView = null;
            PriberixPrefs.clearHomeStoreGuideNeedShow();
            if (needShowNext && StoreManager.getInstance().isStoreSwitchOn()) {
                showSceneGuideView();
            }
        } else {
            hideSceneGuideView();
        }
    }

    /**
     * Adds the scene guide at the bottom left, 70dp above the bottom, each time its preference is
     * set.
     */
    private void showSceneGuideView() {
        if (PriberixPrefs.isHomeOnlineSceneGuideNeedShow()) {
            mSceneGuideView = new HomeSceneGuideView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AndroidUtil.dp2px(getContext(), 156),
                    AndroidUtil.dp2px(getContext(), 69));
            params.leftMargin = AndroidUtil.dp2px(getContext(), 3);
            params.bottomMargin = AndroidUtil.dp2px(getContext(), 70);
            params.gravity = Gravity.BOTTOM;
            addView(mSceneGuideView, params);
            AnimationUtil.fadeInAndFloat(getContext(), mSceneGuideView);
            mSceneGuideView.setGuideListener(new HomeSceneGuideView.GuideListener() {
                @Override
                public void onGuideClick() {
                    hideSceneGuideView();
                }
            }, true);
        }
    }

    /**
     * Closing the scene guide clears its preference, so it is not shown again.
     */
    private void hideSceneGuideView() {
        if (mSceneGuideView != null) {
            mSceneGuideView.clearAnimation();
            mSceneGuideView.setVisibility(GONE);
            mSceneGuideView = null;
            PriberixPrefs.clearHomeOnlineSceneGuideNeedShow();
        }
    }

    /**
     * Needs both the locator's guide flag and the preference. The flag is cleared right away, so
     * each time the locator sets it the guide can appear once.
     */
    private void showAddressGuideView() {
        if (StoreAddrLocator.getInstance().guideShown && PriberixPrefs.isHomeAddressGuideNeedShow()) {
            StoreAddrLocator.getInstance().guideShown = false;
            mAddressGuideView = new HomeAddressGuideView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    AndroidUtil.dp2px(getContext(), 187), AndroidUtil.dp2px(getContext(), 56));
            int topMargin = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                topMargin = AndroidUtil.getStatusBarHeight(getContext());
            }
            params.topMargin = AndroidUtil.dp2px(getContext(), 37) + topMargin;
            params.leftMargin = AndroidUtil.dp2px(getContext(), 3);
            addView(mAddressGuideView, params);
            AnimationUtil.fadeInAndFloat(getContext(), mAddressGuideView);
            mAddressGuideView.setGuideListener(new HomeAddressGuideView.GuideListener() {
                @Override
                public void onGuideClick() {
                    hideAddressGuideView();
                }
            });
        }
    }

    /**
     * Closing the address guide clears its preference, so it is not shown again.
     */
    private void hideAddressGuideView() {
        if (mAddressGuideView != null) {
            mAddressGuideView.clearAnimation();
            mAddressGuideView.setVisibility(GONE);
            mAddressGuideView = null;
            PriberixPrefs.clearHomeAddressGuideNeedShow();
        }
    }

    /**
     * Does nothing while shake is off. Otherwise the scan view is tracked, and if a url exists a
     * sound plays (in MainActivity only) before navigating.
     */
    @Override
    public void onForwardShakeUrl() {
        if (isCloseShowShake) {
            return;
        }
        new BarcodeTracker(getContext(), this).trackBarcodeView("1");
        if (!TextUtils.isEmpty(shakeForwardUrl)) {
            if (baseActivity instanceof MainActivity) {
                ((MainActivity) baseActivity).playSoundPool();
            }
            getNavigator().forward(shakeForwardUrl);
        }
    }

    public void onCommandShareSuccess(CommandShareResponsePo result) {
    }

    public void onCommandShareError(int errorCode, String message) {
    }

    /**
     * Ignored for stores that are not online. In front, the coupon and advert dialogs are held for
     * the next show when the privacy flag is set and the user is not new; otherwise they show now.
     * A hidden page always holds them. The privacy flag is then cleared and the float advert is
     * updated.
     */
    @Override
    public void onAdvertSuccess(HomeAdvertPo homeAdvertPo) {
        if (!StoreManager.getInstance().isOnline()) {
            return;
        }
        mHomeAdvertPo = homeAdvertPo;
        if (isPageFront) {
            if (PriberixPrefs.isUserReadPrivacyExactly() && !homeAdvertPo.newUser) {
                mNeedShowHomeCouponAdvertDialog = true;
            } else {
                if (showHomeCouponDialog(homeAdvertPo.coupon)) {
                    showHomeAdvertDialog(homeAdvertPo.largeAdvertInfo);
                }
                mNeedShowHomeCouponAdvertDialog = false;
            }
        } else {
            mNeedShowHomeCouponAdvertDialog = true;
        }
        PriberixPrefs.setUserReadPrivacyExactly(false);
        showHomeAdvertFloatView(homeAdvertPo.smallAdvertInfo);
    }

    /**
     * An advert error clears all advert state and the pending coupon dialog, so later shows find
     * nothing to display.
     */
    @Override
    public void onAdvertError(String errorCode, String errorMsg) {
        if (!StoreManager.getInstance().isOnline()) {
            return;
        }
        mAdvertFloatView.setVisibility(GONE);
        mHomeAdvertPo = null;
        mLastLargeAdvertInfo = null;
        mLastSmallAdvertInfo = null;
        mNeedShowHomeCouponAdvertDialog = false;
    }

    /**
     * showImmediately shows nothing while mHomeAdvertPo is null, that is, before any
     * onAdvertSuccess since the last error.
     */
    public void onEventMainThread(HomeAdvertDialogEvent advertEvent) {
        // Only online-mode events act. With showImmediately the pending flag is cleared and the
        // dialog is requested now; otherwise it waits for onPageDidShown.
        if (advertEvent.onlineMode) {
            if (advertEvent.showImmediately) {
                mNeedShowHomeAdvertDialog = false;
                showHomeAdvertDialog(mHomeAdvertPo != null ? mHomeAdvertPo.largeAdvertInfo : null);
            } else {
                mNeedShowHomeAdvertDialog = true;
            }
        }
    }

    /**
     * Returns false when it opened a coupon dialog and true when there were no coupons, so callers
     * go on to the advert dialog only in the second case.
     */
    private boolean showHomeCouponDialog(StartupCoupon startupCoupon) {
        if (startupCoupon != null && startupCoupon.couponVOList != null
            && startupCoupon.couponVOList.size() > 0) {
            startupCouponDialog = new StartupCouponDialog(getContext());
            startupCouponDialog.setCoupon(startupCoupon);
            startupCouponDialog.show();
            return false;
        }
        return true;
    }

    /**
     * The same advert info, compared with equals, is not shown twice. The dialog opens after
     * 450ms, and only if the home page is still on top; otherwise the pending flag is set.
     */
    private void showHomeAdvertDialog(final HomeAdvertInfo advertInfo) {
        if (advertInfo != null && (mLastLargeAdvertInfo == null || !mLastLargeAdvertInfo.equals(advertInfo))) {
            mLastLargeAdvertInfo = advertInfo;
            ThreadUtils.postOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (getNavigator().getTopPage() instanceof HomePage) {
                        HomeAdvertDialog dialog = new HomeAdvertDialog(getContext());
                        dialog.setAdvertInfo(advertInfo);
                        dialog.show();
                    } else {
                        mNeedShowHomeAdvertDialog = true;
                    }
                }
            }, 450L);
        }
    }

    /**
     * Null hides the float view and forgets the last advert. A new advert resets the view's
     * position, slides the image back if needed, loads it, restarts the 5-second auto-hide and
     * tracks the view. The same advert as before changes nothing.
     */
    private void showHomeAdvertFloatView(HomeAdvertInfo advertInfo) {
        if (advertInfo == null) {
            mLastSmallAdvertInfo = null;
            mAdvertFloatView.setVisibility(GONE);
        } else if (mLastSmallAdvertInfo == null || !mLastSmallAdvertInfo.equals(advertInfo)) {
            mLastSmallAdvertInfo = advertInfo;
            mAdvertFloatView.setVisibility(VISIBLE);
            mAdvertFloatView.resetImageLayoutParams();// 重置浮层位置
            mAdvertFloatView.setTranslationX(0);
            if (mAdvertFloatView.getImageView().getTranslationX() != 0) {
                animatorAdvertView(true);
            }
            mAdvertFloatView.setImageAdvertUrl(advertInfo.resource, advertInfo.showTrackUrl, advertInfo.imageUrl, advertInfo.imageWidth,
                    advertInfo.imageHeight);
            hidePageAdvertView();
            new SuspendedTracker(this).trackSuspendedView("1", advertInfo.name);
        }
    }

    /**
     * Restarts the 5-second timer after which the float advert slides partly off screen.
     */
    private void hidePageAdvertView() {
        mHandler.removeMessages(HIDE_ADVERT_VIEW);
        mHandler.sendEmptyMessageDelayed(HIDE_ADVERT_VIEW, 5000L);
    }

    /**
     * An image at left 0 hides by sliding left, otherwise right, by two thirds of its width; for
     * example, a 180px image moves to -120 or +120. Show returns it to 0 and only animates when it
     * is offset; hide only animates when it is at 0. Showing re-arms the auto-hide.
     */
    private void animatorAdvertView(boolean isShow) {
        int width = mAdvertFloatView.getImageView().getWidth();
        float translationX = mAdvertFloatView.getImageView().getTranslationX();

        ObjectAnimator animator = null;
        if (mAdvertFloatView.getImageView().getLeft() == 0) {
            if (isShow && translationX != 0) {
                animator = ObjectAnimator.ofFloat(mAdvertFloatView.getImageView(), "translationX", translationX, 0);
            } else if (!isShow && translationX == 0) {
                animator = ObjectAnimator.ofFloat(mAdvertFloatView.getImageView(), "translationX", 0, -width * 2 / 3);
            }
        } else {
            if (isShow && translationX != 0) {
                animator = ObjectAnimator.ofFloat(mAdvertFloatView.getImageView(), "translationX", translationX, 0);
            } else if (!isShow && translationX == 0) {
                animator = ObjectAnimator.ofFloat(mAdvertFloatView.getImageView(), "translationX", 0, width * 2 / 3);
            }
        }
        if (animator != null) {
            animator.setDuration(300);
            animator.start();
        }
        if (isShow) {
            hidePageAdvertView();
        }
    }

    /**
     * Activity results go to the adapter page that is current now, so a result is delivered to
     * whichever business is selected when it arrives.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPagerAdpater != null && mViewPager != null) {
            mPagerAdpater.onActivityResult(mViewPager.getCurrentItem(), requestCode, resultCode, data);
        }
    }

    /**
     * Stores the web bridge callback on the adapter page that is current when this is called.
     */
    @Override
    public void setOnActivityResultCallback(DMWebBridge.ActivityResultCallback callback) {
        if (mPagerAdpater != null && mViewPager != null) {
            mPagerAdpater.setActivityResultCallback(mViewPager.getCurrentItem(), callback);
        }
    }

    public void setPayOnActivityResultCallback(PayWebBridge.ActivityResultCallback callback) {
    }

    public void setOnResumeCallback(BluetoothWebBridge.OnResumeCallback callback) {
    }

    /**
     * Reports this page's fixed index among the main pages.
     */
    @Override
    public int getMainPageIndex() {
        return MAIN_INDEX;
    }
}
