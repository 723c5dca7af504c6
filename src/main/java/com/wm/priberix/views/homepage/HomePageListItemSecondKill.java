/*
 * Shows a limited-time sale block in the home list: a title, a countdown, a "more" button and a
 * ViewPager with one page per sale item. setKillData stores the activity config, applies or clears
 * its background image and requests the sale data. The HTTP success callback rebuilds the page
 * holders, adapter, indicator and countdown from the response. The flags resumed, pausedAt,
 * needsRefresh and dataLoaded are shared by onResume/onPause, the countdown listener and the
 * request callbacks, and they decide when to reload and when to post an error event.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.RespSecondKillData;
import com.wm.priberix.business.tracking.HomeLayerEvent;
import com.wm.priberix.business.event.RefreshSecondKillErrorEvent;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.api.ApiUrls;
import com.wm.priberix.business.http.param.home.SecondKillParams;
import com.wm.priberix.business.util.DisplayUtils;
import com.wm.priberix.business.util.Logger;
import com.wm.priberix.business.util.image.ImageLoader;
import com.priberix.framework.BasePage;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.homepage.carousel.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装类。ListView的Item限时抢购商品
 */
public class HomePageListItemSecondKill extends HomePageListItemView {

    /**
     * Log tag for the request and countdown messages written in loadSecondKill.
     */
    private final String tag = HomePageListItemSecondKill.class.getSimpleName();

    //标题
    private TextView titleView;

    /**
     * Opens the response's forwardUrl when clicked; the click is ignored until data with a
     * non-empty forwardUrl has arrived.
     */
    private ImageView moreImageView;


    /**
     * Replaced by a fresh adapter on every successful load.
     */
    private WaresPagerAdapter waresAdapter;

    private ViewPager viewPager;

    private CirclePageIndicator pageIndicator;

    // 限时抢购商品信息的holder
    private List<HomePageSecondKillWaresViewHolder> waresHolders = new ArrayList<HomePageSecondKillWaresViewHolder>();

    /**
     * The inflated root; setKillData and the image callback change its background, padding and
     * height.
     */
    private View rootView;

    /**
     * The root's background as inflated, restored when a config has no background image.
     */
    private Drawable defaultBackground;

    /**
     * Item height without background padding: the pager height plus the title height, as computed
     * in initView.
     */
    private int itemHeight;

    //倒计时文字
    private TextView countdownLabel;

    //具体的倒计时时分秒
    private HomePageSecondKillCountDown countDownView;

    // 活动信息
    private IndexConfigPo indexConfig;

    //限时抢购请求到的商品集
    private RespSecondKillData secondKillData;

    // 界面是否处于前台
    private boolean resumed;
    // 界面失去焦点时间
    private long pausedAt;

    // 是否需要下次刷新
    private boolean needsRefresh;

    // 首页数据是否已获取
    private boolean dataLoaded;

    /**
     * The column count is set to one before initView builds the content.
     */
    public HomePageListItemSecondKill(Context context) {
        super(context);
        setColumnCount(1);
        initView(context);
    }

