/*
 * Shows a strip made of a header (label image, session text, countdown and forward link) above a
 * horizontal RecyclerView of wares. setKillData stores the config, styles the background and
 * starts loadData. loadData requests SECOND_KILL_URL with the config's spId and the inherited
 * businessInfo's vendor and store ids, and fills the views on success. isShown, needRefresh,
 * hasLoaded and lastPauseTime tie reloads to visibility. A finished countdown reloads at once when
 * shown, otherwise the reload waits for onShow, which also reloads after more than 20 seconds
 * hidden. Callers must call onShow and onHide as the item enters and leaves view.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.RespSecondKillData;
import com.wm.priberix.business.tracking.HomeLayerEvent;
import com.wm.priberix.business.event.RefreshSecondKillErrorEvent;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.http.api.ApiUrls;
import com.wm.priberix.business.http.param.home.SecondKillParams;
import com.wm.priberix.business.util.DisplayUtils;
import com.wm.priberix.business.util.Logger;
import com.wm.priberix.business.util.image.ImageLoader;
import com.priberix.framework.BasePage;
import com.wm.priberix.pages.main.Main;

import de.greenrobot.event.EventBus;

public class HomePageListItemScrollableSecondKill extends HomePageListItemView {
    private static final String TAG = HomePageListItemScrollableSecondKill.class.getSimpleName();

    private NetImageView labelImage;
    private TextView forwardText;
    private TextView sessionText;
    private HomePageSecondKillCountDown countDownView;
    private RecyclerView wareRecyclerView;
    private HomePageSecondKillAdapter adapter;

    private boolean isShown;
    private boolean needRefresh;
    private boolean hasLoaded;
    private long lastPauseTime;// 离开当前页面的时间
    private IndexConfigPo killConfig;
    private int bgHeight;
    private View rootView;
    private RespSecondKillData secondKillData;

    private int labelWidth;
    private int labelHeight;

    public HomePageListItemScrollableSecondKill(Context context) {
        super(context);
        super.setColumnCount(1);
        this.initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        labelWidth = DisplayUtils.dip2px(context, 60);
        labelHeight = DisplayUtils.dip2px(context, 15);
        // Inflated without a parent and handed to addContent; the rootView field keeps it so
        // setKillData can later change its background, padding and height.
        View rootView = LayoutInflater.from(context).inflate(R.layout.homepage_listview_item_scrollable_secondkill, null);
        wareRecyclerView = (RecyclerView) rootView.findViewById(R.id.second_kill_ware_rv);
        labelImage = (NetImageView) rootView.findViewById(R.id.second_kill_laber_iv);
        sessionText = (TextView) rootView.findViewById(R.id.second_kill_session_tv);
        countDownView = (HomePageSecondKillCountDown) rootView.findViewById(R.id.secondkill_countdown_time_view);
        forwardText = (TextView) rootView.findViewById(R.id.second_kill_forward_tv);

        addContent(rootView);
        this.rootView = rootView;
        adapter = new HomePageSecondKillAdapter();
        wareRecyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        wareRecyclerView.setLayoutManager(linearLayoutManager);

        // Base strip height of 214dp; setKillData adds 3dp of padding on each side when a
        // background image loads.
        this.bgHeight = DisplayUtils.dip2px(context, 214);

        countDownView.setCountDownListener(new HomePageSecondKillCountDown.CountDownListener() {
            @Override
            public void onCountDownFinish() {
                // When the countdown ends off screen, needRefresh defers the reload until onShow.
                // hasLoaded is set either way, so once data exists, a later request error no
                // longer posts the first-load error event.
                if (isShown) {
                    loadData();
                } else {
                    needRefresh = true;
                }
                hasLoaded = true;
            }
        });

        forwardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until a response with a non-empty forwardUrl has arrived; the
                // HomeLayerEvent is sent before navigating.
                if (secondKillData != null && !TextUtils.isEmpty(secondKillData.forwardUrl)) {
                    new HomeLayerEvent((BasePage) Main.getInstance().getGANavigator().getTopPage(), killConfig, "1", secondKillData.forwardUrl).send();
                    HomePageGotoManager.getInstance().forwardWithBusiness(secondKillData.forwardUrl, businessInfo);
                }
            }
        });
    }

    /**
     * A null config is stored as it is, and later loadData calls return at once until a non-null
     * config is set.
     */
    public void setKillData(IndexConfigPo indexConfigPo) {
        this.killConfig = indexConfigPo;

        if (indexConfigPo != null) {
            if (indexConfigPo.showBgImg && !TextUtils.isEmpty(indexConfigPo.bgImgUrl)) {
                final int width = DisplayUtils.getScreenWidth(getContext());
                final int height = bgHeight;
                final int padding = DisplayUtils.dip2px(getContext(), 3);
                // The image loads asynchronously at screen width by bgHeight, and only a bitmap
                // that is not recycled is applied. A failure leaves the previous background,
                // padding and height as they were.
                ImageLoader.getInstance().loadBitmap(indexConfigPo.bgImgUrl, width, height, new ImageLoader.ImageLoadCallback<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            rootView.setBackground(new BitmapDrawable(getResources(), bitmap));
                            rootView.setPadding(padding, padding, padding, padding);
                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                            // The padding is added on top of the base height: 214dp + 2 * 3dp =
                            // 220dp. The cast assumes rootView's layout params are
                            // FrameLayout.LayoutParams.
                            lp.height = bgHeight + 2 * padding;
                            rootView.setLayoutParams(lp);
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            } else {
                // Without a background image, the strip goes back to no background, no padding and
                // the base height.
                rootView.setBackground(null);
                rootView.setPadding(0, 0, 0, 0);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                lp.height = bgHeight;
                rootView.setLayoutParams(lp);
            }

            // Cleared before the request so that an error on this first load posts
            // RefreshSecondKillErrorEvent.
            hasLoaded = false;
            loadData();
        }
    }

    /**
     * Marks this item as shown and reloads the data if it is outdated.
     */
    public void onShow() {
        isShown = true;

        long currentTime = System.currentTimeMillis();
        // lastPauseTime stays 0 until the first onHide, so the time check is off until then. The
        // gap is counted in whole seconds, so 21 or more seconds hidden triggers a reload and 20.9
        // seconds does not.
        long timeRanged = 0;
        if (lastPauseTime > 0) {
            timeRanged = (currentTime - lastPauseTime) / 1000;

        }
        if ((timeRanged > 20) || needRefresh) {
            loadData();
        }
    }

    /**
     * Marks this item as hidden and remembers when that happened.
     */
    public void onHide() {
        isShown = false;

        lastPauseTime = System.currentTimeMillis();
    }

    private void loadData() {
        // Both the config and the inherited businessInfo must be set; otherwise nothing is
        // requested and the flags stay unchanged.
        if (killConfig == null || businessInfo == null) {
            return;
        }
        // The config is captured so the callback logs, fills the adapter and reports errors for
        // the config this request used, even if setKillData runs again meanwhile.
        final IndexConfigPo config = killConfig;
        SecondKillParams params = new SecondKillParams(String.valueOf(killConfig.spId), businessInfo.venderId, businessInfo.storeId);
        HttpManager.getInstance().sendRequest(ApiUrls.HomeApi.SECOND_KILL_URL, params.toJsonString(), RespSecondKillData.class, new HttpCallback<RespSecondKillData>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(RespSecondKillData respSecondKillData) {
                if (respSecondKillData != null) {
                    secondKillData = respSecondKillData;
                    Logger.debug(TAG, "id:" + config.spId + ",startTime:" + secondKillData.startTime+", mStopTime:" + secondKillData.endTime+", mGapTime:" + secondKillData.timeGap);
                    Logger.debug(TAG, "manual count end time:" + (System.currentTimeMillis() + secondKillData.timeGap));
                    sessionText.setText(respSecondKillData.timeLabel);

                    labelImage.setScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                    labelImage.setImageUrl(respSecondKillData.imgUrl, labelWidth, labelHeight, R.drawable.second_kill_laber_icon);

                    // An empty adName keeps the forward text from earlier.
                    if (!TextUtils.isEmpty(respSecondKillData.adName)) {
                        forwardText.setText(respSecondKillData.adName);
                    }
                    adapter.setData(config, respSecondKillData.items, businessInfo);
                    adapter.notifyDataSetChanged();

                    // A timeGap of 0 or less leaves the countdown as it was.
                    if (respSecondKillData.timeGap > 0) {
                        countDownView.setCountDownTimes(respSecondKillData.timeGap);
                    }

                }

                // These run even for a null response, so a null body counts as loaded and clears
                // any pending refresh.
                needRefresh = false;
                hasLoaded = true;
            }

            @Override
            public void onError(int code, String msg) {
                // The error event is posted only when there is no data yet or setKillData has
                // cleared hasLoaded. needRefresh is set in every case, so the next onShow retries.
                if (secondKillData == null || !hasLoaded) {
                    //抢购 倒计时第一次拉取服务端出错
                    RefreshSecondKillErrorEvent event = new RefreshSecondKillErrorEvent((int) config.spId);
                    EventBus.getDefault().post(event);
                }
                needRefresh = true;
            }
        });
    }
}
