/*
 * Shows the detail page of one fresh-trial activity and lets the user submit an order for it.
 * onXMLViewLoaded wires the views and listeners. onPageInit registers for login events. Each
 * onPageDidShown, retry or login posts the activity id and passes the result through updateUI into
 * the banner, store and rule block, description images, price, sale progress, countdown and bottom
 * button. Banner auto-scroll is paused and resumed by page visibility, scroll position and the
 * full-screen image viewer. A CountDownTimer refreshes the counter and re-requests the detail when
 * it finishes, and onPageDestroy cancels the timer and releases cached images.
 */
package com.wm.priberix.pages.category.freshtrial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.module.event.LoginActionEvent;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.GradientButton;
import com.priberix.image.base.OnImageStateListener;
import com.priberix.image.main.GAImageView;
import com.priberix.image.main.ImageUtils;
import com.priberix.ui.widget.GAEmptyView;
import com.google.gson.JsonObject;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.FreshTrialActivityVO;
import com.wm.priberix.business.dto.homepage.FreshTrialOrderPo;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.pages.category.adapter.WareBannerPagerAdapter;
import com.wm.priberix.views.common.LoadMoreScrollView;
import com.wm.priberix.views.common.photoview.ImageDetailWatcher;
import com.wm.priberix.waredetail.page.WareDetailLargeImage;
import com.wm.priberix.waredetailapi.baseinfo.WareImgVO;
import com.wm.priberix.waredetailapi.page.NumberIndicator;
import com.wm.priberix.waredetailapi.page.PicViewPager;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Content stays hidden behind mEmptyView until the first non-null detail result arrives. After
 * that, refreshes replace the data without showing the loading or failure states again.
 */
public class DMFreshTrialDetailPage extends BasePage {
    /**
     * Sent as the "actId" property of the detail request body.
     */
    private String id;

    // 顶部按钮
    private ImageView ivBack;

    // 底部按钮
    private RelativeLayout rlBottom;
    /**
     * tvBottom and tvBottomGrey always get the same text, and updateByStatus shows exactly one of
     * them.
     */
    private GradientButton tvBottom;
    private TextView tvBottomGrey;

    // 内容
    private View ivScrollTop;
    /**
     * Its scroll offset drives the navigation bar alpha, the banner parallax, banner auto-scroll
     * and the scroll-to-top button.
     */
    private LoadMoreScrollView wareScrollView;
    private View navHolder;
    private View navigationBar;
    private View navigationBarLine;

    private RelativeLayout rlInfo;
    /**
     * Scrolled by half the page scroll, in the opposite direction, to give the banner a parallax
     * effect.
     */
    private View wareImageMagicHolder;
    private PicViewPager wareImageViewPager;
    private WareBannerPagerAdapter mAdapter;
    private NumberIndicator numIndicator;
    /**
     * Measured once after the first layout and used as the scroll range over which the navigation
     * bar fades in. While it is still 0, any positive scroll falls into the fully opaque branch.
     */
    private int viewpagerHeight;
    /**
     * Replaced on every non-ended status update; cancelled in onPageDestroy.
     */
    private FreshCountDownTimer freshCountDownTimer;

    //商品标题和归属门店
    private TextView tvTitle;
    private GAImageView ivStoreLogo;
    private TextView tvStoreName;
    private TextView tvActTime;
    private TextView tvStoreAddress;

    //活动总览
    private GAImageView ivRule;
    private TextView tvRuleLink;

    // 倒计时
    private TextView tvCounterDay;
    private TextView tvCounterHour;
    private TextView tvCounterMinute;
    private TextView tvCounterSecond;

    // 活动信息
    private TextView tvPrice;
    private TextView tvOriPrice;
    private TextView tvLimitCount;
    private View vRange;
    private View vProgress;
    private TextView tvProgress;

    // 商详图
    private View llDescImgLayout;
    private LinearLayout llDescImgContentLayout;
    private ImageDetailWatcher vImageWatcher;

