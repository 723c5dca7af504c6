/*
 * Shows the coupon screen as a tabbed pager of online, offline and optional notify coupons, filled
 * from a single list request sent each time the page is forwarded to. A successful load rebuilds
 * the tab views, the top banner and the data for the per-tab floating ads, then picks a tab
 * through setEmptyViewState. For a notify coupon, a QR view fetches a code from the server,
 * refetches it when the code times out and polls the server until the code is reported used, using
 * one-shot Timers plus cancellable request controllers. Hiding or pausing the page stops both
 * loops, and showing it again restarts them while a coupon's code is open. initViews must run
 * before any load, because it creates the view list, the adapter and the QR view that the later
 * methods use.
 */
package com.priberix.mine.pages;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.LoadController;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;
import com.priberix.mine.constant.ApiData;
import com.wm.priberix.pages.home.scan.DMScanPage;
import com.wm.priberix.business.http.param.CouponListParams;
import com.wm.priberix.business.http.param.CouponNotifyCodeParams;
import com.wm.priberix.business.http.param.CouponNotifyDistanceParams;
import com.wm.priberix.business.dto.my.CouponInfoAd;
import com.wm.priberix.business.dto.my.CouponInfoBean;
import com.wm.priberix.business.dto.my.CouponInfoNotifyCodeResult;
import com.wm.priberix.business.dto.my.CouponInfoNotifyValidResult;
import com.wm.priberix.business.dto.my.CouponInfoResultList;
import com.wm.priberix.business.dto.my.CouponInfoStoreDistanceResult;
import com.wm.priberix.views.categorypage.CouponListItemNotifyView;
import com.priberix.mine.view.coupon.CouponNotifyQRcodeView;
import com.wm.priberix.views.common.dialog.CouponStoreDialog;
import com.wm.priberix.pages.mine.user.CouponTabNotifyView;
import com.priberix.mine.view.coupon.CouponTabOfflineView;
import com.priberix.mine.view.coupon.CouponTabOnlineView;
import com.priberix.mine.view.mine.CustomViewPager;
import com.wm.priberix.pages.home.advert.HomeAdvertFloatView;
import com.wm.priberix.pages.home.advert.AdvertCallback2;
import com.priberix.mine.view.mine.PagerSlidingTabStrip;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DMCouponPage extends BasePage implements ViewPager.OnPageChangeListener, CustomActionBar.MenuTitleListener {

    private static final String TAG = DMCouponPage.class.getSimpleName();

    /**
     * Fallback polling interval in seconds, used when the server's loopSec is zero or negative. It
     * is multiplied by 1000 before scheduling, so the default wait is 2000 ms.
     */
    private static final int DEF_DELAY_LOOP_VALID = 2;

    private CustomActionBar mActionBar;
    private CustomViewPager mViewPager;
    private PagerSlidingTabStrip mSlidingTabStrip;
    /**
     * The tab titles start with these defaults and are replaced only by non-empty titles from the
     * server. The notify title starts empty, so the third tab appears only once the server
     * supplies a title.
     */
    private String mOnlineTabName = "优惠券";
    private String mOfflineTabName = "商家红包";
    private String mNotifyTabName = "";
    private GAEmptyView mEmptyView;
    private LinearLayout mContentLayout;

    /**
     * Pages backing the adapter in tab order: online, offline, then notify if present. A list
     * index equals a tab position, and the list is cleared and refilled on every successful load.
     */
    private List<View> mViewList;
    private CouponTabItemAdapter tabItemAdapter;
    private CouponTabOnlineView mOnlineCouponView;
    private CouponTabOfflineView mOfflineCouponView;
    private CouponTabNotifyView mNotifyCouponView;

    private GAImageView mTopImg;
    private String mTopAdUrl;

    /**
     * Records whether the latest load was the initial one. setEmptyViewState reads it to choose
     * between fromPageType and currentIndex.
     */
    private boolean initLoad = false;

    /**
     * Tab index to select after an initial load. A value beyond the number of tabs falls back to
     * 0.
     */
    private int fromPageType;
    /**
     * Last tab the user selected, set in onPageSelected. It is used to keep the same tab across a
     * refresh.
     */
    public int currentIndex;

    private HomeAdvertFloatView mFloatOnline;
    private HomeAdvertFloatView mFloatOffline;

    /**
     * One-time guards so each floating ad's image, position and impression event are set up only
     * once. initViews is the only place that resets them.
     */
    private boolean isFloatOnlineInit;
    private boolean isFloatOfflineInit;
    private String onlineJumpUrl;
    private String onlineImgUrl;
    public int onlineImageHeight;
    public int onlineImageWidth;
    private String offlineJumpUrl;
    private String offlineImgUrl;
    public int offlineImageHeight;
    public int offlineImageWidth;

    public static void actionPageIn(final GANavigator navigator) {
        String url = "app://" + DMCouponPage.class.getSimpleName();
        navigator.forward(url);
    }

    public DMCouponPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        // initViews runs here, before onPageDidForwardToMe starts the first load.
        super.onPageInit();
        initViews();
    }

    @Override
    public void onPageDidForwardToMe() {
        // Every forward to this page reloads with initLoad true, so the tab chosen by the source
        // page is selected again.
        super.onPageDidForwardToMe();
        // 加载数据
        loadCouponData(true);
    }

    @Override
    public void onPageWillBeShown() {
        // This and onResume both call onShow, matching the onHide calls in the two hide paths, so
        // the QR loops follow page visibility.
        super.onPageWillBeShown();
        onShow();
    }

    @Override
    public void onPageWillBeHidden() {
        super.onPageWillBeHidden();
        onHide();
    }

    @Override
    public void onResume() {
        super.onResume();
        onShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        onHide();
    }

    // 初始化页面
    private void initViews() {
        mViewList = new ArrayList<View>();
        tabItemAdapter = new CouponTabItemAdapter();
        // The adapter is attached before the tab strip binds to the pager, so the strip reads the
        // same adapter that later notifications update.
        mViewPager.setAdapter(tabItemAdapter);
        mSlidingTabStrip.setViewPager(mViewPager);

        isFloatOnlineInit = false;
        isFloatOfflineInit = false;

        mActionBar.setMenuTitleListener(this);
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                onBackward();
            }
        });
        mTopImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A banner tap navigates only when the last ad supplied a URL.
                if (!TextUtils.isEmpty(mTopAdUrl)) {
                    navigator.forward(mTopAdUrl);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Retry from the failure view repeats an initial load, so the source page's tab is
                // chosen again.
                loadCouponData(true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mSlidingTabStrip.setOnPageChangeListener(this);

        // Created once per page and reused for every notify coupon. onShow and the request
        // callbacks use it without a null check.
        qrcodeView = new CouponNotifyQRcodeView(getContext());
    }

    @Override
    public boolean onEnableBackPressed() {
        // Back presses go through onBackward, so an open QR view is closed before the page is
        // left.
        onBackward();
        return false;
    }

    private void onBackward() {
        // 二维码弹窗消失
        if (qrcodeView != null && qrcodeView.backPressed()) {
            return;
        }
        // 否则回退
        backward();
    }

    @Override
    public void clickMenuTitle() {
        DMLog.d(TAG, "clickMenuTitle");
        // Opens the scan page, passing 1 as its argument.
        DMScanPage.actionPageIn(getNavigator(), 1);

    }

    /**
     * 加载优惠券数据
     *
     * @param initLoad true: 初始加载数据，选中来源页指定的tab
     *                 false: 刷新数据，保持当前选中的tab
     */
    private void loadCouponData(final boolean initLoad) {
        // The flag is stored before the network check, so even the offline failure path records
        // which kind of load was attempted.
        this.initLoad = initLoad;
        // 判断网络
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
            return;
        }

        // One request with argument 0 returns the data for all tabs, the banner and the floating
        // ads together.
        CouponListParams params = new CouponListParams(0);
        RequestManager.getInstance().post(ApiData.CouponListInfo.URL, params.toJsonString(),
                CouponInfoResultList.class, new RequestListener<CouponInfoResultList>() {

                    @Override
                    public void onLoading() {
                        setEmptyViewState(EmptyStatus.LOADING);
                    }

                    @Override
                    public void onSuccess(CouponInfoResultList result) {
                        if (result == null) {
                            setEmptyViewState(EmptyStatus.LOAD_FAILED);
                            return;
                        }
                        // 首先，设置广告内容
                        setAdCouponInfo(result.ad);
                        // 设置各tab标题
                        mViewList.clear();
                        // An empty server title keeps the previous name. A notify title set by an
                        // earlier load therefore survives a later response that omits it.
                        mOnlineTabName = StringUtil.isEmpty(result.couponListTitle) ? mOnlineTabName : result.couponListTitle;
                        mOfflineTabName = StringUtil.isEmpty(result.offLineCouponListTitle) ? mOfflineTabName : result.offLineCouponListTitle;
                        mNotifyTabName = StringUtil.isEmpty(result.notifyCouponListTitle) ? mNotifyTabName : result.notifyCouponListTitle;

                        // 添加在线优惠券页面
                        mOnlineCouponView = new CouponTabOnlineView(getContext());
                        mOnlineCouponView.loadData(DMCouponPage.this, result.coupon,
                                result.useInstructionsTitle, result.useManual, result.couponTabList);
                        mViewList.add(mOnlineCouponView);
                        // 添加线下优惠券页面
                        mOfflineCouponView = new CouponTabOfflineView(getContext());
                        mOfflineCouponView.loadData(DMCouponPage.this, result.offLineCoupon,
                                result.offLineUseInstructionsTitle, result.offLineUseManual);
                        mViewList.add(mOfflineCouponView);
                        // 添加通知优惠券页面 (标题非空才展示tab)
                        if (!StringUtil.isEmpty(mNotifyTabName)) {
                            mNotifyCouponView = new CouponTabNotifyView(getContext());
                            mNotifyCouponView.setData(DMCouponPage.this, result.notifyCouponList,
                                    new CouponListItemNotifyView.CouponItemActionListener() {

                                        @Override
                                        public void onStoresClick(final CouponInfoBean couponInfoBean) {
                                            // 点击查看门店，展示对话框
                                            showNotifyStoresDialog(couponInfoBean);
                                        }

                                        @Override
                                        public void onButtonClick(final CouponInfoBean couponInfoBean) {
                                            // 点击展示二维码，并且拉取数据
                                            showNotifyQrcodeDialog(couponInfoBean);
                                        }
                                    });
                            mViewList.add(mNotifyCouponView);
                        }

                        // 更新界面显示
                        tabItemAdapter.notifyDataSetChanged();
                        mSlidingTabStrip.notifyDataSetChanged();

                        // promotion params
                        onlineJumpUrl = result.onlineFloatUrl;
                        onlineImgUrl = result.onlineFloatImgUrl;
                        onlineImageHeight = result.onlineImageHeight;
                        onlineImageWidth = result.onlineImageWidth;

                        offlineJumpUrl = result.offlineFloatUrl;
                        offlineImgUrl = result.offlineFloatImgUrl;
                        offlineImageHeight = result.offlineImageHeight;
                        offlineImageWidth = result.offlineImageWidth;

                        setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                    }

                    @Override
                    public void onError(String s, String s2) {
                        setEmptyViewState(EmptyStatus.LOAD_FAILED);
                        // The second error string from the listener is shown as a toast.
                        ToastUtil.showAlertToast(getContext(), s2, 0);
                    }
                });
    }

    // 显示通知券二维码
    private CouponNotifyQRcodeView qrcodeView;
    /**
     * Coupon whose QR code is currently open, or null after the view is hidden. onShow uses it to
     * resume the loops, and a confirmed use marks it.
     */
    private CouponInfoBean showCoupon;

    /**
     * Opens the code for one coupon. Retry and the first fetch both show the loading dialog, while
     * the timer-driven refreshes do not.
     */
    private void showNotifyQrcodeDialog(final CouponInfoBean couponInfoBean) {
        showCoupon = couponInfoBean;
        qrcodeView.setOpListener(new CouponNotifyQRcodeView.OpListener() {

            @Override
            public void onRetry() {
                getQrcodeNet(couponInfoBean.couponCode, true);
            }

            @Override
            public void onHide() {
                // Hiding the QR view stops both loops and clears showCoupon, so a later onShow
                // does not restart them.
                stopLoopAll();
                showCoupon = null;
            }
        });
        getQrcodeNet(couponInfoBean.couponCode, true);
    }

    // 页面显示和隐藏时，二维码状态
    private void onShow() {
        // show:当二维码显示状态时
        if (qrcodeView.loopWhenShow()) {
            if (showCoupon != null) {
                getQrcodeNet(showCoupon.couponCode, true);
            }
        }
    }

    private void onHide() {
        // hide:去除所有的loop
        stopLoopAll();
    }

    // 循环:请求控制器
    private Timer mTimerLoopCode;
    private Timer mTimerLoopValid;
    private LoadController loopCodeController;
    private LoadController loopValidController;
    private int timeoutCodeSec;
    private int loopValidSec;

    /**
     * 获取二维码数据
     *
     * @param couponCode 券编码
     */
    private void getQrcodeNet(final String couponCode, final boolean showLoading) {
        // 首先清除二维码循环
        stopLoopAll();

        CouponNotifyCodeParams params = new CouponNotifyCodeParams(couponCode);
        loopCodeController = RequestManager.getInstance().post(ApiData.CouponListInfo.URL_COUPON_NOTIFY_GENCODE, params.toJsonString(),
                CouponInfoNotifyCodeResult.class, new RequestListener<CouponInfoNotifyCodeResult>() {
                    @Override
                    public void onLoading() {
                        // showLoading is false only for the timeout refresh, so a background
                        // refresh shows no dialog.
                        if (showLoading) {
                            showLoadingDialog();
                        }
                    }

                    @Override
                    public void onSuccess(CouponInfoNotifyCodeResult result) {
                        dismissLoadingDialog();
                        if (!StringUtil.isEmpty(result.qrcode)) {
                            // If showCoupon was cleared while the request was in flight, the code
                            // is shown with an empty name.
                            String couponName = showCoupon != null ? showCoupon.frontDisplayName : "";
                            qrcodeView.showQrcode(DMCouponPage.this, result.qrcode, couponName, result);
                            // 获取超时时间
                            timeoutCodeSec = result.codeTimeoutSec;
                            loopValidSec = result.loopSec;
                            // For example, a codeTimeoutSec of 60 schedules a silent refetch after
                            // 60000 ms. A value of zero or less means the code is never refreshed
                            // automatically.
                            if (timeoutCodeSec > 0) {
                                startLoopCode(couponCode, timeoutCodeSec * 1000);
                            }

                            // A loopSec of 0 becomes 2, giving a 2000 ms wait between status
                            // checks.
                            if (loopValidSec <= 0) {
                                loopValidSec = DEF_DELAY_LOOP_VALID;
                            }
                            // The first status check is sent immediately. Only the following
                            // checks wait on the timer.
                            getCodeValidNet(couponCode);
                        } else {
                            // A response without a qrcode is treated the same as a request error.
                            qrcodeView.showFail(DMCouponPage.this);
                        }
                    }

                    @Override
                    public void onError(String s, String s2) {
                        dismissLoadingDialog();
                        qrcodeView.showFail(DMCouponPage.this);
                    }
                });
    }

    /**
     * 二维码获取成功后，轮询查询二维码的状态
     *
     * @param couponCode 券编码
     */
    private void getCodeValidNet(final String couponCode) {
        // Clears any pending poll before sending, so only one status chain exists at a time.
        stopLoopValid();
        CouponNotifyCodeParams params = new CouponNotifyCodeParams(couponCode);
        loopValidController = RequestManager.getInstance().post(ApiData.CouponListInfo.URL_COUPON_NOTIFY_CHECK_USED, params.toJsonString(),
                CouponInfoNotifyValidResult.class, new RequestListener<CouponInfoNotifyValidResult>() {
                    @Override
                    public void onLoading() {
                        // 轮询时不显示loading
                    }

                    @Override
                    public void onSuccess(CouponInfoNotifyValidResult result) {
                        // Code used: show success and stop both loops, including the pending code
                        // refresh.
                        if (result.success) {
                            // 成功后停止二维码的获取
                            qrcodeView.showSuccess(DMCouponPage.this);
                            stopLoopAll();
                            // 本地标记为已使用，然后更新列表
                            if (showCoupon != null) {
                                // The coupon is marked used locally and the notify list is
                                // redrawn, with no reload from the server.
                                showCoupon.localNotifyMarkUsed = true;
                                mNotifyCouponView.refresh();
                            }
                        } else {
                            // Not used yet: the next check is scheduled only after this response.
                            // The effective interval is therefore loopSec seconds plus the request
                            // time.
                            startLoopValid(couponCode, loopValidSec * 1000);
                        }
                    }

                    @Override
                    public void onError(String s, String s2) {
                        // 错误码为-1时继续轮询
                        if ("-1".equals(s)) {
                            startLoopValid(couponCode, loopValidSec * 1000);
                            return;
                        }
                        // 否则失败后刷新界面
                        refreshNotifyList();
                        if (!StringUtil.isEmpty(s2)) {
                            ToastUtil.showAlertToast(getContext(), s2, 0);
                        }
                    }
                });
    }

    // 失败后刷新界面
    private void refreshNotifyList() {
        // Closes the QR view, then runs a refresh load (initLoad false), so the selected tab is
        // preserved.
        qrcodeView.hide();
        loadCouponData(false);
    }


    // 开启loop code:二维码超时后重新获取
    private void startLoopCode(final String couponCode, int delayMill) {
        // A new Timer is created for each scheduling, with a single delayed run and no period. The
        // next cycle is scheduled by the getQrcodeNet it triggers.
        mTimerLoopCode = new Timer();
        mTimerLoopCode.schedule(new TimerTask() {
            @Override
            public void run() {
                getQrcodeNet(couponCode, false);
            }
        }, delayMill);
    }

    // 开启loop valid:隔几秒查询一次二维码状态
    private void startLoopValid(final String couponCode, int delayMill) {
        // One-shot delay, like startLoopCode. Repetition comes from getCodeValidNet rescheduling
        // itself after each response that is not a confirmed use.
        mTimerLoopValid = new Timer();
        mTimerLoopValid.schedule(new TimerTask() {
            @Override
            public void run() {
                getCodeValidNet(couponCode);
            }
        }, delayMill);
    }

    // 停止所有loop
    private void stopLoopAll() {
        stopLoopCode();
        stopLoopValid();
    }

    private void stopLoopCode() {
        if (mTimerLoopCode != null) {
            // The Timer is cancelled and nulled so the next startLoopCode begins fresh. The
            // controller reference is kept but cancelled.
            mTimerLoopCode.cancel();
            mTimerLoopCode = null;
        }
        if (loopCodeController != null) {
            loopCodeController.cancel();
        }
    }

    private void stopLoopValid() {
        if (mTimerLoopValid != null) {
            mTimerLoopValid.cancel();
            mTimerLoopValid = null;
        }
        if (loopValidController != null) {
            loopValidController.cancel();
        }
    }

    // 显示通知券门店列表
    private void showNotifyStoresDialog(final CouponInfoBean couponInfoBean) {
        // Asks the server for distances to the coupon's limited stores. The dialog opens only when
        // at least one store comes back, and loading and errors produce no feedback.
        CouponNotifyDistanceParams params = new CouponNotifyDistanceParams(couponInfoBean.limitStoreDisplayList, couponInfoBean.calcDistance);
        RequestManager.getInstance().post(ApiData.CouponListInfo.URL_COUPON_NOTIFY_STORE_DIST, params.toJsonString(),
                CouponInfoStoreDistanceResult.class, new RequestListener<CouponInfoStoreDistanceResult>() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onSuccess(CouponInfoStoreDistanceResult result) {
                        if (result.storeDistanceList != null && result.storeDistanceList.size() > 0) {
                            new CouponStoreDialog(getContext(), result.storeDistanceList, couponInfoBean.notifyStoresTitle).show();
                        }
                    }

                    @Override
                    public void onError(String s, String s2) {

                    }
                });


    }

    // 设置优惠券空白view状态,加载中/成功/失败
    private void setEmptyViewState(EmptyStatus state) {
        // Switches between the loading, content and failure layouts. The content layout is hidden
        // whenever the empty view is shown.
        switch (state) {
            case LOADING:
                // 加载中
                mContentLayout.setVisibility(View.GONE);
                mEmptyView.showProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                break;
            case LOAD_SUCCESS:
                // 加载成功
                mContentLayout.setVisibility(View.VISIBLE);
                // Example: after an initial load with fromPageType 2 but only two tabs, getCount
                // is 2, so position becomes 0.
                int position = initLoad ? fromPageType : currentIndex;
                position = (position >= tabItemAdapter.getCount()) ? 0 : position;
                mViewPager.setCurrentItem(position);

                // Called directly because setCurrentItem to the tab already showing may not fire
                // onPageSelected, and the floating ads and tab title still need updating.
                updateGetCouponImg(position);
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                // 加载失败
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                // The failure state shows the network error image, the retry button and the retry
                // text.
                mEmptyView.setImage(R.drawable.common_ic_empty_network_error);
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setSubContentVisible(View.GONE);
                mEmptyView.setPbText(getString(R.string.collection_load_error_label));
                mContentLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * A null ad hides the banner. Otherwise the URL is stored even when the image URL is empty,
     * and the click handler checks the URL itself.
     */
    private void setAdCouponInfo(CouponInfoAd ad) {
        DMLog.d(TAG, "Ad info: " + ad);
        if (ad == null) {
            mTopImg.setVisibility(View.GONE);
            return;
        }

        // 更新URL
        mTopAdUrl = ad.url;
        // 更新视图
        if (!StringUtil.isEmpty(ad.imgUrl)) {
            showTopAdImgState(true);
            mTopImg.setNormalImageUrl(ad.imgUrl);
        } else {
            showTopAdImgState(false);
            mTopImg.setVisibility(View.GONE);
        }
    }

    private void showTopAdImgState(boolean show) {
        if (show) {
            // The entrance animation is reloaded and replayed on every successful load that has a
            // banner image.
            Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.mine_anim_view_translate_alpha_animtion_1);
            mTopImg.setVisibility(View.VISIBLE);
            mTopImg.startAnimation(operatingAnim);
        } else {
            mTopImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // 设置当前页面索引
        currentIndex = position;

        // 设置提示图片的展示/隐藏
        updateGetCouponImg(position);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    private void updateGetCouponImg(int position) {
        // Both floating ads are hidden first, so at most one shows: online on tab 0, offline on
        // tab 1, and none on the notify tab.
        mFloatOnline.setVisibility(View.GONE);
        mFloatOffline.setVisibility(View.GONE);
        if (position == 0) {
            if (!StringUtil.isEmpty(onlineImgUrl)) {
                // update: first show
                if (!isFloatOnlineInit) {
                    isFloatOnlineInit = true;
                    BuryPointApi.onElementImpression(onlineJumpUrl, "coupon_fuceng_online", "我的优惠券_浮层_线上");
                    // update: view
                    mFloatOnline.setImageAdvertUrl(onlineImgUrl, onlineImageWidth, onlineImageHeight);
                    // update: position
                    int margin = AndroidUtil.dp2px(getContext(), 48) + AndroidUtil.dp2px(getContext(), 80);
                    mFloatOnline.setImageMarginBottom(margin);
                    mFloatOnline.setImageGravity(Gravity.RIGHT + Gravity.BOTTOM);
                }

                // update: listener(jump)
                mFloatOnline.setCallBack(new AdvertCallback2() {
                    @Override
                    public void onComplete() {
                        // bury
                        BuryPointApi.onElementClick(onlineJumpUrl, "coupon_fuceng_online", "我的优惠券_浮层_线上");
                        // jump
                        if (!StringUtil.isEmpty(onlineJumpUrl)) {
                            navigator.forward(onlineJumpUrl);
                        }

                    }
                });

                mFloatOnline.setVisibility(View.VISIBLE);
            }
        } else if (position == 1) {
            if (!StringUtil.isEmpty(offlineImgUrl)) {
                // update: first show
                if (!isFloatOfflineInit) {
                    isFloatOfflineInit = true;
                    BuryPointApi.onElementImpression(offlineJumpUrl, "coupon_fuceng_offline", "我的优惠券_浮层_线下");
                    // update: view
                    mFloatOffline.setImageAdvertUrl(offlineImgUrl, offlineImageWidth, offlineImageHeight);
                    // update: position
                    int margin = AndroidUtil.dp2px(getContext(), 48) + AndroidUtil.dp2px(getContext(), 80);
                    mFloatOffline.setImageMarginBottom(margin);
                    mFloatOffline.setImageGravity(Gravity.RIGHT + Gravity.BOTTOM);
                }

                // update: listener(jump)
                mFloatOffline.setCallBack(new AdvertCallback2() {
                    @Override
                    public void onComplete() {
                        // bury
                        BuryPointApi.onElementClick(offlineJumpUrl, "coupon_fuceng_offline", "我的优惠券_浮层_线下");
                        // jump
                        if (!StringUtil.isEmpty(offlineJumpUrl)) {
                            navigator.forward(offlineJumpUrl);
                        }

                    }
                });
                mFloatOffline.setVisibility(View.VISIBLE);
            }
        }
        // Sets the page's tab title and a 1-based tab id string. For example, position 2 gives the
        // notify title and id "3".
        if (position == 0) {
            pageTabTitle = mOnlineTabName;
        } else if (position == 1) {
            pageTabTitle = mOfflineTabName;
        } else if (position == 2) {
            pageTabTitle = mNotifyTabName;
        }
        pageTabId = (position + 1) + "";
    }

    /**
     * Serves the pages straight from mViewList. Any position from 2 up gets the notify title.
     */
    class CouponTabItemAdapter extends PagerAdapter {

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return mOnlineTabName;
            } else if (position == 1) {
                return mOfflineTabName;
            } else {
                return mNotifyTabName;
            }

        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view now stored at this position in mViewList.
            container.removeView(mViewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE: 数据刷新时重建所有页面
            return -2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, as returned by instantiateItem.
            return view == object;
        }
    }
}
