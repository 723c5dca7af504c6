/*
 * Shows a floor of recommended themes fetched from the server. setData tints the shadow background
 * and posts a theme-list request keyed by store, vender, business code and the floor's
 * positionLimit. On success, updateContainerHeight sizes the content and addThemeItems rebuilds
 * the rows; an empty reply or an error collapses the content to zero height instead. The first two
 * themes fill one row of large cells and later themes fill rows of four small cells, with the cell
 * sizes precomputed in initView.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.ThemeRecommendInfo;
import com.wm.priberix.business.dto.ThemeRecommendInfoPo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.home.ThemeRecommendParam;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

import java.util.List;

public class HomePageListItemThemeRecommendFloor extends HomePageListItemView {
    @BindView(R.id.theme_recommend_container)
    LinearLayout mRootView;
    /**
     * Kept so that each item view built in addThemeItems receives the floor config.
     */
    private IndexConfigPo floorData;

    private int largeItemWidth;
    private int largeItemHeight;
    private int smallItemHeight;
    private int smallItemWidth;
    @BindView(R.id.theme_recommend_shadow_view)
    View mShadowView;

    public HomePageListItemThemeRecommendFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // Inflating into contentLayout must come before binding, and binding must come before the
        // margin and shadow setup, which read mRootView and mShadowView.
        inflate(context, R.layout.homepage_listview_theme_recommend_floor, contentLayout);
        ButterKnife.bind(this, this);
        applyRootMargins();
        applyShadowStyle();
        int totalContentWidth = ScreenDimens.getInstance().getWidthMinus(20);
        // Two large cells share the content width minus 15dp of gaps, and four small cells share
        // it minus 25dp. The heights follow from these widths through scaleValue.
        largeItemWidth = (totalContentWidth - AndroidUtil.dp2px(getContext(),15)) / 2;
        smallItemWidth = (totalContentWidth - AndroidUtil.dp2px(getContext(),25)) / 4;
        largeItemHeight = scaleValue(170,141,largeItemWidth);
        smallItemHeight = scaleValue(83,134,smallItemWidth);
    }

    private void applyRootMargins(){
        FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
        rootParams.leftMargin = AndroidUtil.dp2px(getContext(),10);
        rootParams.rightMargin = AndroidUtil.dp2px(getContext(),10);
        rootParams.topMargin = AndroidUtil.dp2px(getContext(),2);
        rootParams.bottomMargin = AndroidUtil.dp2px(getContext(),13);
        mRootView.setLayoutParams(rootParams);
    }

    private void applyShadowStyle(){
        FrameLayout.LayoutParams shadowParams = (FrameLayout.LayoutParams) mShadowView.getLayoutParams();
        shadowParams.leftMargin = AndroidUtil.dp2px(getContext(),10);
        shadowParams.rightMargin = AndroidUtil.dp2px(getContext(),10);
        shadowParams.topMargin = AndroidUtil.dp2px(getContext(),2);
        shadowParams.bottomMargin = AndroidUtil.dp2px(getContext(),8);
        mShadowView.setLayoutParams(shadowParams);
        // mutate gives this view its own drawable state, so the setColor calls in setData tint
        // only this floor's shadow.
        mShadowView.setBackground(getResources().getDrawable(R.drawable.shape_theme_recommend_bg).mutate());
    }

    public void setData(IndexConfigPo floorData) {
        this.floorData = floorData;
        // A zero positionLimit returns before any tint or request, so the view keeps whatever
        // content and height it already had.
        if(floorData.positionLimit == 0) {
            return;
        }
        if(floorData.groupFeature != null && !TextUtils.isEmpty(floorData.groupFeature.holeBarColor)) {
            // The cast needs the background set in applyShadowStyle to be a GradientDrawable.
            // parseColor throws IllegalArgumentException for a colour string it cannot parse.
            GradientDrawable gradientDrawable = (GradientDrawable)(mShadowView.getBackground());
            gradientDrawable.setColor(Color.parseColor(floorData.groupFeature.holeBarColor));
        } else {
            GradientDrawable gradientDrawable = (GradientDrawable)(mShadowView.getBackground());
            gradientDrawable.setColor(getResources().getColor(R.color.color_ffece1));
        }
        isNoTitleType(floorData.positionLimit);
    }

    private void isNoTitleType(final int location) {
        // The location sent is the caller's positionLimit. The response is parsed into
        // ThemeRecommendInfoPo and handled in the listener callbacks below.
        ThemeRecommendParam param = new ThemeRecommendParam(StoreManager.getInstance().getStoreId(),StoreManager.getInstance().getVenderId(),businessInfo.businessCode,location);
        RequestManager.getInstance().post(ApiEndpoints.ThemeBuyUrls.themeListUrl, param.toJsonString(), ThemeRecommendInfoPo.class, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                handleThemeResponse((ThemeRecommendInfoPo) response);
            }

            public void handleThemeResponse(ThemeRecommendInfoPo infoPo) {
                // The height is set before the rows are added so contentLayout matches the row
                // count. Null or empty themes hide the floor, the same as a request error.
                if(infoPo != null && infoPo.themes != null && infoPo.themes.size() != 0){
                    updateContainerHeight(infoPo.themes.size());
                    addThemeItems(infoPo.themes);
                }else {
                    hideContainer();
                }

            }

            @Override
            public void onError(String errorCode, String msg) {
                hideContainer();
            }

            @Override
            public void onLoading() {

            }
        });
    }

    private void updateContainerHeight(int itemSize) {
        // One or two themes produce only the large row: its height plus 5dp above and below plus
        // 10dp.
        if(itemSize <= 2) {
            //只有一行，设置大图内容上下间距为5
            LinearLayout.LayoutParams finalLayoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            finalLayoutParams.height = largeItemHeight + AndroidUtil.dp2px(getContext(), 5) * 2 + AndroidUtil.dp2px(getContext(),10);
            contentLayout.setLayoutParams(finalLayoutParams);
        } else {
            // This is the ceiling of (itemSize - 2) / 4 small rows: 3 to 6 themes give 1 row and 7
            // give 2. With 7 themes the height is largeItemHeight + 2 × smallItemHeight + 4 × 5dp
            // + 10dp.
            int rowCount = (itemSize - 2 + 3 ) / 4;
            LinearLayout.LayoutParams finalLayoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            finalLayoutParams.height = largeItemHeight + smallItemHeight * rowCount + AndroidUtil.dp2px(getContext(), 5) * (2+rowCount) + AndroidUtil.dp2px(getContext(),10);
            contentLayout.setLayoutParams(finalLayoutParams);
        }
    }

    private void addThemeItems(List<ThemeRecommendInfo> themes) {
        // Old rows are dropped so that repeated responses do not stack rows.
        mRootView.removeAllViews();
        LinearLayout childLayout = null;
        for (int i = 0; i < themes.size(); i++) {
                // Row breaks fall at index 0 and at indexes 2, 6, 10 and so on. Row one holds
                // themes 0 and 1, each later row holds four, and each row is its cell height plus
                // 5dp tall.
                if(i == 0) {
                    childLayout = new LinearLayout(getContext());
                    childLayout.setOrientation(LinearLayout.HORIZONTAL);
                    mRootView.addView(childLayout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,largeItemHeight+ AndroidUtil.dp2px(getContext(), 5)));
                } else if(i % 4 == 2) {
                    childLayout = new LinearLayout(getContext());
                    childLayout.setOrientation(LinearLayout.HORIZONTAL);
                    mRootView.addView(childLayout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,smallItemHeight+ AndroidUtil.dp2px(getContext(), 5)));
                }
                // childLayout is set by this point because the first iteration, index 0, creates
                // the first row.
                if(i != 0 && i != 1) {
                    HomePageThemeRecommendItemViewTwo itemViewTwo = new HomePageThemeRecommendItemViewTwo(getContext());
                    itemViewTwo.setLayoutParams(smallItemWidth,smallItemHeight,5,5);
                    itemViewTwo.setData(i,themes.get(i), businessInfo, floorData);
                    childLayout.addView(itemViewTwo);
                } else {
                    HomePageThemeRecommendItemViewOne itemViewOne = new HomePageThemeRecommendItemViewOne(getContext());
                    itemViewOne.setLayoutParams(largeItemWidth,largeItemHeight,5,5);
                    itemViewOne.setData(i,themes.get(i), businessInfo, floorData);
                    childLayout.addView(itemViewOne);
            }
        }
    }

    private View getLineView() {
        View line = new View(getContext());
        line.setBackgroundColor(Color.parseColor("#eeeeee"));
        return line;
    }

    private void hideContainer() {
        // Collapses the content rather than removing it. Only a later successful response restores
        // a height, through updateContainerHeight.
        LinearLayout.LayoutParams finalLayoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        finalLayoutParams.height = 0;
        contentLayout.setLayoutParams(finalLayoutParams);
    }
}