    //数据
    private long remainEndTime;
    /**
     * Four slots for day, hour, minute and second. It is rebuilt as "00" values on every counter
     * update.
     */
    private String[] counterStrArray;
    private FreshTrialActivityVO activityVO;
    /**
     * Interval in milliseconds passed to the pager's startAutoScroll.
     */
    private final int AUTO_SCROLL_DERATION = 4000;
    /**
     * Cleared by the scroll listener once the page scrolls past the banner height, and read by
     * playBannerWhenShow.
     */
    private boolean bannerShow = true;        // 是否显示banner，当可以隐藏时，隐藏banner并作停止处理
    /**
     * Rebuilt from the activity's image URLs on each forced fill. It is shared by the banner
     * adapter, the full-screen viewer and shouleAutoScroll.
     */
    private ArrayList<WareImgVO> mWareImgList;
    /**
     * Holds only description images whose bitmap loaded successfully, so that onPageDestroy can
     * recycle them.
     */
    private List<WareDetailLargeImage> largeImageViewCache = new ArrayList<>();
    /**
     * While true, onLoading and onError switch the empty view to loading or failure. It becomes
     * false after the first result is handled.
     */
    private boolean firstLoad;
    /**
     * Updated from the full-screen viewer's page selection, and used by onBackward to realign the
     * banner adapter.
     */
    private int currentBannerPosition;

    // 异常状态view
    private GAEmptyView mEmptyView;

    public DMFreshTrialDetailPage(Context context) {
        super(context);
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
        initView();
    }

    /**
     * Registration lets onEventMainThread receive LoginActionEvent. It is matched by unregister in
     * onPageDestroy.
     */
    @Override
    public void onPageInit() {
        super.onPageInit();
        EventBus.getDefault().register(this);
    }