    /**
     * 初始化itemview
     */
    @Override
    protected void initView(Context context) {
        super.initView(context);
        // The layout is inflated with no parent, so its layout params come from addContent rather
        // than from the XML root.
        View view = LayoutInflater.from(context).inflate(R.layout.homepage_listview_item_secondkill, null);

        countdownLabel = (TextView) view.findViewById(R.id.secondkill_countdown_laber_tv);
        countDownView = (HomePageSecondKillCountDown) view.findViewById(R.id.secondkill_countdown_time_view);
        titleView = (TextView) view.findViewById(R.id.secondkill_title_tv);
        moreImageView = (ImageView) view.findViewById(R.id.secondkill_more_iv);

        viewPager = (ViewPager) view.findViewById(R.id.secondkill_view_pager);
        pageIndicator = (CirclePageIndicator) view.findViewById(R.id.secondkill_indicator);
        addContent(view);
        rootView = view;
        defaultBackground = view.getBackground();

        // 设置限时抢购控件的尺寸
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The pager height comes from scaleValue applied to the wares width and height dimens and
        // the screen width; the whole item adds the title height on top.
        int waresHeight = scaleValue(
                getResources().getDimensionPixelSize(R.dimen.second_kill_wares_hor_view_width),
                getResources().getDimensionPixelSize(R.dimen.second_kill_wares_hor_view_height),
                screenWidth);
        int height = waresHeight + getResources().getDimensionPixelSize(R.dimen.homepage_item_title_height);
        // These params objects only carry the width and height passed to ViewSizeHelper.setSize;
        // they are not attached to any view.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.width = screenWidth;
        lp.height = height;
        ViewSizeHelper.setSize(view, lp.width, lp.height);
        itemHeight = height;

        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.width = screenWidth;
        lp.height = waresHeight;

        // The pager takes the screen width and the wares height, without the title height.
        ViewSizeHelper.setSize(viewPager, lp.width, lp.height);

        //倒计时 结束事件
        countDownView.setCountDownListener(new HomePageSecondKillCountDown.CountDownListener() {

            @Override
            public void onCountDownFinish() {
                // When the countdown ends while the page is in the foreground, the data is
                // reloaded at once; otherwise needsRefresh makes the next onResume reload it.
                if (resumed) {
                    loadSecondKill();
                } else {
                    needsRefresh = true;
                }
                // Once this is set, a later failed reload posts no RefreshSecondKillErrorEvent as
                // long as sale data has already been received.
                dataLoaded = true;
            }
        });

        //更多键点击
        moreImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tracking event is sent before navigating, with the top page, the config, the
                // fixed value "1" and the target URL.
                if (secondKillData != null && !TextUtils.isEmpty(secondKillData.forwardUrl)) {
                    new HomeLayerEvent((BasePage) Main.getInstance().getGANavigator().getTopPage(), indexConfig, "1",
                            secondKillData.forwardUrl
                    ).send();
                    HomePageGotoManager.getInstance().forwardWithBusiness(secondKillData.forwardUrl, businessInfo);
                }
            }
        });
    }

    /**
     * 设置活动信息
     *
     * @param indexConfig 活动信息配置
     */
    public void setKillData(IndexConfigPo indexConfig) {
        // A null config is stored and nothing else happens, so loadSecondKill returns early until
        // a non-null config is set.
        this.indexConfig = indexConfig;
        if (indexConfig != null) {
            if (indexConfig.groupFeature != null) {
                // A null groupFeature leaves the previous title text in place.
                titleView.setText(indexConfig.groupFeature.titleNew);
            }

            // The background image is used only when showBgImg is set and bgImgUrl is non-empty.
            if (indexConfig.showBgImg && !TextUtils.isEmpty(indexConfig.bgImgUrl)) {
                int width = DisplayUtils.getScreenWidth(getContext());
                int height = itemHeight;
                // If the padding comes to 9px, the root height becomes itemHeight + 18, so the
                // area inside the padding stays itemHeight.
                final int padding = DisplayUtils.dp2px(getContext(), 3);
                ImageLoader.getInstance().load(indexConfig.bgImgUrl, width, height,
                        new ImageLoader.ImageLoadCallback<Bitmap>() {
                            // A failed load leaves the root's current background, padding and
                            // height as they are.
                            @Override
                            public void onFailure() {

                            }

                            @Override
                            public void onSuccess(Bitmap param) {
                                // A null or recycled bitmap is ignored, since drawing a recycled
                                // bitmap throws.
                                if (param != null && !param.isRecycled()) {
                                    rootView.setBackground(new BitmapDrawable(getResources(), param));
                                    rootView.setPadding(padding, padding, padding, padding);

                                    // The cast assumes the root's parent lays it out with
                                    // FrameLayout params. This holds because addContent received
                                    // the root.
                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                                    layoutParams.height = itemHeight + padding * 2;
                                    rootView.setLayoutParams(layoutParams);
                                }
                            }
                        });
            } else {
                // Without a background image, background, padding and height are reset. This undoes a
                // background applied by an earlier setKillData.
                rootView.setBackground(defaultBackground);
                rootView.setPadding(0, 0, 0, 0);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                layoutParams.height = itemHeight;
                rootView.setLayoutParams(layoutParams);
            }

            // Clearing dataLoaded before the request means that if this first request for the new
            // config fails, RefreshSecondKillErrorEvent is posted, even when data from an earlier
            // config is still shown.
            dataLoaded = false;
            loadSecondKill();
        }
    }


    /**
     * Called when the page returns to the foreground; reloads when the view was paused for more
     * than 20 seconds or a reload is pending.
     */
    public void onResume() {
        resumed = true;
        // 离开超过20秒或有待刷新时重新请求
        long seconds = pausedAt > 0 ? ((System.currentTimeMillis() - pausedAt) / 1000) : 0;
        boolean expired = seconds > 20;
        if (expired || needsRefresh) {
            loadSecondKill();
        }
    }

    public void onPause() {
        resumed = false;
        // Records the time so onResume can measure how long the view was away.
        pausedAt = System.currentTimeMillis();
    }

    private void loadSecondKill() {

        // Returns silently without a config or business info, leaving needsRefresh unchanged.
        if (indexConfig == null || businessInfo == null) return;
        // The config is captured so the callbacks log, bind and report with the config this
        // request was made for, even if setKillData runs again before the response arrives.
        final IndexConfigPo config = indexConfig;
        SecondKillParams secondKillParams = new SecondKillParams(String.valueOf(indexConfig.spId), businessInfo.venderId, businessInfo.storeId);
        HttpManager.getInstance().request(ApiUrls.SecondKill.URL, secondKillParams.toJsonString(), RespSecondKillData.class, new HttpCallback<RespSecondKillData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(RespSecondKillData dataObject) {
                // A null response still clears needsRefresh and sets dataLoaded, keeping whatever
                // was shown before.
                if (null != dataObject) {
                    secondKillData = dataObject;
                    Logger.log(tag, "id:" + config.spId + ",startTime:" + secondKillData.startTime + ", mStopTime:" + secondKillData.endTime + ", mGapTime:" + secondKillData.timeGap);
                    Logger.log(tag, "manual count end time:" + (System.currentTimeMillis() + secondKillData.timeGap));

                    countdownLabel.setText(dataObject.timeLabel);
                    // Holders are rebuilt from scratch, one per response item, and a new adapter
                    // is set so the pager keeps no pages from the old list.
                    waresHolders.clear();
                    for (int i = 0; i < dataObject.items.size(); i++) {
                        HomePageSecondKillWaresViewHolder holder = new HomePageSecondKillWaresViewHolder(getContext());
                        holder.setData(config, dataObject.items.get(i), businessInfo);
                        waresHolders.add(holder);
                    }
                    waresAdapter = new WaresPagerAdapter();
                    viewPager.setAdapter(waresAdapter);
                    // Keeps up to two pages on each side of the current one attached instead of
                    // destroying them.
                    viewPager.setOffscreenPageLimit(2);
                    // 界面绑定PageIndicator
                    pageIndicator.setViewPager(viewPager);
                    //单个商品不显示pageIndicator
                    pageIndicator.setVisibility(waresHolders.size() > 1 ? View.VISIBLE : View.GONE);

                    pageIndicator.setSnap(true);

                    // A timeGap of 0 or less leaves the countdown unchanged.
                    if (dataObject.timeGap > 0) {
                        countDownView.setCountDownTimes(dataObject.timeGap);
                    }
                }

                needsRefresh = false;
                dataLoaded = true;
            }

            @Override
            public void onError(int errorType, String errorMessage) {


                // The error event is posted only when no sale data has arrived or the current
                // config has not loaded yet; a failed reload of data already shown only sets
                // needsRefresh.
                if (secondKillData == null || !dataLoaded) {
                    RefreshSecondKillErrorEvent event = new RefreshSecondKillErrorEvent((int) config.spId);
                    EventBus.getDefault().post(event);
                }

                // Any failure leaves a pending reload for the next onResume.
                needsRefresh = true;

            }
        });
    }

    /**
     * Serves the holders themselves as pages, so isViewFromObject can compare by identity.
     */
    public class WaresPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return waresHolders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The holder is added to the container and returned as the page key.
            container.addView(waresHolders.get(position));
            return waresHolders.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The position is checked against the list because a reload may have cleared and
            // refilled it while the pager still destroys old pages.
            if (waresHolders != null && waresHolders.size() > position) {
                container.removeView(waresHolders.get(position));
            }
        }
    }
}
