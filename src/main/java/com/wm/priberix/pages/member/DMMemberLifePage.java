/*
 * Runs a member-life screen: a pull-to-zoom list whose header holds a login or logged-out member
 * card, an animated weather layer and an optional sign-in/coupon entry row, with content floors
 * below it, a custom action bar that fades in on scroll, and a draggable floating advert. Two
 * requests feed it. loadBusinessData fills the list adapter, and loadMemberLifeData fills the
 * header, the weather text, the header images and the advert. Each show restores the scroll
 * position and reloads member data, and it reloads business data only on the first show or when a
 * flag asks for it. EventBus events only set flags or fetch counts, and onPageDidShown acts on
 * those flags. The header background is scaled and blurred on a background executor, and the
 * result goes back to the main thread through mHandler.
 */
package com.wm.priberix.pages.member;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieResult;
import com.priberix.appframework.base.ThreadUtils;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.gacommon.common.PageCallback;
import com.priberix.garouter.navigator.GANavigator;
import com.facebook.drawee.drawable.ScalingUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wm.priberix.R;
import com.wm.priberix.views.media.base.VideoPlayerManager;
import com.wm.priberix.business.constants.EmptyStatus;
import com.wm.priberix.business.data.CidUtils;
import com.wm.priberix.business.dto.MemberAllCountPo;
import com.wm.priberix.business.dto.MemberLifePo;
import com.wm.priberix.business.dto.MemberSingleCountPo;
import com.wm.priberix.business.dto.UpvoteCountPo;
import com.wm.priberix.business.dto.WeatherInfoPo;
import com.wm.priberix.business.dto.homepage.HomePagePo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.PageConfigPo;
import com.wm.priberix.business.dto.my.RespFloatData;
import com.wm.priberix.business.track.ActionBarProvider;
import com.wm.priberix.business.track.handler.AdvertTracker;
import com.wm.priberix.business.track.handler.ClickTracker;
import com.wm.priberix.business.track.handler.CmsUpHandler;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.business.event.CMSUpEvent;
import com.wm.priberix.business.event.HomeVideoAdvertFloorEvent;
import com.priberix.framework.module.event.LoginActionEvent;
import com.wm.priberix.business.event.RefreshHomeAdapterEvent;
import com.wm.priberix.business.event.StoreBusinessEvent;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.HttpRequestManager;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.http.api.Api;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.MemberAllCountParam;
import com.wm.priberix.business.http.param.MemberCountParam;
import com.wm.priberix.business.http.param.VipLifeParam;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.BackgroundExecutor;
import com.wm.priberix.business.util.BitmapScaler;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.business.util.ListViewHelper;
import com.wm.priberix.business.util.LogUtils;
import com.wm.priberix.business.util.LottieAssetLoader;
import com.wm.priberix.business.util.ScreenAdapter;
import com.wm.priberix.business.util.ScrollStateManager;
import com.wm.priberix.business.util.image.ImageLoader;
import com.wm.priberix.business.util.image.blur.BitmapBlurUtil;
import com.wm.priberix.pages.home.HomeListAdapter;
import com.wm.priberix.pages.home.advert.AdvertCallback;
import com.wm.priberix.pages.home.advert.AdvertDragListener;
import com.wm.priberix.pages.home.advert.HomeAdvertFloatView;
import com.wm.priberix.pages.home.storeaddr.manager.StoreAddressManager;
import com.wm.priberix.pages.main.MainBasePage;
import com.wm.priberix.pages.member.view.MemberLifeAnimatorView;
import com.wm.priberix.pages.member.view.MemberLifeEnterView;
import com.wm.priberix.pages.member.view.MemberLifeLoginView;
import com.wm.priberix.pages.member.view.MemberLifeUnloginView;
import com.wm.priberix.pages.mine.user.DMLoginPage;
import com.wm.priberix.views.common.EmptyView;
import com.wm.priberix.views.homepage.HomePageListItemVideoAdvertFloor;
import com.wm.priberix.views.homepage.MagicMoveDataProvider;
import com.wm.priberix.views.media.base.NCVideoPlayerHomeFloorController;
import com.wm.priberix.views.zoom.PullToZoomBase;
import com.wm.priberix.views.zoom.PullToZoomListView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：会员生活页面
 */
@NBSInstrumented
public class DMMemberLifePage extends MainBasePage implements ActionBarProvider {

    /**
     * Log tag for the header scroll debug output.
     */
    public static final String TAG = DMMemberLifePage.class.getSimpleName();

    /**
     * Message code handled by mHandler. The obj carries the blurred BitmapDrawable built in
     * setZoomHeaderViewAndActionBarBg.
     */
    public static final int BLUR_ACTION_BAR = 1000;//模糊ActionBar背景

    /**
     * Message code sent with a 5 second delay by hidePageAdvertView. mHandler then slides the
     * advert partly off screen.
     */
    public static final int HIDE_ADVERT_VIEW = 2000;//隐藏广告位

    /**
     * Captured only on the first successful business load. It feeds getPageTitle and the page name
     * passed to the CMS handler, and it stays null until then.
     */
    private PageConfigPo pageConfigPo;
    /**
     * May be assigned from outside before onPageInit, which unescapes it. If it is still empty
     * when loadBusinessData runs, a default built from the store and city ids replaces it.
     * getPageRequestUrl and the CMS handler report it.
     */
    public String requestUrl;

    /**
     * Kept hidden until a successful business load or the LOAD_SUCCESS state makes it visible.
     * setEmptyViewState hides it again at the start of every state change.
     */
    private PullToZoomListView mMemberLifeListView;
    private HomeListAdapter mListAdapter;
    /**
     * Inflated with no parent in onPageInit and attached only after a business response with
     * floors.
     */
    private View mFooterView;
    private TextView mFooterViewWeatherDesc;

    private MemberLifeAnimatorView mHeaderAnimatorView;//头部气象动画资源
    private MemberLifeUnloginView mHeaderUnLoginView;//未登录头部
    private MemberLifeLoginView mHeaderLoginView;//已登录头部
    private MemberLifeEnterView mHeaderEntryView;//底部签到入口和优惠券入口的容器
    /**
     * Starts true, so the first header sizing reserves room for the entry row. Each member
     * response replaces it. changeActionBarAlpha also reads it to pick the fade distance.
     */
    private boolean mHasBottomEntry = true;//是否显示签到入口标识
    private MemberLifeZoomHeaderView mZoomHeaderView;
    private EmptyView mEmptyView;