    /**
     * Paired with onPageWillBeHidden, and with onResume/onPause, so that auto-scroll only runs
     * while the page is visible.
     */
    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();
        playBannerWhenShow();
    }

    @Override
    public void onPageWillBeHidden() {
        super.onPageWillBeHidden();
        pauseBannerWhenHide();
    }

    /**
     * 处于轮播图不可见区域，停止滚动
     */
    private void pauseBannerWhenHide() {
        stopAutoScroll();
    }

    /**
     * 处于可见区域需要播放banner轮播
     */
    private void playBannerWhenShow() {
        if (bannerShow) {
            startAutoScrollIfNeed();
        }
    }

    /**
     * Re-requests the detail every time the page is shown, with a full refill.
     */
    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        requestFreshDetail(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 说明当前page是栈顶page
        playBannerWhenShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 说明当前page离开了栈顶page
        pauseBannerWhenHide();
    }

    /**
     * The timer is cancelled so it stops calling back into this page and requesting data after
     * destruction. Cached description images are recycled and the list is cleared.
     */
    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
        if (freshCountDownTimer != null) {
            freshCountDownTimer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        for (WareDetailLargeImage view : largeImageViewCache) {
            view.recycle();
        }
        largeImageViewCache.clear();
    }

    /**
     * Must run before any request completes, because it sets the initial hidden state, the adapter
     * and every listener that the update methods rely on.
     */
    protected void initView() {

        // 处理状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int height = AndroidUtil.getStatusBarHeight(getContext());
            ViewGroup.LayoutParams param = navHolder.getLayoutParams();
            param.height = height;
            navHolder.setLayoutParams(param);

            vImageWatcher.setPadding(0, height, 0, 0);
        }

        // Content and bottom bar start invisible. setEmptyViewState(LOAD_SUCCESS) reveals them.
        firstLoad = true;
        wareScrollView.setVisibility(View.INVISIBLE);

        rlBottom.setVisibility(View.INVISIBLE);
        //商品图
        mAdapter = new WareBannerPagerAdapter(getContext());
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores clicks before the image list exists or outside its range.
                if (mWareImgList == null || position >= mWareImgList.size())
                    return;

                // Auto-scroll stops while the full-screen viewer is open. The viewer gets no video
                // player or add-cart listener.
                stopAutoScroll();
                vImageWatcher.setNcVideoPlayer(null);
                vImageWatcher.setVideoAddCartListener(null);
                vImageWatcher.show(DMFreshTrialDetailPage.this, position, mWareImgList, new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The banner follows the viewer only for indexes the adapter has.
                        // Auto-scroll is restarted after every viewer page change.
                        if (position < mAdapter.getCount()) {
                            currentBannerPosition = position;
                            wareImageViewPager.setCurrentItem(position);
                        }
                        startAutoScrollIfNeed();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

            }
        });
        wareImageViewPager.setAdapter(mAdapter);
        wareImageViewPager.setCurrentItem(0);

        //设置viewpager的height
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) wareImageViewPager.getLayoutParams();
        layoutParams.height = AndroidUtil.getScreenWidth(getContext());
        wareImageViewPager.requestLayout();

        // The listener removes itself on the first global layout, so viewpagerHeight is recorded
        // only once, from the real laid-out height.
        wareImageViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                wareImageViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                viewpagerHeight = wareImageViewPager.getHeight();
            }
        });

        wareScrollView.setScrollListener(new LoadMoreScrollView.OnScrollListener() {
            @Override
            public void onScrollChange(int l, int t, int oldl, int oldt) {
                // 导航透明度变化
                wareImageMagicHolder.scrollTo(l, -t / 2);
                // Three bands. At or above the top the bar is transparent. Within the banner
                // height the alpha is 255 * t / viewpagerHeight, for example t = 540 with a height
                // of 1080 gives alpha 127. Past the banner the bar is opaque with a divider line
                // and auto-scroll stops.
                if (t <= 0) {
                    navigationBar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    navHolder.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    navigationBarLine.setVisibility(View.GONE);
                    bannerShow = true;
                } else if (t > 0 && t <= viewpagerHeight) {
                    float scale = (float) t / viewpagerHeight;
                    float alpha = 255 * scale;
                    navigationBar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    navHolder.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    navigationBarLine.setVisibility(View.GONE);
                    startAutoScrollIfNeed();
                    bannerShow = true;
                } else {
                    navigationBarLine.setVisibility(View.VISIBLE);
                    navigationBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    navHolder.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    stopAutoScroll();
                    bannerShow = false;
                }
                // 根据scrollview滑动的距离显示/隐藏去顶部按钮
                if (t < AndroidUtil.getScreenHeight(getContext())) {
                    ivScrollTop.setVisibility(View.GONE);
                } else {
                    ivScrollTop.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReachBottom() {
                //没有更多
            }

            @Override
            public void onReachTop() {
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackward();
            }
        });

        ivScrollTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wareScrollView.smoothScrollTo(0, 0);
            }
        });

        // The retry button repeats the detail request with a full refill.
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFreshDetail(true);
            }
        });
    }

    /**
     * A login event triggers a fresh detail request with a full refill.
     */
    public void onEventMainThread(LoginActionEvent loginActionEvent) {
        requestFreshDetail(true);
    }

    /**
     * Posts {"actId": id} and expects a FreshTrialActivityVO. isRefreshLayout is captured for
     * updateUI to decide whether the static sections are rebuilt.
     */
    private void requestFreshDetail(final boolean isRefreshLayout) {
        // 拉取数据
        JsonObject args = new JsonObject();
        args.addProperty("actId", id);
        RequestManager.getInstance().post(ApiEndpoints.FreshActUrls.actDetailUrl, args.toString(), FreshTrialActivityVO.class, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                handleActivityVO((FreshTrialActivityVO) result);
            }

            @Override
            public void onLoading() {
                // Later refreshes keep the current content instead of showing a spinner over it.
                if (firstLoad) {
                    setEmptyViewState(EmptyStatus.LOADING);
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                if (firstLoad) {
                    setEmptyViewState(EmptyStatus.LOAD_FAILED);
                }
            }

            // A null result on the first load shows the failure state. Otherwise the result is
            // stored in activityVO, the content is revealed and the UI is updated.
            private void handleActivityVO(FreshTrialActivityVO FreshTrialActivityVO) {
                if (FreshTrialActivityVO == null) {
                    if (firstLoad) {
                        setEmptyViewState(EmptyStatus.LOAD_FAILED);
                        return;
                    }
                }

                firstLoad = false;
                activityVO = FreshTrialActivityVO;
                setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                updateUI(isRefreshLayout);
            }
        });
    }

    /**
     * With isForceFill, the banner, store/rule block and description images are rebuilt. The
     * price, progress, button and countdown are updated on every call. Every call site in this
     * class passes true.
     */
    private void updateUI(boolean isForceFill) {
        if (isForceFill) {
            fillBannerImages(activityVO);
            fillStoreAndRule(activityVO);
            fillDescImage(activityVO);
        }
        updateByStatus(activityVO);
        //活动按钮提示
        if (!StringUtil.isEmpty(activityVO.buyTipContent)) {
            ToastUtil.showNormalToast(getContext(), activityVO.buyTipContent, Toast.LENGTH_SHORT);
        }
    }

    private void updateByStatus(FreshTrialActivityVO FreshTrialActivityVO) {
        //活动原价，活动价
        long warePrice = FreshTrialActivityVO.warePrice;
        PriceUtil.formatPrice(tvPrice, warePrice, 18, 30, 30);
        String showWarePriceStr = "价格：" + PriceUtil.formatPrice(FreshTrialActivityVO.showWarePrice);
        SpannableString spannable = new SpannableString(showWarePriceStr);
        // The strikethrough starts at index 3, so it covers only the formatted price and not the
        // three-character "价格：" prefix.
        spannable.setSpan(new StrikethroughSpan(), 3, showWarePriceStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvOriPrice.setText(spannable);

        //限购件数
        long limitCount = FreshTrialActivityVO.limitCount;
        // The purchase-limit label is shown only for a positive limit.
        if (limitCount > 0) {
            tvLimitCount.setVisibility(View.VISIBLE);
            tvLimitCount.setText(String.format("限购%d件", limitCount));
        } else {
            tvLimitCount.setVisibility(View.GONE);
        }

        //进度条
        int totalWidth = AndroidUtil.dp2px(getContext(), 140);
        ViewGroup.LayoutParams params = vRange.getLayoutParams();
        params.width = totalWidth;
        vRange.setLayoutParams(params);

        int progress = (int) FreshTrialActivityVO.saleRate;
        progress = progress <=0? 0:progress;
        progress = progress >100?100:progress;

        // Multiplying before dividing keeps integer precision. For example, a track of 420 px at
        // 37% gives 420 * 37 / 100 = 155 px, and a saleRate of 150 is clamped to fill the whole
        // track.
        int progressWidht = totalWidth * progress / 100;
        ViewGroup.LayoutParams progressParams = vProgress.getLayoutParams();
        progressParams.width = progressWidht;
        vProgress.setLayoutParams(progressParams);
        tvProgress.setText("已被抢" + progress + "%");

        //底部按钮
        tvBottom.setText(FreshTrialActivityVO.buyBtnContent);
        tvBottomGrey.setText(FreshTrialActivityVO.buyBtnContent);

        // Only buyBtnStatus 1 shows the active button. Every other value shows the grey one with
        // the same text.
        if (FreshTrialActivityVO.buyBtnStatus == 1) {
            tvBottom.setVisibility(View.VISIBLE);
            tvBottomGrey.setVisibility(View.GONE);
        } else {
            tvBottom.setVisibility(View.GONE);
            tvBottomGrey.setVisibility(View.VISIBLE);
        }
        //计时器
        remainEndTime = FreshTrialActivityVO.remainEndTime;
        updateCounterDown(remainEndTime);

        //结束/未结束切换
        int endStatus = 3;
        if (FreshTrialActivityVO.buyBtnStatus == endStatus) {
            rlInfo.setBackgroundResource(R.drawable.solid_a4a9b0);
            updateCounterDown(0);

            int greyColor = Color.parseColor("#A4A9B0");
            tvCounterDay.setTextColor(greyColor);
            tvCounterHour.setTextColor(greyColor);
            tvCounterMinute.setTextColor(greyColor);
            tvCounterSecond.setTextColor(greyColor);

        } else {
            rlInfo.setBackgroundResource(R.drawable.solid_gradient_ff4444_ff44a5);

            // Any running timer is cancelled first so only one timer writes to the counter.
            if (freshCountDownTimer != null)
                freshCountDownTimer.cancel();
            freshCountDownTimer = new FreshCountDownTimer(this, remainEndTime);
            freshCountDownTimer.start();

            int deepRedColor = Color.parseColor("#FF4444");
            tvCounterDay.setTextColor(deepRedColor);
            tvCounterHour.setTextColor(deepRedColor);
            tvCounterMinute.setTextColor(deepRedColor);
            tvCounterSecond.setTextColor(deepRedColor);

        }
    }

    /**
     * Blocks repeat submissions from the time the request reports loading until it succeeds or
     * fails.
     */
    private boolean isSubmiting;

    /**
     * 底部按钮点击
     */
    public void onBottomClick() {
        if (activityVO.buyBtnStatus != 1 && activityVO.buyBtnStatus != 4)
            return;

        if (isSubmiting)
            return;

        JsonObject args = new JsonObject();
        args.addProperty("actId", activityVO.actId);
        RequestManager.getInstance().post(ApiEndpoints.FreshActUrls.actOrderSubmitUrl, args.toString(), FreshTrialOrderPo.class, new RequestListener() {
            @Override
            public void onLoading() {
                isSubmiting = true;
            }

            @Override
            public void onSuccess(Object result) {
                handleOrderResult((FreshTrialOrderPo) result);
            }

            // On failure, the flag is released, the detail is re-requested so the button state is
            // refreshed, and the server message is shown.
            @Override
            public void onError(String errorCode, String message) {
                isSubmiting = false;
                requestFreshDetail(true);
                //通用异常提示
                ToastUtil.showAlertToast(getContext(), message, Toast.LENGTH_SHORT);
            }

            // Navigates only when the result carries a non-empty toGoUrl.
            private void handleOrderResult(FreshTrialOrderPo o) {
                isSubmiting = false;
                if (o != null && !TextUtils.isEmpty(o.toGoUrl))
                    getNavigator().forward(o.toGoUrl);
            }
        });

    }

    /**
     * 刷新倒计时
     */
    private void updateCounterDown(long millionSeconds) {
        resetCounterArray();
        long remainTime = millionSeconds / 1000;
        if (remainTime > 0) {

            long d = remainTime / (60 * 60 * 24);
            counterStrArray[0] = String.format("%02d", d);

            long h = remainTime % (60 * 60 * 24) / 3600;
            counterStrArray[1] = String.format("%02d", h);

            long m = remainTime % 3600 / 60;
            counterStrArray[2] = String.format("%02d", m);

            long s = remainTime % 60;
            counterStrArray[3] = String.format("%02d", s);
        }
        tvCounterDay.setText(counterStrArray[0]);
        tvCounterHour.setText(counterStrArray[1]);
        tvCounterMinute.setText(counterStrArray[2]);
        tvCounterSecond.setText(counterStrArray[3]);
    }

    /**
     * Every call creates a new array, so values from an earlier, larger time never carry over.
     */
    private void resetCounterArray() {
        counterStrArray = new String[]{
                "00",
                "00",
                "00",
                "00",
        };
    }

    /**
     * Each image URL becomes a WareImgVO. After the loop, the adapter, the indicator (shown only
     * for more than one image, starting at page 0) and the pager at item 0 reflect the whole list.
     * With a null VO or list, mWareImgList is left empty, so shouleAutoScroll returns false.
     */
    private void fillBannerImages(FreshTrialActivityVO FreshTrialActivityVO) {
        mWareImgList = new ArrayList<>();
        if (FreshTrialActivityVO != null && FreshTrialActivityVO.wareImgList != null) {

            for (String imgUrl : FreshTrialActivityVO.wareImgList) {
                wareImageViewPager.addOnPageChangeListener(mChangeListener);
                mWareImgList.add(WareImgVO.fromImgUrl(imgUrl));
                mAdapter.setImages(mWareImgList, null);
                if (mWareImgList.size() > 1) {
                    numIndicator.setVisibility(View.VISIBLE);
                    numIndicator.setTotal(mWareImgList.size());
                    numIndicator.showPage(0);
                } else {
                    numIndicator.setVisibility(View.GONE);
                }

                startAutoScrollIfNeed();

                wareImageViewPager.setAdapter(mAdapter);
                wareImageViewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Does nothing for a null VO. The rule link is shown only for a non-empty ruleUrl, and
     * clicking it forwards to that URL.
     */
    private void fillStoreAndRule(FreshTrialActivityVO FreshTrialActivityVO) {
        if (FreshTrialActivityVO == null)
            return;

        tvTitle.setText(FreshTrialActivityVO.wareName);
        ivStoreLogo.setNormalImageUrl(FreshTrialActivityVO.storeLogo);
        tvStoreName.setText("兑换门店：" + FreshTrialActivityVO.storeName);
        tvActTime.setText("领取时间：" + FreshTrialActivityVO.actTimeContent);
        tvStoreAddress.setText("领取地址：" + FreshTrialActivityVO.storeAddress);

        ivRule.setNormalImageUrl(FreshTrialActivityVO.rulePicUrl);
        ivRule.setScaleType(ImageView.ScaleType.FIT_CENTER);

        final String ruleUrl = FreshTrialActivityVO.ruleUrl;

        if (!StringUtil.isEmpty(ruleUrl)) {
            tvRuleLink.setVisibility(View.VISIBLE);
            tvRuleLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigator.forward(ruleUrl);
                }
            });
        } else {
            tvRuleLink.setVisibility(View.GONE);
        }

    }

    /**
     * Auto-scroll starts only when shouleAutoScroll allows it, using a 4000 ms interval.
     */
    private void startAutoScrollIfNeed() {
        if (shouleAutoScroll()) {
            wareImageViewPager.startAutoScroll(AUTO_SCROLL_DERATION);
        }
    }

    private void stopAutoScroll() {
        wareImageViewPager.stopAutoScroll();
    }

    /**
     * Needs at least two images and no video entries. An empty or single-image list never
     * auto-scrolls.
     */
    private boolean shouleAutoScroll() {
        if (mWareImgList == null || mWareImgList.size() <= 1)
            return false;

        //如果有一个是视频，那么就不自动滚动
        for (WareImgVO ware : mWareImgList) {
            if (ware.isVideoType()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Old description views are removed first so that refreshes do not duplicate them. A view is
     * added for each URL immediately, in list order, and its bitmap is set when loading succeeds.
     * A failed load leaves that view empty and it is not cached.
     */
    private void fillDescImage(FreshTrialActivityVO FreshTrialActivityVO) {
        llDescImgContentLayout.removeAllViews();
        if (FreshTrialActivityVO == null || FreshTrialActivityVO.wareDescriptionImgList == null || FreshTrialActivityVO.wareDescriptionImgList.size() <= 0) {
            llDescImgLayout.setVisibility(View.GONE);
        } else {
            llDescImgLayout.setVisibility(View.VISIBLE);
            llDescImgContentLayout.setVisibility(View.VISIBLE);
            for (String descImgUrl : FreshTrialActivityVO.wareDescriptionImgList) {

                final WareDetailLargeImage largeImage = new WareDetailLargeImage(getContext());
                ImageUtils.loadBitmap(getContext(), descImgUrl, new OnImageStateListener() {
                    @Override
                    public void onSuccess(Object result) {
                        handleBitmap((Bitmap) result);
                    }

                    private void handleBitmap(Bitmap bitmap) {
                        // Only usable bitmaps are applied. Only those views are cached for
                        // recycling.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            largeImage.setImageBitmap(bitmap);
                            largeImageViewCache.add(largeImage);
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });
                llDescImgContentLayout.addView(largeImage);
            }

        }
    }

    /**
     * Back presses are routed through onBackward so the image viewer can consume them. It returns
     * false.
     */
    @Override
    public boolean onEnableBackPressed() {
        onBackward();
        return false;
    }

    /**
     * The empty view is made visible first. LOAD_SUCCESS hides it again and shows the content and
     * bottom bar.
     */
    private void setEmptyViewState(EmptyStatus status) {
        mEmptyView.setVisibility(View.VISIBLE);
        switch (status) {
            case LOADING:
                wareScrollView.setVisibility(View.INVISIBLE);
                //底部按钮
                rlBottom.setVisibility(View.INVISIBLE);
                mEmptyView.setImage(0);
                mEmptyView.showProgress();
                break;
            // The content visibility is left as it is. The retry button wired in initView
            // re-requests the detail.
            case LOAD_FAILED:
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            case LOAD_SUCCESS:
                wareScrollView.setVisibility(View.VISIBLE);
                //底部按钮
                rlBottom.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                break;
            case EMPTY:
                wareScrollView.setVisibility(View.INVISIBLE);
                mEmptyView.setImage(R.drawable.icon_empty_not_find_relatived_ware);
                mEmptyView.hideProgress();
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setContent(getContext().getString(R.string.category_empty_null_tip));
                mEmptyView.setSubContent("");
                break;
            default:
                break;
        }
    }

    /**
     * When handleBackPressed returns true, the page goes back. Otherwise the banner adapter is
     * realigned to currentBannerPosition.
     */
    private void onBackward() {
        if (vImageWatcher.handleBackPressed()) {
            backward();
        } else {
            mAdapter.selectPage(currentBannerPosition);
        }
    }

    @Override
    public View getActionBarView() {
        return navigationBar;
    }

    /**
     * Ticks every 250 ms, and each tick redraws the counter, which shows whole seconds. When it
     * finishes, it zeros the counter and re-requests the detail, which either starts a new timer
     * or switches to the ended state.
     */
    private class FreshCountDownTimer extends CountDownTimer {

        private WeakReference<DMFreshTrialDetailPage> pageRef;

        public FreshCountDownTimer(DMFreshTrialDetailPage page, long millisInFuture) {
            super(millisInFuture, 250);
            pageRef = new WeakReference<>(page);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // A zero tick is skipped because onFinish draws the zero state.
            if (millisUntilFinished > 0) {
                pageRef.get().updateCounterDown(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            pageRef.get().updateCounterDown(0);
            requestFreshDetail(true);
        }
    }

    /**
     * Registered on the banner pager in fillBannerImages. It forwards each selected page to the
     * indicator, adapter and image viewer.
     */
    private final ViewPager.OnPageChangeListener mChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The indicator, adapter and image watcher all receive the same index, position - 1, so
            // they stay in step with each other.
            numIndicator.showPage(position - 1);
            if (mAdapter != null) {
                mAdapter.selectPage(position - 1);
            }
            vImageWatcher.setCurrentPosition(position - 1);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
