/*
 * Shows a home-page seckill floor. When given an IndexConfigPo, it posts a request for the
 * activity. A usable response fills a title row (label image, session text, ad name, countdown), a
 * card view that switches automatically, and a bottom row of ware views that follows whichever
 * group of four the card view is showing. The floor stays at zero height from construction until a
 * response with at least four wares arrives, and collapses again on error or empty data. A
 * finished countdown or a failed load makes the next refresh() call request the data again, and
 * pause() stops the auto-scroll.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.RespVerticalKillData;
import com.wm.priberix.business.dto.homepage.SecKillActItemVO;
import com.wm.priberix.business.dto.homepage.VerticalKillWareInfo;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.home.VerticalKillParams;
import com.wm.priberix.business.util.TextViewUtil;
import com.wm.priberix.dealpicture.callback.ImageRequestListener;
import com.wm.priberix.dealpicture.transform.RoundedCornerTransform;
import com.wm.priberix.dealpicture.widget.GlideImageView;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.views.CountDownView;
import com.wm.priberix.views.homepage.views.AutoViewSwitchView;
import com.wm.priberix.views.homepage.views.VerticalRollCard;
import com.wm.priberix.views.homepage.views.VerticalRollWareView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页新秒杀楼层
 */
public class HomePageListItemVerticalRollKillFloor extends HomePageListItemView {

    @BindView(R.id.second_kill_bg_view)
    GlideImageView mSecondKillBgView;

    @BindView(R.id.second_kill_container)
    LinearLayout mRootView;

    @BindView(R.id.second_kill_laber_iv)
    GlideImageView mLaberIV;

    @BindView(R.id.second_kill_countdown_time_view)
    CountDownView mCountdownTimeView;

    @BindView(R.id.kill_title_container)
    RelativeLayout mKillTitleContainer;

    @BindView(R.id.second_kill_forward_tv)
    TextView mForwardTV;

    @BindView(R.id.second_kill_session_tv)
    TextView mSessionTV;

    @BindView(R.id.vertical_scroll_view)
    AutoViewSwitchView mVerticalScrollView;

    @BindView(R.id.vertical_ware_ll)
    LinearLayout mVerticalWareContents;

    /**
     * Kept from the constructor so bindWareViews can create ware views long after initView has
     * run.
     */
    private Context context;

    /**
     * Set by the countdown listener when the countdown ends; refresh() then reloads the data.
     */
    private boolean countdownFinished;

    /**
     * Set when the request fails, and cleared after every successful response whether or not the
     * floor is shown; refresh() retries while it is set.
     */
    private boolean reloadPending;

    /**
     * 秒杀楼层数据
     */
    private RespVerticalKillData killData;

    /**
     * Last non-null config passed to setKillData; loadKillData and loadBackground read it without
     * a null check, so setKillData must run first.
     */
    private IndexConfigPo indexConfig;

    private int wareWidth;

    /**
     * Target size for the label image, 60 by 20 onePx units.
     */
    private int imageWidth, imageHeight;

    /**
     * Full floor height computed in adjustLayout; showFloor restores it and the background image
     * is requested at this height.
     */
    private int floorHeight;

    /**
     * Wares grouped in fours and rebuilt on each successful load; every row holds exactly four
     * items because the list is padded before grouping.
     */
    private List<List<VerticalKillWareInfo>> wareRows;

    /**
     * One view per ware of the first row; refreshWares rebinds these in place instead of
     * recreating them.
     */
    private List<VerticalRollWareView> wareViews;