    private LinearLayout mCustomActionBar;//自定义 ActionBar
    private LottieAnimationView mLottieAnimationView;
    private View mAnimatorCustomActionBar;//渐变 ActionBar
    private View mActionBarPlaceView;//占位View，因为沉浸式效果需要上移ActionBar
    private NetImageView mActionBarUserAvater;//头像
    private TextView mActionBarUserLevelName;//会员等级名称
    private TextView mActionBarLoginState;//登录/未登录
    private NetImageView mActionBarWeatherImage;//当前天气图片
    private TextView mActionBarWeatherDesc;//当前天气描述
    private TextView mActionBarTitle;//ActionBar标题

    private HomeAdvertFloatView mAdvertFloatView;//会员生活页面的广告位
    /**
     * URL of the advert image now shown. A response with the same URL leaves the view and exposure
     * tracking untouched. It is set to null whenever the advert is hidden, so that the same URL
     * shows again later.
     */
    private String mAdvertImageUrl;
    /**
     * Latest advert data, read by the click callback for its target url and its tracking name.
     */
    private RespFloatData mAdvertFloatData;

    public DMMemberLifePage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        // Exposes the custom bar container through the ActionBarProvider contract.
        return mCustomActionBar;
    }

    @Override
    public void onPageInit() {
        // The order matters here. setStatusViewHeight sizes the action bar views before anything
        // is drawn, and requestUrl is unescaped before any load can use it.
        super.onPageInit();
        // Light status bar text for the dark zoom header behind it.
        setStatusBarDarkFont(false);
        // Subscribes onEventMainThread. onPageDestroy undoes this, and every event after that
        // point is ignored.
        EventBus.getDefault().register(this);

        setStatusViewHeight();

        //解码业务数据请求地址
        requestUrl = UrlEncoder.unescape(requestUrl);
        //下拉超过该偏移量时触发刷新
        triggerTranslationY = DensityUtil.dp2px(getContext(), 50);
        // Default header background, used until a downloaded image replaces it. A failed download
        // decodes it again. onPageDestroy recycles whichever bitmap is current.
        mBottomBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_member_life_zoom_head_bg);
        // The list stays hidden until floors arrive. Zoom is enabled now, but any
        // setEmptyViewState call disables it until LOAD_SUCCESS.
        mMemberLifeListView.setVisibility(View.GONE);
        mMemberLifeListView.setParallax(false);
        mMemberLifeListView.setZoomEnabled(true);
        mListAdapter = new HomeListAdapter(getContext());
        // The footer carries the weather slogan that handleMemberLife writes into
        // mFooterViewWeatherDesc.
        mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.member_life_footer_view, null);
        mFooterViewWeatherDesc = (TextView) mFooterView.findViewById(R.id.footer_weather_desc);
        mMemberLifeListView.setAdapter(mListAdapter);

        //初始化头部view
        View headerView = mMemberLifeListView.getHeaderView();
        // These four views live inside the list's header, so the pull branch of onHeaderScroll can
        // move them together with the stretch.
        mHeaderAnimatorView = (MemberLifeAnimatorView) headerView.findViewById(R.id.member_life_animator_view);
        mHeaderUnLoginView = (MemberLifeUnloginView) headerView.findViewById(R.id.member_life_unlogin_view);
        mHeaderLoginView = (MemberLifeLoginView) headerView.findViewById(R.id.member_life_login_view);
        mHeaderEntryView = (MemberLifeEnterView) headerView.findViewById(R.id.header_main_enter_view);

        // A tap on the logged-out card starts the login flow through onClickLogin.
        mHeaderUnLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onClickLogin();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        //下拉释放后刷新数据
        mZoomHeaderView = (MemberLifeZoomHeaderView) mMemberLifeListView.getZoomView();
        mMemberLifeListView.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener() {
            @Override
            public void onPullZoom(int scrollValue) {

            }

            @Override
            public void onPullRelease() {
                // pullMaxTranslationY holds the deepest pull seen during this gesture. Only a pull
                // deeper than 50dp reloads, and the value is reset so the next gesture starts from
                // zero. For example, at density 3 a pull to 200px (more than 150px) reloads after
                // 400 ms, while a pull to 90px only hides the loader.
                if (pullMaxTranslationY > triggerTranslationY) {
                    pullMaxTranslationY = 0;
                    // Both loads start after 400 ms. loadBusinessData's callbacks later hide the
                    // loader, whether the request succeeds or fails.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadBusinessData();
                            loadMemberLifeData();
                        }
                    }, 400);

                } else {
                    // On a shallow pull pullMaxTranslationY is not reset. It is at most
                    // triggerTranslationY, so it cannot pass the strict check on the next release
                    // by itself.
                    hideLottieAnimationView(true);
                }

            }
        });

        //监听HeaderView滚动事件，在滚动的时候改变CustomActionBar
        mMemberLifeListView.setOnScrollListener(new PullToZoomListView.OnScrollListener() {
            @Override
            public void onHeaderScroll(float scrollY) {
                LogUtils.debug(TAG, "mHeaderView :" + scrollY);

                // Positive scrollY means the list has scrolled up over the header, so the bar
                // fades in. Negative scrollY means the header is being pulled down and stretched.
                if (scrollY == 0) {
                    changeActionBarAlpha(0.0F);
                } else if (scrollY > 0) {
                    changeActionBarAlpha(scrollY);
                } else if (scrollY < 0) {

                    // During a pull, each header child is pushed down by the same distance, so it
                    // rides along with the stretched zoom background.
                    float translationY = Math.abs(scrollY);
                    // Called on every scroll frame past the threshold. showLottieAnimationView
                    // ignores calls while the loader is already animating.
                    if (translationY > triggerTranslationY) {
                        showLottieAnimationView();
                    }
                    // Keeps the maximum for onPullRelease. The value is in px, the same unit as
                    // triggerTranslationY.
                    if (translationY > pullMaxTranslationY) {
                        pullMaxTranslationY = translationY;
                    }

                    //设置升起来的动画
                    mHeaderAnimatorView.setTranslationY(Math.abs(scrollY));

                    //设置未登录View不动
                    mHeaderUnLoginView.setTranslationY(Math.abs(scrollY));
                    mHeaderLoginView.setTranslationY(Math.abs(scrollY));

                    //设置固定不动的View
                    mHeaderEntryView.setTranslationY(Math.abs(scrollY));
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Publishes the scroll state to a shared singleton for code elsewhere that checks
                // it.
                ScrollStateManager.getInstance().setScrollState(scrollState);
                // When idle, the code saves the position, manages video on wifi only, and resumes
                // image loading. During any scroll, image loading is paused.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // These two values are what onPageDidShown passes to setSelectionFromTop to
                    // restore the position.
                    mFirstItem = absListView.getFirstVisiblePosition();
                    if (absListView.getChildAt(0) != null) {
                        mFirstItemTop = absListView.getChildAt(0).getTop();
                    }
                    if (DensityUtil.isWifiConnected(getContext())) {//仅wifi
                        int firstVisibleItem = absListView.getFirstVisiblePosition();
                        // getChildAt indexes visible rows from 0, so count is the number of rows
                        // now on screen.
                        int count = absListView.getLastVisiblePosition() - firstVisibleItem + 1;

                        // This runs only when the second visible row is a video floor. That row
                        // plays, and every other visible video floor pauses. For example, with
                        // video floors at rows 1 and 3, row 1 plays and row 3 pauses.
                        if (absListView.getChildAt(1) instanceof HomePageListItemVideoAdvertFloor) {
                            for (int i = 0; i < count; i++) {
                                android.view.View childView = absListView.getChildAt(i);
                                if (childView instanceof HomePageListItemVideoAdvertFloor) {
                                    if (i == 1) {
                                        ((HomePageListItemVideoAdvertFloor) childView).videoController.play();
                                    } else {
                                        ((HomePageListItemVideoAdvertFloor) childView).videoController.pause();
                                    }
                                }
                            }
                        }
                        // The check looks for any visible video floor, not the floor that owns the
                        // controller. If none is on screen, the controller received from
                        // HomeVideoAdvertFloorEvent is paused and dropped.
                        if (mController != null) {
                            boolean visible = false;
                            for (int i = 0; i < count; i++) {
                                if (absListView.getChildAt(i) instanceof HomePageListItemVideoAdvertFloor) {
                                    visible = true;
                                    break;
                                }
                            }
                            if (!visible) {
                                mController.pause();
                                mController = null;
                            }
                        }
                        VideoPlayerManager.getInstance().releaseAll();
                    }
                    mListAdapter.resumeLoad();
                } else {
                    mListAdapter.pauseLoad();
                }
            }

        });

        //设置头部的大小
        setHeaderViewHeight(mHasBottomEntry);

        initPageAdvert();
    }

    //上次下拉滑动到的最大距离
    private float pullMaxTranslationY;

    //触发刷新和显示加载动画的下拉偏移量
    private int triggerTranslationY;//单位px

    //显示下拉刷新小动画
    private void showLottieAnimationView() {
        // The isAnimating guard stops each scroll frame from reloading the composition.
        if (mLottieAnimationView != null && !mLottieAnimationView.isAnimating()) {
            mLottieAnimationView.setVisibility(View.VISIBLE);
            mActionBarTitle.setVisibility(View.GONE);
            // If the asset fails to load, the loader view is still made visible and the title
            // stays hidden, but nothing plays until hideLottieAnimationView runs.
            LottieResult<LottieComposition> composition = LottieAssetLoader.load(getContext(), "lottie/loading/white.zip");
            if (composition != null && composition.getValue() != null) {
                mLottieAnimationView.setComposition(composition.getValue());
                mLottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
                mLottieAnimationView.playAnimation();
            }
        }
    }

    //隐藏小动画
    private void hideLottieAnimationView(boolean needDelay) {
        // true comes from a shallow pull release, so the loader stays on screen briefly. false
        // comes from the load callbacks, once data or an error has arrived.
        if (needDelay) {
            //显示一定的时间后隐藏 lottieAnimationView
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLottieAnimationView.cancelAnimation();
                    mLottieAnimationView.setVisibility(View.GONE);
                    mActionBarTitle.setVisibility(View.VISIBLE);
                }
            }, 400);

        } else {
            mLottieAnimationView.cancelAnimation();
            mLottieAnimationView.setVisibility(View.GONE);
            mActionBarTitle.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // isLoginToBack is set by the login callback or by LoginActionEvent. In that case the list
        // jumps to the top instead of restoring the saved position, and the saved position is
        // zeroed.
        if (isLoginToBack) {
            isLoginToBack = false;
            mFirstItem = 0;
            mFirstItemTop = 0;
            mMemberLifeListView.setSelectionFromTop(mFirstItem, mFirstItemTop);
        } else {
            ListViewHelper.resetPosition(mMemberLifeListView);
            mMemberLifeListView.setSelectionFromTop(mFirstItem, mFirstItemTop);
        }
        // isPageFront gates CMS and video events in onEventMainThread.
        isPageFront = true;
        // Cached so that changeActionBarAlpha can choose the logged-in or logged-out bar content
        // without asking UserManager on every frame.
        isUserLogin = UserManager.getInstance().isLogin();
        checkLoginState(isUserLogin);
        // Floors load on the first show and after a store change or login event. Member data
        // reloads on every show.
        if (isFastLoadPage || needRefreshBusiness) {
            needRefreshBusiness = false;
            loadBusinessData();
        }
        loadMemberLifeData();

        // Set by a RefreshHomeAdapterEvent that is not a praise refresh. Both updateAllCount
        // callbacks clear it, so each key is fetched once.
        if (!TextUtils.isEmpty(needRefreshFloorKey)) {
            updateAllCount(needRefreshFloorKey);
        }

        // The flag comes from onPageDidHidden and is true only if a controller was paused there.
        if (needRestartVideo) {
            needRestartVideo = false;
            restartVideo();
        }
        // The sensor is registered on show and unregistered in onPageDidHidden, so the header
        // animation only listens while the page is visible.
        mHeaderAnimatorView.registerSensor();
    }


    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        isPageFront = false;
        // Stores whether the pause actually happened, so the next show restarts only video that
        // was playing.
        needRestartVideo = pauseVideo();
        mHeaderAnimatorView.unregisterSensor();
    }

    @Override
    public void onResume() {
        // onResume and onPause route through the show and hide handlers, so both lifecycle paths
        // do the same work.
        onPageDidShown();
    }

    @Override
    public void onPause() {
        onPageDidHidden();
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
        // Recycles whichever bitmap is current, either the decoded default or the downloaded
        // image.
        if (mBottomBitmap != null && !mBottomBitmap.isRecycled()) {
            mBottomBitmap.recycle();
        }
    }

    public void loadMemberLifeData() {
        // A tracking report is sent on every member data load, including pull refreshes and
        // retries.
        new ClickTracker(getContext(), this).report();

        // The request is scoped to the current city, store and channel ids.
        VipLifeParam vipLifeParam = new VipLifeParam(CidUtils.getCityId(), CidUtils.getStoreId(), CidUtils.getChannelId());
        HttpRequestManager.getInstance().request(ApiEndpoints.memberApi.vipLife, vipLifeParam.toJsonString(), MemberLifePo.class, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                MemberLifePo memberLifePo = (MemberLifePo) response;
                handleMemberLife(memberLifePo);
            }

            @Override
            public void onLoading() {
            }

            private void handleMemberLife(MemberLifePo memberLifePo) {
                // A null response switches to the EMPTY state, which hides the list and clears the
                // adapter.
                if (memberLifePo != null) {
                    // Cached for the level name in the action bar and the VIP link in
                    // onClickLogin.
                    mMemberLifePo = memberLifePo;

                    mHeaderLoginView.setData(memberLifePo);
                    // The entry row appears if either config exists, and its presence changes the
                    // header height through setHeaderViewHeight.
                    mHasBottomEntry = memberLifePo.signConfig != null || memberLifePo.couponConfig != null;
                    if (mHasBottomEntry) {
                        mHeaderEntryView.setVisibility(View.VISIBLE);
                        mHeaderEntryView.setData(memberLifePo.signConfig, memberLifePo.couponConfig);
                    } else {
                        mHeaderEntryView.setVisibility(View.GONE);
                    }
                    //签到入口和优惠券入口决定头部高度，以及ZoomHeaderView底部区域的高度
                    setHeaderViewHeight(mHasBottomEntry);

                    // The first URL becomes the zoom background, and the rest go to the animator
                    // view. This runs only once per page instance. For example, with three URLs,
                    // index 0 is the background and indexes 1 and 2 are animated. With one URL,
                    // subList(1, 1) is empty.
                    if (memberLifePo.headImages != null && memberLifePo.headImages.size() > 0) {
                        if (isFastDownBitmap) {
                            isFastDownBitmap = false;
                            String bottomHeaderBgUrl = memberLifePo.headImages.get(0);
                            downBottomBitmap(bottomHeaderBgUrl);
                            int size = memberLifePo.headImages.size();
                            mHeaderAnimatorView.setData(memberLifePo.headImages.subList(1, size));
                        }

                    }

                    WeatherInfoPo weatherInfoPo = memberLifePo.weatherInfo;
                    if (weatherInfoPo != null) {
                        mActionBarWeatherImage.setVisibility(View.VISIBLE);
                        mActionBarWeatherDesc.setVisibility(View.VISIBLE);
                        // The weather icon is sized to 24dp square and stretched to fit it.
                        int weatherSize = DensityUtil.dp2px(getContext(), 24);
                        mActionBarWeatherImage.setScaleType(ScalingUtils.ScaleType.FIT_XY);
                        mActionBarWeatherImage.setImageUrl(weatherInfoPo.weatherImg, weatherSize, weatherSize);
                        // The bar shows the weather text on one line and the temperature with °C
                        // on the next.
                        mActionBarWeatherDesc.setText(String.format("%1$s\n%2$s°C", weatherInfoPo.weatherText, weatherInfoPo.temperature));

                        // The footer slogan embeds the temperature in parentheses.
                        String weatherDesc = String.format("平凡生活有温度（%1$s°C）", weatherInfoPo.temperature);
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(weatherDesc);
                        ForegroundColorSpan mainColorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
                        // Characters 0 to 4 are grey, and everything from index 5 to the end takes
                        // the temperature colour.
                        spannableStringBuilder.setSpan(mainColorSpan, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        int weatherColor;
                        try {
                            // For example, "-3" parses to -3, which is at most 0, so the colour is
                            // blue. "25" gives orange. A non-numeric or null temperature makes
                            // parseInt throw, and the catch falls back to orange.
                            int weatherTemp = Integer.parseInt(weatherInfoPo.temperature);
                            if (weatherTemp <= 0) {
                                weatherColor = Color.parseColor("#1A8CF1");
                            } else {
                                weatherColor = getResources().getColor(R.color.color_main_orange);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            weatherColor = getResources().getColor(R.color.color_main_orange);
                        }

                        ForegroundColorSpan weatherColorSpan = new ForegroundColorSpan(weatherColor);
                        spannableStringBuilder.setSpan(weatherColorSpan, 5, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        mFooterViewWeatherDesc.setText(spannableStringBuilder);
                    } else {
                        // Without weather data, the bar's weather views are hidden and the footer
                        // shows the plain slogan with no colour spans.
                        mActionBarWeatherImage.setVisibility(View.GONE);
                        mActionBarWeatherDesc.setVisibility(View.GONE);
                        String weatherDesc = "平凡生活有温度";
                        mFooterViewWeatherDesc.setText(weatherDesc);
                    }
                    if (memberLifePo.floatingLayerData != null) {
                        mAdvertFloatData = memberLifePo.floatingLayerData;
                        // Only a new, non-empty image URL resets the view, slides it back to 0,
                        // shows it, tracks one exposure and starts the 5 second auto-hide
                        // countdown.
                        if (!TextUtils.isEmpty(mAdvertFloatData.imgUrl) && !mAdvertFloatData.imgUrl.equals(mAdvertImageUrl)) {
                            mAdvertImageUrl = mAdvertFloatData.imgUrl;
                            mAdvertFloatView.reset();
                            mAdvertFloatView.setTranslationX(0);
                            mAdvertFloatView.setVisibility(View.VISIBLE);
                            mAdvertFloatView.setImageAdvertUrl(mAdvertFloatData.imgUrl, mAdvertFloatData.imageWidth, mAdvertFloatData.imageHeight);
                            AdvertTracker advertTracker = new AdvertTracker(DMMemberLifePage.this);
                            // The exposure uses slot "22", the same slot used for the click in
                            // initPageAdvert.
                            advertTracker.trackExpose("22", mAdvertFloatData.name);
                            hidePageAdvertView();
                        }
                    } else {
                        // When no advert comes back, the view is hidden and the URL is forgotten,
                        // so a later advert with the same image shows again.
                        mAdvertFloatView.setVisibility(View.GONE);
                        mAdvertImageUrl = null;
                    }
                } else {
                    setEmptyViewState(EmptyStatus.EMPTY);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Any request error shows the network retry state, which also clears the list.
                setEmptyViewState(EmptyStatus.LOAD_FAILED);
            }
        });
    }

    /**
     * 加载页面楼层数据
     */
    private void loadBusinessData() {
        // The default URL is built from the web host, a fixed path, and the current store and city
        // ids, then saved in requestUrl for later calls.
        if (TextUtils.isEmpty(requestUrl)) {
            requestUrl = Api.ApiHosts.web + "/web/json/10/"
                    + StoreAddressManager.getInstance().getStoreId() + "/"
                    + StoreAddressManager.getInstance().getCityId();
        }
        HttpRequestManager.getInstance().request(requestUrl, HomePagePo.class, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                HomePagePo homePagePo = (HomePagePo) response;
                handleBusinessData(homePagePo);
            }

            @Override
            public void onLoading() {
                // Only the first load shows the loading state. A pull refresh keeps the current
                // list on screen while the request runs.
                if (isFastLoadPage) {//再次加载不显示
                    setEmptyViewState(EmptyStatus.LOADING);
                }
            }

            private void handleBusinessData(HomePagePo homePagePo) {
                // Success requires at least one floor. A null or empty indexConfig goes to the
                // EMPTY state instead.
                if (homePagePo != null && homePagePo.indexConfig != null && homePagePo.indexConfig.size() > 0) {
                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                    // pageConfigPo is captured only while isFastLoadPage is true. The retry button
                    // sets the flag back to true.
                    if (isFastLoadPage) {
                        isFastLoadPage = false;
                        //页面配置
                        pageConfigPo = homePagePo.actPageConfig;
                    }

                    // The footer is attached only now, so it never appears under an empty list.
                    mMemberLifeListView.setFooterView(mFooterView);
                    mListAdapter.setData(StoreAddressManager.getInstance().getAddressKey(), homePagePo.indexConfig);
                    mMemberLifeListView.setVisibility(View.VISIBLE);
                } else {
                    setEmptyViewState(EmptyStatus.EMPTY);
                }
                //隐藏下拉刷新动画
                hideLottieAnimationView(false);
            }

            @Override
            public void onError(int code, String msg) {
                setEmptyViewState(EmptyStatus.LOAD_FAILED);
                hideLottieAnimationView(false);
            }
        });

    }

    /**
     * 设置头部View的高度
     *
     * @param hasBottomEntry 是否显示签到和优惠券入口
     */
    private void setHeaderViewHeight(boolean hasBottomEntry) {
        // The base height comes from ScreenAdapter, with screen width plus 50dp as its minimum
        // argument. The entry row adds 62dp. At density 3, a base of 1200px becomes 1386px with
        // the row. The cards then sit at 1386/2 - 276 = 417px, and the row at 1386 - 276 = 1110px.
        int headerViewHeight;
        int screenWidth = DensityUtil.getScreenWidth(getContext());
        int zoomMinHeight = screenWidth + DensityUtil.dp2px(getContext(), 50);
        headerViewHeight = ScreenAdapter.getInstance().getSuitableHeight(405, 220, zoomMinHeight);
        headerViewHeight += DensityUtil.dp2px(getContext(), hasBottomEntry ? 62 : 0);

        mMemberLifeListView.setHeaderViewSize(screenWidth, headerViewHeight);

        //ZoomHeaderView底部区域高度
        mZoomHeaderView.setBottomHeight(hasBottomEntry ? 70 : 0);

        //调整上部分容器的Y
        RelativeLayout.LayoutParams unLoginParams = (RelativeLayout.LayoutParams) mHeaderUnLoginView.getLayoutParams();
        // The cards are centred in the header and lifted 92dp when the entry row is present, or
        // 55dp without it.
        unLoginParams.topMargin = headerViewHeight / 2 - DensityUtil.dp2px(getContext(), hasBottomEntry ? 92 : 55);
        mHeaderUnLoginView.setLayoutParams(unLoginParams);

        //调整上部分容器的Y
        RelativeLayout.LayoutParams loginParams = (RelativeLayout.LayoutParams) mHeaderLoginView.getLayoutParams();
        loginParams.topMargin = headerViewHeight / 2 - DensityUtil.dp2px(getContext(), hasBottomEntry ? 92 : 55);
        mHeaderLoginView.setLayoutParams(loginParams);

        //调整底部签到和优惠券容器的Y
        RelativeLayout.LayoutParams bottomEntryViewParams = (RelativeLayout.LayoutParams) mHeaderEntryView.getLayoutParams();
        // The entry row's top margin is always 92dp above the header bottom, even when the row is
        // hidden.
        bottomEntryViewParams.topMargin = headerViewHeight - DensityUtil.dp2px(getContext(), 92);
        mHeaderEntryView.setLayoutParams(bottomEntryViewParams);

    }

    //默认为alpha == 0 ，即透明
    private void changeActionBarAlpha(float scrollY) {
        // Alpha rises linearly over 50dp with the entry row, or 70dp without it. At density 3 with
        // 150px, a scrollY of 75 gives 0.5, and 150 or more gives 1. Only a fully opaque bar shows
        // avatar content. State 1 is logged in, state 2 is logged out, and state 3 hides
        // everything.
        float alpha;
        int distance = DensityUtil.dp2px(getContext(), (mHasBottomEntry ? 50 : 70));
        if (scrollY < distance) {
            alpha = scrollY / distance;
        } else {
            alpha = 1.0f;
        }

        mAnimatorCustomActionBar.setAlpha(alpha);
        if (isUserLogin) {
            setActionBarLoginState(alpha == 1.0f ? 1 : 3);
        } else {
            setActionBarLoginState(alpha == 1.0f ? 2 : 3);
        }
    }

    /**
     * Read by the background blur task and written on the main thread by image callbacks.
     */
    private Bitmap mBottomBitmap;
    /**
     * true until the first successful business load. It gates the loading state, the capture of
     * pageConfigPo and the business load in onPageDidShown.
     */
    private boolean isFastLoadPage = true;
    /**
     * Makes the header images apply only once per page instance, so later member reloads keep the
     * same background.
     */
    private boolean isFastDownBitmap = true;
    /**
     * Login state cached at each show.
     */
    private boolean isUserLogin;
    /**
     * When true, the next show scrolls to the top instead of restoring the saved position.
     */
    private boolean isLoginToBack;
    /**
     * true between onPageDidShown and onPageDidHidden.
     */
    private boolean isPageFront;
    /**
     * Set by store and login events, and consumed by the next show.
     */
    private boolean needRefreshBusiness;
    private String needRefreshFloorKey;//返回当前页面需要刷新的点赞楼层ID
    private boolean needRestartVideo;//下次出现时是否需要继续播放视频

    /**
     * The last controller announced by HomeVideoAdvertFloorEvent while the page was in front.
     */
    private NCVideoPlayerHomeFloorController mController;

    /**
     * On success, the downloaded bitmap replaces mBottomBitmap. On failure, the resource default
     * is decoded again. Both paths then redraw the header and the blurred bar.
     */
    private void downBottomBitmap(String bgUrl) {
        ImageLoader.getInstance().load(bgUrl, new ImageLoader.ImageLoadCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    mBottomBitmap = bitmap;
                    setZoomHeaderViewAndActionBarBg();
                }
            }

            @Override
            public void onFailure() {
                mBottomBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_member_life_zoom_head_bg);
                setZoomHeaderViewAndActionBarBg();
            }
        });


    }

    /**
     * The zoom header gets the bitmap right away. A background task scales it to screen width by
     * bar height, blurs it with radius 80, and posts the drawable to mHandler, because views must
     * be changed on the main thread.
     */
    private void setZoomHeaderViewAndActionBarBg() {
        mZoomHeaderView.setImageBitmap(mBottomBitmap);
        BackgroundExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                //设置ActionBar的高斯模糊背景
                int width = DensityUtil.getScreenWidth(getContext());
                int height = mAnimatorCustomActionBar.getHeight();
                Bitmap tempBottomBitmap = BitmapScaler.scale(mBottomBitmap, width, height);
                try {
                    // If blurring throws, the scaled bitmap is still posted, without blur.
                    BitmapBlurUtil.blur(tempBottomBitmap, 80, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), tempBottomBitmap);
                Message message = Message.obtain();
                message.what = BLUR_ACTION_BAR;
                message.obj = bitmapDrawable;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Below KitKat the status bar height is taken as 0. For example, a 72px status bar at density
     * 3 gives a 72px placeholder, a 222px animated bar, and a 72px top margin for the loader.
     */
    private void setStatusViewHeight() {
        int statusBarHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = DensityUtil.getStatusBarHeight(getContext());
        } else {
            statusBarHeight = 0;
        }
        LinearLayout.LayoutParams statusViewParams = (LinearLayout.LayoutParams) mActionBarPlaceView.getLayoutParams();
        statusViewParams.height = statusBarHeight;
        mActionBarPlaceView.setLayoutParams(statusViewParams);

        FrameLayout.LayoutParams animatorBarParams = (FrameLayout.LayoutParams) mAnimatorCustomActionBar.getLayoutParams();
        animatorBarParams.height = DensityUtil.dp2px(getContext(), 50) + statusBarHeight;
        mAnimatorCustomActionBar.setLayoutParams(animatorBarParams);

        FrameLayout.LayoutParams lottieParams = (FrameLayout.LayoutParams) mLottieAnimationView.getLayoutParams();
        lottieParams.topMargin = statusBarHeight;
        mLottieAnimationView.setLayoutParams(lottieParams);
    }

    /**
     * 1 shows the avatar and, if known, the level name. 2 shows a placeholder avatar with a
     * logged-out label. Any other value hides all three views.
     */
    private void setActionBarLoginState(int state) {
        if (state == 1) {
            mActionBarUserAvater.setVisibility(View.VISIBLE);
            mActionBarLoginState.setVisibility(View.GONE);
            UserInfoPo userInfoPo = UserManager.getInstance().getUserInfo();
            // With no user info, the avatar view is made visible but no image is set.
            if (userInfoPo != null) {
                mActionBarUserAvater.setCircle("#e5e5e5", 1f);
                mActionBarUserAvater.setImageUrl(userInfoPo.iconImage, ScreenAdapter.getInstance().avatarSize,
                        ScreenAdapter.getInstance().avatarSize, R.drawable.icon_avater);
            }

            if (mMemberLifePo != null && !TextUtils.isEmpty(mMemberLifePo.levelName)) {
                mActionBarUserLevelName.setVisibility(View.VISIBLE);
                mActionBarUserLevelName.setText(mMemberLifePo.levelName);
            } else {
                mActionBarUserLevelName.setVisibility(View.GONE);
            }
        } else if (state == 2) {
            mActionBarUserAvater.setVisibility(View.VISIBLE);
            mActionBarUserLevelName.setVisibility(View.GONE);
            mActionBarLoginState.setVisibility(View.VISIBLE);
            // The avatar placeholder is the icon_avater drawable.
            mActionBarUserAvater.setImageUrl("", ScreenAdapter.getInstance().avatarSize,
                    ScreenAdapter.getInstance().avatarSize, R.drawable.icon_avater);
            mActionBarLoginState.setText("未登录");
        } else {
            mActionBarUserAvater.setVisibility(View.GONE);
            mActionBarUserLevelName.setVisibility(View.GONE);
            mActionBarLoginState.setVisibility(View.GONE);
        }

    }

    private MemberLifePo mMemberLifePo;

    /**
     * Fetches the praise counts for one key and writes them into each matching sub-item. An error
     * shows the message as a toast.
     */
    private void updateUpvoteCount(String key) {
        MemberCountParam memberCountParam = new MemberCountParam(key);
        HttpRequestManager.getInstance().request(ApiEndpoints.memberApi.upvoteCount, memberCountParam.toJsonString(), UpvoteCountPo.class, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                UpvoteCountPo upvoteCountPo = (UpvoteCountPo) response;
                handleUpvote(upvoteCountPo);
            }

            @Override
            public void onLoading() {

            }

            private void handleUpvote(UpvoteCountPo upvoteCountPo) {
                if (upvoteCountPo != null && !TextUtils.isEmpty(upvoteCountPo.praiseCount)) {
                    List<IndexConfigPo> indexConfigPos = mListAdapter.getData();
                    if (indexConfigPos != null && indexConfigPos.size() > 0) {
                        for (IndexConfigPo indexConfigPo : indexConfigPos) {
                            // Only floors of type 52, 53, 54 or 72 are searched for sub-items.
                            if (indexConfigPo.type == 52 || indexConfigPo.type == 53 || indexConfigPo.type == 54 || indexConfigPo.type == 72) {
                                for (IndexConfigPo subConfigPo : indexConfigPo.subConfigList) {
                                    if (key.equals(subConfigPo.key)) {
                                        subConfigPo.upvoteCount = upvoteCountPo.praiseCount;
                                        subConfigPo.curUserUpvoteCount = upvoteCountPo.curUserPraiseCount;

                                        // Within 1000 ms of the last refresh time, the notify is
                                        // posted with a delay equal to the remaining time; for
                                        // example, 300 ms after a refresh it waits 700 ms.
                                        if (System.currentTimeMillis() - CidUtils.getLastRefreshTime() > 1000L) {
                                            mListAdapter.notifyDataSetChanged();
                                        } else {
                                            long delay = 1000L - (System.currentTimeMillis() - CidUtils.getLastRefreshTime());
                                            ThreadUtils.postOnUIThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mListAdapter.notifyDataSetChanged();
                                                }
                                            }, delay);
                                        }
                                        // Leaves only the inner loop. Other floors are still
                                        // searched, so a key that appears in several floors is
                                        // updated in each, with one notify per match.
                                        break;
                                    }
                                }
                            }
                        }

                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                showAlertToast(errorMsg);
            }
        });
    }

    /**
     * Fetches every count type for a key and patches all matching sub-items, then notifies once.
     */
    private void updateAllCount(String key) {
        MemberAllCountParam memberCountParam = new MemberAllCountParam(key);
        HttpRequestManager.getInstance().request(ApiEndpoints.memberApi.allCount, memberCountParam.toJsonString(), MemberAllCountPo.class, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                MemberAllCountPo memberAllCountPo = (MemberAllCountPo) response;
                handleAllCount(memberAllCountPo);
            }

            @Override
            public void onLoading() {

            }

            private void handleAllCount(MemberAllCountPo memberAllCountPo) {
                // Both callbacks clear the pending key first, so the same key is not fetched again
                // on the next show.
                needRefreshFloorKey = null;
                // An empty result changes nothing.
                if (memberAllCountPo == null || memberAllCountPo.index.size() == 0) {
                    return;
                }
                List<IndexConfigPo> indexConfigPos = mListAdapter.getData();
                if (indexConfigPos != null && indexConfigPos.size() > 0) {
                    for (IndexConfigPo indexConfigPo : indexConfigPos) {
                        if (indexConfigPo.type == 52 || indexConfigPo.type == 53 || indexConfigPo.type == 54 || indexConfigPo.type == 72) {
                            for (IndexConfigPo subConfigPo : indexConfigPo.subConfigList) {
                                // This is a full cross match. Every returned entry is compared
                                // with every sub-item, so duplicate keys are all updated.
                                for (MemberSingleCountPo memberSingleCountPo : memberAllCountPo.index) {
                                    if (memberSingleCountPo.key.equals(subConfigPo.key)) {
                                        subConfigPo.upvoteCount = memberSingleCountPo.value.praiseCount;
                                        subConfigPo.visitorCount = memberSingleCountPo.value.pv;
                                        subConfigPo.discussCount = memberSingleCountPo.value.ratingCount;
                                        subConfigPo.curUserUpvoteCount = memberSingleCountPo.value.curUserPraiseCount;
                                    }
                                }

                            }
                        }
                    }

                    mListAdapter.notifyDataSetChanged();
                }
            }


            @Override
            public void onError(int errorCode, String errorMsg) {
                needRefreshFloorKey = null;
            }
        });
    }

    private void setEmptyViewState(EmptyStatus emptyStatus) {
        // Every state first hides the list, disables zoom and shows the empty view. LOAD_SUCCESS
        // then reverses all three. LOADING keeps the action bars as they are.
        mMemberLifeListView.setVisibility(View.GONE);
        mMemberLifeListView.setZoomEnabled(false);
        mEmptyView.setVisibility(View.VISIBLE);
        switch (emptyStatus) {
            case LOADING:
                mAdvertFloatView.setVisibility(View.GONE);

                mEmptyView.showLoading();

                break;
            case LOAD_SUCCESS:
                mEmptyView.setVisibility(View.GONE);
                mCustomActionBar.setVisibility(View.VISIBLE);
                mAnimatorCustomActionBar.setVisibility(View.VISIBLE);
                mMemberLifeListView.setVisibility(View.VISIBLE);
                mMemberLifeListView.setZoomEnabled(true);
                break;
            case LOAD_FAILED:
                mCustomActionBar.setVisibility(View.GONE);
                mAnimatorCustomActionBar.setVisibility(View.GONE);
                // Failure clears the floors and forgets the advert URL, so the next success
                // rebuilds both.
                mListAdapter.clear();

                mAdvertFloatView.setVisibility(View.GONE);
                mAdvertImageUrl = null;

                mEmptyView.reset();
                mEmptyView.setImage(R.drawable.icon_empty_network_error);
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Retry sets the first-load flag again, so the loading state shows and the
                        // page config is captured again.
                        isFastLoadPage = true;
                        loadBusinessData();
                        loadMemberLifeData();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;
            case EMPTY:
                mCustomActionBar.setVisibility(View.GONE);
                mAnimatorCustomActionBar.setVisibility(View.GONE);
                mListAdapter.clear();

                mAdvertFloatView.setVisibility(View.GONE);
                mAdvertImageUrl = null;

                // EMPTY shows the maintenance image and message with no retry button.
                mEmptyView.reset();
                mEmptyView.setImage(R.drawable.icon_empty_upgrade_repair);
                mEmptyView.reset();
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setContent("咦~门店正在升级维护");
                mEmptyView.setSubContent("");
                break;
            default:
                break;
        }
    }

    public void onClickCustomActionBar() {

    }

    public void onClickLogin() {
        // When logged in, the card opens the VIP page only if the member data allows it and gives
        // a URL. Otherwise the tap does nothing.
        boolean isLogin = UserManager.getInstance().isLogin();
        if (isLogin) {
            boolean isShow = mMemberLifePo != null && mMemberLifePo.showVipInfo && !TextUtils.isEmpty(mMemberLifePo.vipInfoUrl);
            if (isShow) {
                getNavigator().forward(mMemberLifePo.vipInfoUrl);
            }
        } else {
            // The login result decides the scroll. If isSuccess is present, only "true" counts,
            // and the back key is then ignored. Without isSuccess, back being "true" also jumps to
            // the top.
            DMLoginPage.actionToLogin(GANavigator.getInstance(), false, new PageCallback() {
                @Override
                public void callback(Map<String, String> data) {
                    if (data.containsKey("isSuccess")) {
                        if ("true".equals(data.get("isSuccess"))) {
                            isLoginToBack = true;
                            mMemberLifeListView.setSelectionFromTop(0, 0);
                        }
                    } else if (data.containsKey("back") && "true".equals(data.get("back"))) {
                        isLoginToBack = true;
                        mMemberLifeListView.setSelectionFromTop(0, 0);
                    }

                }
            });
        }

    }

    private void checkLoginState(boolean isLogin) {
        if (isLogin) {
            mHeaderUnLoginView.setVisibility(View.GONE);
            mHeaderLoginView.setVisibility(View.VISIBLE);
        } else {
            mHeaderUnLoginView.setVisibility(View.VISIBLE);
            mHeaderLoginView.setVisibility(View.GONE);
        }
    }

    /**
     * CMS and video events count only while the page is in front. Refresh, store and login events
     * are always handled or recorded for the next show.
     */
    public void onEventMainThread(BaseEvent event) {

        // A praise refresh fetches at once. Any other refresh stores the key for updateAllCount on
        // the next show.
        if (event instanceof RefreshHomeAdapterEvent) {
            RefreshHomeAdapterEvent adapterEvent = (RefreshHomeAdapterEvent) event;
            if (adapterEvent.isRefrshPraise) {
                updateUpvoteCount(adapterEvent.key);
            } else {
                needRefreshFloorKey = adapterEvent.key;
            }
        } else if (event instanceof StoreBusinessEvent) {
            // This is assigned, not combined, so the latest store event alone decides whether the
            // next show reloads floors.
            needRefreshBusiness = StoreBusinessEvent.isStoreChange((StoreBusinessEvent) event);
        } else if (event instanceof LoginActionEvent) {
            // After a login, the next show reloads floors and starts at the top.
            needRefreshBusiness = true;
            isLoginToBack = true;
        } else if (isPageFront && event instanceof CMSUpEvent) {//更新按钮事件
            CMSUpEvent cmsUpEvent = (CMSUpEvent) event;
            String pageName = "";
            if (pageConfigPo != null && !TextUtils.isEmpty(pageConfigPo.title)) {
                pageName = pageConfigPo.title;
            }
            CmsUpHandler cmsUpHandler = new CmsUpHandler(getContext(), DMMemberLifePage.this);
            // The CMS handler receives the page title or an empty string, requestUrl, and the
            // fixed refer type "1".
            String referType = "1";
            cmsUpHandler.handle(pageName, requestUrl, cmsUpEvent.actionUrl, cmsUpEvent.indexConfigPo, referType);
        } else if (isPageFront && event instanceof HomeVideoAdvertFloorEvent) {
            //当前播放的视频控制器
            mController = ((HomeVideoAdvertFloorEvent) event).controller;
        }
    }

    public void restartVideo() {
        if (mController != null) {
            mController.play();
        }
    }

    /**
     * Returns the controller's own pause result, or false when there is no controller, which
     * leaves needRestartVideo false.
     */
    public boolean pauseVideo() {
        if (mController != null) {
            return mController.pause();
        }
        return false;
    }

    /**
     * Saved on scroll idle or zeroed after login. onPageDidShown restores it.
     */
    private int mFirstItem = 0;
    private int mFirstItemTop = 0;

    @Override
    public String getPageTitle() {
        // Returns an empty string until the first business load captures a page config.
        if (pageConfigPo != null && !TextUtils.isEmpty(pageConfigPo.title)) {
            return pageConfigPo.title;
        }
        return "";
    }

    @Override
    public String getPageRequestUrl() {
        return requestUrl;
    }

    @Override
    public Map<String, Object> magicMoveSet() {
        // Takes a snapshot of the shared provider's image, title and price under fixed keys.
        Map<String, Object> map = new HashMap<>();
        map.put("image", MagicMoveDataProvider.getInstance().getImage());
        map.put("title", MagicMoveDataProvider.getInstance().getTitle());
        map.put("price", MagicMoveDataProvider.getInstance().getPrice());
        return map;
    }

    /**
     * Created with the looper of the thread that constructs the page. This lets the blur task
     * deliver its result there, and it queues the delayed advert hide.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == BLUR_ACTION_BAR) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) msg.obj;
                //设置ActionBar高斯模糊背景
                mAnimatorCustomActionBar.setBackground(bitmapDrawable);
                // The new background is set with alpha 0, so the bar stays transparent until the
                // next header scroll sets its alpha.
                mAnimatorCustomActionBar.setAlpha(0);
            } else if (msg.what == HIDE_ADVERT_VIEW) {
                animatorAdvertView(false);
            }
            return true;
        }
    });

    private void initPageAdvert() {
        mAdvertFloatView.setCallBack(new AdvertCallback() {
            @Override
            public void onClose() {

            }

            @Override
            public void onClick() {
                mMemberLifeListView.setClickable(true);
                // A translationX of 0 means the advert is fully shown, so a tap opens its URL and
                // tracks the click. An offset means it is tucked away, so the tap only slides it
                // back.
                if (mAdvertFloatView.getImageView().getTranslationX() == 0) {
                    //正常广告，点击事件
                    if (mAdvertFloatData != null && !TextUtils.isEmpty(mAdvertFloatData.url)) {
                        AdvertTracker advertTracker = new AdvertTracker(DMMemberLifePage.this);
                        advertTracker.trackClick("22", mAdvertFloatData.name);
                        getNavigator().forward(mAdvertFloatData.url);
                    }
                } else {
                    //点击箭头，复位广告位
                    animatorAdvertView(true);
                }
            }
        });

        mAdvertFloatView.setDragListener(new AdvertDragListener() {
            @Override
            public void onDragStart() {
                // List clicks are disabled while dragging, so a drag that ends over a row does not
                // open it.
                mMemberLifeListView.setClickable(false);
            }

            @Override
            public void onDragEnd() {
                // After a drag, list clicks are restored and the 5 second tuck countdown starts
                // again.
                mMemberLifeListView.setClickable(true);

                //开始收缩倒计时
                hidePageAdvertView();
            }
        });
    }

    private void hidePageAdvertView() {
        // Removing the pending message first keeps only one hide queued. Each call restarts the
        // full 5 seconds.
        mHandler.removeMessages(HIDE_ADVERT_VIEW);
        mHandler.sendEmptyMessageDelayed(HIDE_ADVERT_VIEW, 5 * 1000);
    }

    /**
     * 广告位的收起、复位动画
     *
     * @param isReset 是否复位
     */
    private void animatorAdvertView(boolean isReset) {
        // Left is checked against 0 to decide the side. A left-side advert tucks leftward, any
        // other position tucks rightward, and in both cases it moves 2/3 of its width. For
        // example, a 180px image moves 120px.
        int width = mAdvertFloatView.getImageView().getWidth();
        float translationX = mAdvertFloatView.getImageView().getTranslationX();

        ObjectAnimator animator = null;
        if (mAdvertFloatView.getImageView().getLeft() == 0) {//广告位在左侧，向左收起
            int leftHideDistance = width * 2 / 3;
            // Each direction animates only from the opposite state. A reset runs only if the
            // advert is offset, and a tuck runs only if it sits at 0. Otherwise no animation
            // starts.
            if (isReset && translationX != 0) {
                animator = ObjectAnimator.ofFloat(mAdvertFloatView.getImageView(), "translationX", translationX, 0);
            } else if (!isReset && translationX == 0) {
                animator = ObjectAnimator.ofFloat(mAdvertFloatView.getImageView(), "translationX", 0, -leftHideDistance);
            }
        } else {//广告位在右侧，向右收起
            int rightHideDistance = width * 2 / 3;
            if (isReset && translationX != 0) {
                animator = ObjectAnimator.ofFloat(mAdvertFloatView.getImageView(), "translationX", translationX, 0);
            } else if (!isReset && translationX == 0) {
                animator = ObjectAnimator.ofFloat(mAdvertFloatView.getImageView(), "translationX", 0, rightHideDistance);
            }
        }

        if (animator != null) {
            animator.setDuration(300);
            animator.start();
        }
        // A reset always restarts the countdown, even if no animation ran.
        if (isReset) {
            //开始收缩倒计时
            hidePageAdvertView();
        }
    }
}
