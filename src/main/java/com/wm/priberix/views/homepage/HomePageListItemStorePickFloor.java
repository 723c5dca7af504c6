/*
 * Shows a card of picked wares for the user's current store: a header with the store's logo, name,
 * address and distance above a three-column grid of wares. setData either reuses a response
 * already cached on the IndexConfigPo or posts a request, and the request writes its result back
 * into that config's asyncResponse so a later bind of the same config needs no new request. The
 * view can be rebound to another config before the request returns, so the callbacks only touch
 * views while the config they started for is still the bound one. isNoTitleType sizes the card to
 * fit the grid and shows the title; hideFloor collapses it to zero height.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.StorePickPo;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.home.StorePickParams;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.views.homepage.adapter.OfflineWareShelfAdapter2;

public class HomePageListItemStorePickFloor extends HomePageListItemView {
    @BindView(R.id.store_pick_shadow_view)
    View mShadowView;

    @BindView(R.id.store_pick_store_info)
    RelativeLayout mStoreInfoView;
    @BindView(R.id.store_pick_store_logo)
    GAImageView mStoreLogo;
    @BindView(R.id.store_pick_store_name)
    TextView mStoreName;
    @BindView(R.id.store_pick_store_address)
    TextView mStoreAddress;
    @BindView(R.id.store_pick_store_distance)
    TextView mStoreDistance;
    @BindView(R.id.store_pick_store_info_shadow)
    ImageView mStoreBottomShadow;

    @BindView(R.id.store_pick_recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Feeds the ware grid; setData and the request callback both hand it the ware list.
     */
    private OfflineWareShelfAdapter2 adapter;
    /**
     * Config currently bound to this view; request callbacks compare their own config against it
     * to learn whether the view was rebound meanwhile.
     */
    private IndexConfigPo config;

    /**
     * Logo size in pixels for setCircleImageUrl, 40dp on each side, computed once in initView.
     */
    private int logoWidth;
    private int logoHeight;

    public HomePageListItemStorePickFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        logoWidth = AndroidUtil.dp2px(getContext(), 40);
        logoHeight = AndroidUtil.dp2px(getContext(), 40);
        // Inflates into the inherited contentLayout; this must come before ButterKnife.bind, which
        // looks up the bound ids inside this view.
        inflate(context, R.layout.homepage_listview_store_pick_floor, contentLayout);
        // Fills every @BindView field; the margin and shadow adjustments below read those fields,
        // so they must run after this.
        ButterKnife.bind(this, this);
        adjustLayoutMargins();
        adjustShadowView();
        adapter = new OfflineWareShelfAdapter2(getContext());
        mRecyclerView.setAdapter(adapter);
        // Three columns, the same count isNoTitleType uses to turn the ware count into rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The grid gets an explicit height for all its rows from isNoTitleType instead of
        // scrolling on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    public void setData(IndexConfigPo config) {
        this.config = config;
        // Null means no request has finished for this config yet: the card stays collapsed until
        // the result arrives.
        if (config.asyncResponse == null) {
            hideFloor();
            loadStorePicks(config.positionLimit);
        } else if (config.asyncResponse instanceof StorePickPo) {
            // A cached response from an earlier request is shown straight away without posting
            // again.
            bindStoreInfo();
            StorePickPo storePickPo = (StorePickPo) config.asyncResponse;
            isNoTitleType(storePickPo.wareDisplayList.size());
            adapter.setWares(storePickPo.wareDisplayList);
        } else {
            hideFloor();
        }
    }


    private void bindStoreInfo() {
        // Reads the store that is current when the views are filled, not the one current when the
        // request was sent; currentStore must be non-null here.
        StoreInfo currentStoreInfo = StoreManager.getInstance().currentStore;
        mStoreLogo.setCircleImageUrl(currentStoreInfo.storeLogo, logoWidth, logoHeight, "#eeeeee", 1);
        mStoreName.setText(currentStoreInfo.storeName);
        mStoreAddress.setText(currentStoreInfo.storeAddress);
        mStoreDistance.setText(currentStoreInfo.distance);
    }

    private void loadStorePicks(int positionLimit) {
        // Captured so the callbacks write into, and compare against, the config this request was
        // made for, even if the field changes later.
        final IndexConfigPo requestConfig = config;
        StorePickParams params = new StorePickParams(positionLimit);
        // Posts the position limit as JSON and has the response parsed into a StorePickPo.
        RequestManager.getInstance().post(ApiConfig.CouponUrls.selfTakeUrl,
                params.toJsonString(), StorePickPo.class, new RequestListener() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((StorePickPo) data);
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        // Stores a plain Object as the failure marker so setData for this config
                        // hides the card from now on instead of requesting again.
                        requestConfig.asyncResponse = new Object();
                        // Only the view still bound to this config is collapsed; a view rebound
                        // elsewhere is left alone.
                        if (requestConfig == config) {
                            hideFloor();
                        }
                    }

                    @Override
                    public void onLoading() {

                    }

                    public void handleResult(StorePickPo data) {
                        // A missing or empty ware list is handled like an error: marker stored,
                        // card hidden.
                        if (data == null || data.wareDisplayList == null
                                || data.wareDisplayList.size() <= 0) {
                            requestConfig.asyncResponse = new Object();
                            if (requestConfig == config) {
                                hideFloor();
                            }
                            return;
                        }
                        // The result is cached on the config even when the view has moved on, so
                        // the next bind of that config shows it at once.
                        requestConfig.asyncResponse = data;
                        if (requestConfig != config) {
                            return;
                        }
                        bindStoreInfo();
                        isNoTitleType(data.wareDisplayList.size());
                        adapter.setWares(data.wareDisplayList);
                    }
                });
    }

    private void adjustLayoutMargins() {
        // Each cast expects the bound view to sit directly in a FrameLayout in the inflated
        // layout; another parent type would throw here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mStoreInfoView.getLayoutParams();
        params.topMargin = AndroidUtil.dp2px(getContext(), 2);
        params.leftMargin = AndroidUtil.dp2px(getContext(), 10);
        params.rightMargin = AndroidUtil.dp2px(getContext(), 10);
        mStoreInfoView.setLayoutParams(params);

        FrameLayout.LayoutParams shadowParams = (FrameLayout.LayoutParams) mStoreBottomShadow.getLayoutParams();
        // 67dp is the header's 2dp top margin plus its 65dp height from isNoTitleType, so the
        // shadow and the grid both start right under the header.
        shadowParams.topMargin = AndroidUtil.dp2px(getContext(), 67);
        shadowParams.leftMargin = AndroidUtil.dp2px(getContext(), 10);
        shadowParams.rightMargin = AndroidUtil.dp2px(getContext(), 10);
        mStoreBottomShadow.setLayoutParams(shadowParams);

        FrameLayout.LayoutParams recyclerLayoutParams = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
        recyclerLayoutParams.topMargin = AndroidUtil.dp2px(getContext(), 67);
        recyclerLayoutParams.leftMargin = AndroidUtil.dp2px(getContext(), 10);
        recyclerLayoutParams.rightMargin = AndroidUtil.dp2px(getContext(), 10);
        // This 8dp bottom margin is the part of isNoTitleType's 75dp extra that lies below the
        // grid.
        recyclerLayoutParams.bottomMargin = AndroidUtil.dp2px(getContext(), 8);
        mRecyclerView.setLayoutParams(recyclerLayoutParams);
    }

    private void adjustShadowView() {
        FrameLayout.LayoutParams shadowParams = (FrameLayout.LayoutParams) mShadowView.getLayoutParams();
        shadowParams.leftMargin = AndroidUtil.dp2px(getContext(), 5);
        shadowParams.rightMargin = AndroidUtil.dp2px(getContext(), 5);
        mShadowView.setLayoutParams(shadowParams);
        // The card background goes on the shadow view, inset 5dp on each side, slightly wider than
        // the 10dp-inset content.
        mShadowView.setBackground(getResources().getDrawable(R.drawable.common_card_view_bg));
    }

    /**
     * Sizes the card to show every ware and makes the title visible. Rows are rounded up: 7 wares
     * give (7 + 2) / 3 = 3 rows, so the grid is three item heights tall, while 6 wares give 8 / 3
     * = 2 rows.
     */
    public void isNoTitleType(int size) {
        FrameLayout.LayoutParams storeInfoParams = (FrameLayout.LayoutParams) mStoreInfoView.getLayoutParams();
        storeInfoParams.height = AndroidUtil.dp2px(getContext(), 65);
        mStoreInfoView.setLayoutParams(storeInfoParams);

        // three wares per grid row, rounded up
        int recyclerHeight = adapter.getItemHeight() * ((size + 2) / 3);
        FrameLayout.LayoutParams recyclerLayoutParams = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
        recyclerLayoutParams.height = recyclerHeight;
        mRecyclerView.setLayoutParams(recyclerLayoutParams);

        LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams)contentLayout.getLayoutParams();
        // 75dp is the grid's 67dp top margin plus its 8dp bottom margin, so the content box ends
        // right under the last row.
        contentLayoutParams.height = recyclerHeight + AndroidUtil.dp2px(getContext(), 75);
        contentLayout.setLayoutParams(contentLayoutParams);

        titleLayout.setVisibility(VISIBLE);
    }

    public void hideFloor() {
        LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams)contentLayout.getLayoutParams();
        // Zero height collapses the card while the view stays in the list; isNoTitleType restores
        // a real height.
        contentLayoutParams.height = 0;
        contentLayout.setLayoutParams(contentLayoutParams);

        titleLayout.setVisibility(GONE);
    }
}