    public HomePageListItemVerticalRollKillFloor(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // Matches the 10-unit left and right margins set on the root view in adjustLayout, so the
        // background spans the card width.
        wareWidth = screenWidth - onePx * 20;
        imageWidth = onePx * 60;
        imageHeight = onePx * 20;
        inflate(context, R.layout.homepage_listview_vertical_roll_floor, contentLayout);
        // Binding must follow inflate so the bound fields exist; adjustLayout and the listeners
        // below use them.
        ButterKnife.bind(this, this);
        wareRows = new ArrayList<>();
        adjustLayout();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mCountdownTimeView.setCountDownListener(new CountDownView.CountDownListener() {

            @Override
            public void onFinish() {
                countdownFinished = true;
            }
        });

        mKillTitleContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Clicks do nothing until a response with a forward URL has arrived; activity_id
                // falls back to an empty string when no config is set.
                if (killData != null && !TextUtils.isEmpty(killData.forwardUrl)) {
                    HashMap<String, String> extras = new HashMap<>();
                    extras.put("activity_id", indexConfig != null ? indexConfig.spId + "" : "");
                    extras.put("type", "1");
                    HomePageGotoManager.getInstance().trackClickWithExtras(indexConfig, killData.forwardUrl, "home_seckill", "到家首页_新秒杀楼层", extras);
                    HomePageGotoManager.getInstance().forwardWithBusiness(killData.forwardUrl, businessInfo);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Collapses the floor until usable data arrives, overriding the full height adjustLayout
        // just set.
        hideFloor();
    }

    /**
     * Sets fixed sizes: 10-unit side margins, the card view at the card height, the ware row at 67
     * units, and the floor at 118 units plus the card height with 3-unit top and bottom padding.
     * The casts require these parents to be a FrameLayout and LinearLayouts.
     */
    private void adjustLayout() {
        FrameLayout.LayoutParams rootViewParams = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
        rootViewParams.leftMargin = onePx * 10;
        rootViewParams.rightMargin = rootViewParams.leftMargin;
        mRootView.setLayoutParams(rootViewParams);
        LinearLayout.LayoutParams scrollViewParams = (LinearLayout.LayoutParams) mVerticalScrollView.getLayoutParams();
        scrollViewParams.height = VerticalRollCard.getVerticalRollCardHeight();
        mVerticalScrollView.setLayoutParams(scrollViewParams);

        LinearLayout.LayoutParams wareViewParams = (LinearLayout.LayoutParams) mVerticalWareContents.getLayoutParams();
        wareViewParams.height = onePx * 67;
        mVerticalWareContents.setLayoutParams(wareViewParams);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        floorHeight = onePx * 118 + VerticalRollCard.getVerticalRollCardHeight();
        params.height = floorHeight;
        contentLayout.setPadding(0, onePx * 3, 0, onePx * 3);
        contentLayout.setLayoutParams(params);
    }

    /**
     * A null config is ignored and the previous one kept; otherwise the config is replaced and a
     * new request starts.
     */
    public void setKillData(IndexConfigPo indexConfig) {
        if (indexConfig == null) {
            return;
        }
        this.indexConfig = indexConfig;
        loadKillData();
    }

    private void loadKillData() {
        String venderId = indexConfig.venderId;
        String storeId = indexConfig.storeId;
        // If either id is missing, both come from StoreManager, so the vender and store ids always
        // form a pair.
        if (TextUtils.isEmpty(venderId) || TextUtils.isEmpty(storeId)) {
            venderId = StoreManager.getInstance().getVenderId();
            storeId = StoreManager.getInstance().getStoreId();
        }

        VerticalKillParams params = new VerticalKillParams(String.valueOf(indexConfig.spId), venderId, storeId, indexConfig.secondKillType);
        params.limit = indexConfig.positionLimit;

        RequestManager.getInstance().post(ApiEndpoints.CmsJsonUrls.getIndexActivityUrl, params.toJsonString(), RespVerticalKillData.class, new RequestListener() {

            @Override
            public void onLoading() {

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // A failed load collapses the floor and flags a retry for the next refresh().
                hideFloor();
                reloadPending = true;
            }

            @Override
            public void onSuccess(Object dataObj) {
                handleKillData((RespVerticalKillData) dataObj);
            }

            private void handleKillData(final RespVerticalKillData data) {
                if (data != null && data.items != null && data.items.size() > 0) {
                    killData = data;
                    SecKillActItemVO item = data.items.get(0);
                    // 商品不足四个不显示
                    if (item.secKillWareList == null || item.secKillWareList.size() < 4) {
                        hideFloor();
                        return;
                    }
                    showFloor();
                    // 这里加载图片
                    loadBackground();
                    // 每一个场次四个商品
                    if (item.secKillWareList.size() % 4 != 0) {
                        // 补全个数---为了轮播列表item个数相同
                        int completeCount = 4 - item.secKillWareList.size() % 4;
                        // Pads by repeating wares from the start. With 6 wares, 6 % 4 = 2, so
                        // completeCount = 2 and the first two are appended, giving 8 wares and two
                        // full rows. completeCount is at most 3 while the size is at least 4, so
                        // subList stays in range.
                        item.secKillWareList.addAll(item.secKillWareList.subList(0, completeCount));
                    }
                    mLaberIV.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    mLaberIV.displayWithPlaceholder(killData.imgUrl, imageWidth, imageHeight, R.drawable.second_kill_laber_icon, 0);
                    mSessionTV.setText(item.timeLabel);
                    // The ad name gets 125 units of width when there is no session label and 95
                    // when the label takes space.
                    int width = TextUtils.isEmpty(item.timeLabel) ? (onePx * 125) : (onePx * 95);
                    if (!TextUtils.isEmpty(killData.adName)) {
                        TextViewUtil.setEllipsizedText(mForwardTV, killData.adName, onePx * 12, width);
                    } else {
                        mForwardTV.setText("");
                    }
                    // Cleared so rows from an earlier load do not stay behind.
                    wareRows.clear();
                    if (item.secKillWareList != null && item.secKillWareList.size() > 0) {
                        List<VerticalKillWareInfo> rowWares = null;
                        // A new row starts at every multiple of 4 and is added once its fourth
                        // ware is in; for i = 0..7 this gives rows of wares 0-3 and 4-7.
                        for (int i = 0; i < item.secKillWareList.size(); i++) {
                            if (i % 4 == 0) {
                                rowWares = new ArrayList<>();
                            }
                            rowWares.add(item.secKillWareList.get(i));
                            if ((i + 1) % 4 == 0 && i > 0) {
                                wareRows.add(rowWares);
                            }
                        }
                    }
                    mVerticalScrollView.setData(indexConfig, businessInfo, wareRows);
                    // get(0) cannot fail here, because at least four wares make at least one full
                    // row. The card view and the bottom row both start from that row, and the
                    // listener below keeps the bottom row in step as cards switch.
                    mVerticalScrollView.updateCards(wareRows.get(0));
                    mVerticalScrollView.startAutoScroll();
                    bindWareViews(wareRows.get(0));
                    mVerticalScrollView.setOnItemChangeListener(new AutoViewSwitchView.OnItemChangeListener() {
                        @Override
                        public void onItemChanged(List<VerticalKillWareInfo> card) {
                            refreshWares(card);
                        }
                    });
                    // Only a positive timeGap starts the countdown, so otherwise countdownFinished
                    // is never set by it.
                    if (item.timeGap > 0) {
                        mCountdownTimeView.startCountDown(item.timeGap);
                    }
                } else {
                    hideFloor();
                }
                // Reached for both full and empty responses, so only onError leaves a retry
                // flagged.
                reloadPending = false;
            }
        });
    }

    /**
     * 加载背景图
     */
    private void loadBackground() {
        // Without a URL the background is hidden and the countdown color is left unchanged.
        if (!TextUtils.isEmpty(indexConfig.bgImgUrl)) {
            mSecondKillBgView.setVisibility(View.VISIBLE);
            // Requested at card width and floor height with 8-unit rounded corners; the color is
            // sampled only after a successful load.
            mSecondKillBgView.displayWithListener(indexConfig.bgImgUrl, wareWidth, floorHeight, 0, 0, new RoundedCornerTransform(onePx * 8), new ImageRequestListener() {

                @Override
                public void onSuccess() {
                    extractBgColor();
                }

                @Override
                public void onError() {

                }
            });
        } else {
            mSecondKillBgView.setVisibility(View.GONE);
        }
    }

    private void extractBgColor() {
        // Waits 500 ms after the image loads, then renders the background view and takes the pixel
        // at (8, 8) onePx units as the countdown color. Any exception, such as createBitmap
        // failing on a zero-size view, falls back to #222222.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bmp = recycleView(mSecondKillBgView);
                    if (bmp != null) {
                        int pixel = bmp.getPixel(8 * onePx, 8 * onePx);
                        DMLog.d("------", "【颜色值】 #" + Integer.toHexString(pixel).toUpperCase(), false);
                        mCountdownTimeView.setColor(pixel);
                        // The rendered copy is only needed for this one pixel.
                        bmp.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mCountdownTimeView.setColor(Color.parseColor("#222222"));
                }
            }
        }, 500);

    }

    /**
     * Reloads only when the countdown has ended or the last load failed; the card view's onDetach
     * is called on every refresh either way.
     */
    public void refresh() {
        if (countdownFinished || reloadPending) {
            loadKillData();
        }
        mVerticalScrollView.onDetach();
    }

    /**
     * Rebinds the existing views to the new card's wares by index; views beyond the card's size
     * keep their old data. Does nothing before bindWareViews has run.
     */
    private void refreshWares(List<VerticalKillWareInfo> card) {
        if (wareViews != null && wareViews.size() != 0) {
            for (int i = 0; i < wareViews.size(); i++) {
                VerticalRollWareView wareView = wareViews.get(i);
                if (i < card.size()) {
                    wareView.setData(indexConfig, businessInfo, card.get(i), i);
                }
            }
        }
    }

    /**
     * Recreates the bottom row: each ware gets a new view whose width equals the card height and
     * whose height fills the row, bound with its index.
     */
    private void bindWareViews(List<VerticalKillWareInfo> wares) {
        mVerticalWareContents.removeAllViews();
        wareViews = new ArrayList<>();
        if (wares != null && wares.size() > 0) {
            for (int i = 0; i < wares.size(); i++) {
                VerticalRollWareView wareView = new VerticalRollWareView(context);
                wareView.setLayoutParams(new LinearLayout.LayoutParams(VerticalRollCard.getVerticalRollCardHeight(), LinearLayout.LayoutParams.MATCH_PARENT));
                VerticalKillWareInfo wareInfo = wares.get(i);
                wareView.setData(indexConfig, businessInfo, wareInfo, i);
                mVerticalWareContents.addView(wareView);
                wareViews.add(wareView);
            }
        }
    }

    /**
     * Collapses by setting the height to zero rather than changing visibility, so the view stays
     * in place in its parent.
     */
    private void hideFloor() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        params.height = 0;
        contentLayout.setLayoutParams(params);
    }

    private void showFloor() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        params.height = floorHeight;
        contentLayout.setLayoutParams(params);
    }

    /**
     * Renders v into a new RGB_565 bitmap of its current size: its background drawable first, or
     * white if it has none, then the view itself. Android's createBitmap throws for a zero width
     * or height; the caller owns and recycles the bitmap.
     */
    public static Bitmap recycleView(View v) {
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmp);
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        final Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(c);
        else
            c.drawColor(Color.WHITE);
        v.draw(c);
        return bmp;
    }

    /**
     * Stops only the card view's switching; the countdown keeps running.
     */
    public void pause() {
        mVerticalScrollView.stopAutoScroll();
    }
}
