/*
 * Shows a horizontally scrolling flash-sale floor on the home page. setKillData stores the floor
 * configuration and starts a POST request. A non-null response fills a background image, a session
 * label, a label image, a forward link and the item list, then starts a countdown. The floor
 * starts collapsed to zero height, and errors and null responses collapse it again. onShow and
 * onHide, which pause and stop also reach, track visibility and the hide time, so a countdown that
 * finished off screen, a long absence or a failed load is dealt with when the floor comes back.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.RespSecondKillData;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.home.SecondKillParams;
import com.wm.priberix.business.tracking.HomeLayerEvent;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.business.util.TextViewUtil;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.CountDownView;
import com.wm.priberix.views.homepage.adapter.SecondKillAdapter2;

public class HomePageListItemScrollSecondKillFloor extends HomePageListItemView {
    @BindView(R.id.second_kill_bg_view)
    GAImageView mSecondKillBgView;
    @BindView(R.id.second_kill_shadow_view)
    View mShadowView;
    @BindView(R.id.second_kill_container)
    LinearLayout mRootView;
    @BindView(R.id.second_kill_laber_iv)
    GAImageView mLaberIV;
    @BindView(R.id.second_kill_session_tv)
    TextView mSessionTV;
    @BindView(R.id.second_kill_countdown_time_view)
    CountDownView mCountdownTimeView;
    @BindView(R.id.second_kill_forward_tv)
    TextView mForwardTV;
    @BindView(R.id.second_kill_recycler_view)
    RecyclerView mRecyclerView;
    private SecondKillAdapter2 adapter;
    private IndexConfigPo config;
    private RespSecondKillData secondKillData;
    /**
     * Full screen width in pixels; it is the requested width of the background image.
     */
    private int screenWidth4;
    /**
     * Height of the list plus 50dp for the header row; when shown, the content area gets this plus
     * another 5dp.
     */
    private int floorHeight;
    private int listHeight;
    /**
     * Label image size in pixels requested from the image loader, 60dp by 15dp.
     */
    private int labelWidth;
    private int labelHeight;
    /**
     * Set by onShow and cleared by onHide; decides whether a finished countdown reloads at once or
     * is deferred.
     */
    private boolean visible;
    /**
     * Stays zero until the first onHide, which keeps onShow from treating the very first show as a
     * return after a long absence.
     */
    private long lastHiddenTime;//time the floor was last hidden
    private boolean countDownEnded;//count down ended while the floor was hidden
    /**
     * Cleared at the end of every success callback, including one with a null body.
     */
    private boolean loadFailed;//last request failed

    public HomePageListItemScrollSecondKillFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // The list height is derived from an item width computed by ScreenDimens, so the list and
        // floor heights follow the screen size.
        int itemWidth = ScreenDimens.getInstance().getWidthDivided(20, 3.3F);
        listHeight = ScreenDimens.getInstance().scaleByRatio(120, 200, itemWidth);
        screenWidth4 = AndroidUtil.getScreenWidth(getContext());
        floorHeight = listHeight + AndroidUtil.dp2px(getContext(), 50);
        labelWidth = AndroidUtil.dp2px(context, 60);
        labelHeight = AndroidUtil.dp2px(context, 15);

        // The layout must be inflated into contentLayout before ButterKnife.bind, because binding
        // looks the views up by id inside this view; adjustLayout and setupShadow then rely on the
        // bound fields.
        inflate(context, R.layout.homepage_listview_scroll_secondkill_floor, contentLayout);
        ButterKnife.bind(this, this);
        adjustLayout();
        setupShadow();

        adapter = new SecondKillAdapter2(getContext());
        mRecyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mCountdownTimeView.setStyle(Gravity.TOP);
        // A countdown that ends on screen fetches fresh data at once; off screen it only sets a
        // flag, which onShow acts on later.
        mCountdownTimeView.setCountDownListener(new CountDownView.CountDownListener() {
            @Override
            public void onFinish() {
                if (visible) {
                    //timed refresh when visible
                    requestData();
                } else {
                    //handled when the floor is shown again
                    countDownEnded = true;
                }
            }
        });

        mForwardTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The click does nothing until a response with a non-empty forwardUrl has arrived;
                // it then sends a tracking event, records a click under "<orderNo>_more" (orderNo
                // 3 gives "3_more") and navigates.
                if (secondKillData != null && !TextUtils.isEmpty(secondKillData.forwardUrl)) {
                    new HomeLayerEvent((BasePage) Main.getInstance().getGANavigator().getTopPage(),
                            config, "1", secondKillData.forwardUrl).send();
                    String forwardBuriedPoint = String.format("%1$s_more", config.orderNo);
                    BuryPointApi.onElementClick(secondKillData.forwardUrl, forwardBuriedPoint, secondKillData.adName);
                    HomePageGotoManager.getInstance().forwardWithBusiness(secondKillData.forwardUrl, businessInfo);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Starts collapsed so an empty floor takes no space until data arrives; this overrides the
        // height adjustLayout has just set.
        hideFloor();
    }

    /**
     * Sets the card container's margins, fixes the list height to listHeight and sizes the content
     * area to floorHeight plus 5dp; the casts assume FrameLayout and LinearLayout parents.
     */
    private void adjustLayout() {
        FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
        rootParams.topMargin = AndroidUtil.dp2px(getContext(), 2);
        rootParams.leftMargin = AndroidUtil.dp2px(getContext(), 10);
        rootParams.rightMargin = AndroidUtil.dp2px(getContext(), 10);
        rootParams.bottomMargin = AndroidUtil.dp2px(getContext(), 8);
        mRootView.setLayoutParams(rootParams);

        LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
        listParams.height = listHeight;
        mRecyclerView.setLayoutParams(listParams);

        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        contentParams.height = floorHeight + AndroidUtil.dp2px(getContext(), 5);
        contentLayout.setLayoutParams(contentParams);
    }

    private void setupShadow() {
        FrameLayout.LayoutParams shadowParams = (FrameLayout.LayoutParams) mShadowView.getLayoutParams();
        shadowParams.leftMargin = AndroidUtil.dp2px(getContext(), 5);
        shadowParams.rightMargin = AndroidUtil.dp2px(getContext(), 5);
        mShadowView.setLayoutParams(shadowParams);
        mShadowView.setBackground(getResources().getDrawable(R.drawable.common_card_view_bg));
    }

    /**
     * A null config collapses the floor without a request; a non-null one always triggers a new
     * request.
     */
    public void setKillData(IndexConfigPo itemPo) {
        this.config = itemPo;
        if (itemPo == null) {
            hideFloor();
        } else {
            requestData();
        }
    }

    /**
     * Called when the floor becomes visible. A countdown that expired while hidden collapses the
     * floor; otherwise the floor reloads if the last load failed or it was hidden for more than 20
     * whole seconds.
     */
    public void onShow() {
        visible = true;
        if (countDownEnded) {
            hideFloor();
        } else {
            // Integer division truncates: 20,999 ms hidden gives 20 and no refresh, while 21,000
            // ms gives 21 and a refresh.
            boolean needRefresh = lastHiddenTime > 0
                    && (System.currentTimeMillis() - lastHiddenTime) / 1000 > 20;
            if (needRefresh || loadFailed) {
                requestData();
            }
        }
    }

    public void onHide() {
        visible = false;
        lastHiddenTime = System.currentTimeMillis();
    }

    /**
     * Uses the config's vendor and store ids, or the current store from StoreManager when either
     * is empty, so both ids always come from the same source.
     */
    private void requestData() {
        if (config == null) {
            return;
        }
        String vendorId = config.venderId;
        String storeId = config.storeId;
        if (TextUtils.isEmpty(vendorId) || TextUtils.isEmpty(storeId)) {
            vendorId = StoreManager.getInstance().getVenderId();
            storeId = StoreManager.getInstance().getStoreId();
        }

        // This requires config to be non-null; the check above returns early for a null
        // config.
        SecondKillParams params = new SecondKillParams(String.valueOf(config.spId), vendorId, storeId);
        params.limit = config.positionLimit;

        RequestManager.getInstance().post(ApiConfig.CmsJsonUrls.indexSeckillUrl, params.toJsonString(), RespSecondKillData.class, new RequestListener() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(Object data) {
                handleSecondKillData((RespSecondKillData) data);
            }

            @Override
            public void onError(String errorType, String errorMsg) {
                // The failure flag lets onShow retry the next time the floor is shown.
                hideFloor();
                loadFailed = true;
            }

            public void handleSecondKillData(RespSecondKillData data) {
                if (data != null) {
                    secondKillData = data;
                    // New data clears the deferred-countdown flag, so a later onShow does not
                    // collapse the freshly loaded floor.
                    countDownEnded = false;
                    showFloor();
                    // The background is drawn only when the config enables it and gives a URL,
                    // sized to the full screen width by floorHeight.
                    if (config.showBgImg && !TextUtils.isEmpty(config.bgImgUrl)) {
                        mSecondKillBgView.setVisibility(View.VISIBLE);
                        mSecondKillBgView.setNormalImageUrl(config.bgImgUrl, screenWidth4, floorHeight);
                    } else {
                        mSecondKillBgView.setVisibility(View.GONE);
                    }
                    mSessionTV.setText(data.timeLabel);
                    mLaberIV.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // Falls back to the bundled label icon resource and requests the label size
                    // computed in initView.
                    mLaberIV.setNormalImageUrl(data.imgUrl, labelWidth, labelHeight, R.drawable.second_kill_laber_icon);

                    int maxWidth;
                    // A visible session label leaves less room for the forward text, which is
                    // ellipsized to 85dp with a label and 125dp without.
                    if (!TextUtils.isEmpty(data.timeLabel)) {
                        maxWidth = AndroidUtil.dp2px(getContext(), 85);
                    } else {
                        maxWidth = AndroidUtil.dp2px(getContext(), 125);
                    }
                    // An empty adName leaves whatever text the forward view showed before.
                    if (!TextUtils.isEmpty(data.adName)) {
                        TextViewUtil.setEllipsizedText(mForwardTV, secondKillData.adName,
                                AndroidUtil.dp2px(getContext(), 12),
                                maxWidth);
                    }
                    adapter.setData(config, data.items, businessInfo);
                    adapter.notifyDataSetChanged();
                    // A non-positive timeGap starts no countdown, so no timed refresh follows.
                    if (data.timeGap > 0) {
                        mCountdownTimeView.startCountDown(data.timeGap);
                    }
                } else {
                    hideFloor();
                }
                // Reset for both a real and a null response; only onError sets it.
                loadFailed = false;
            }
        });
    }

    /**
     * Collapses by zero height rather than visibility, so the item stays in the list but takes no
     * space.
     */
    private void hideFloor() {
        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        contentParams.height = 0;
        contentLayout.setLayoutParams(contentParams);
    }

    private void showFloor() {
        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        contentParams.height = floorHeight + AndroidUtil.dp2px(getContext(), 5);
        contentLayout.setLayoutParams(contentParams);
    }

    /** The home page is paused: counts as hidden, so a long absence reloads on onShow. */
    public void pause() {
        onHide();
    }

    /**
     * Treated like pause: records the hide time so onShow can refresh after a long stop.
     */
    public void stop() {
        onHide();
    }
}
