/*
 * Shows a horizontal list of store coupons inside a home page list item and hides the title row
 * whenever the list is hidden. setData works from the config's asyncResponse field, which acts as
 * a per-config cache: null means not yet loaded, a StoreCouponPo holds the coupons, and any other
 * object marks a failed or empty load. loadCoupons fills that cache from a POST request and
 * updates the view only if the item is still bound to the same config.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.StoreCouponPo;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.home.StoreCouponParams;
import com.wm.priberix.pages.home.adapter.decoration.AdapterSpaceDecoration;
import com.wm.priberix.views.homepage.adapter.StoreCouponAdapter;

public class HomePageListItemStoreCouponFloor extends HomePageListItemView {
    private RecyclerView recyclerView;
    private StoreCouponAdapter adapter;
    private IndexConfigPo config;

    public HomePageListItemStoreCouponFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        recyclerView = new RecyclerView(getContext());
        int height = AndroidUtil.dp2px(getContext(), 115);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        params.topMargin = AndroidUtil.dp2px(getContext(), 3);
        params.leftMargin = AndroidUtil.dp2px(getContext(), 10);
        params.bottomMargin = AndroidUtil.dp2px(getContext(), 3);
        addContentView(recyclerView, params);
        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new StoreCouponAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new AdapterSpaceDecoration(getContext(), 0, 0, 10));
        LinearLayoutManager m = new LinearLayoutManager(getContext());
        m.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(m);
    }

    /**
     * A null cache collapses the area while the request runs, a cached StoreCouponPo is shown
     * without a new request, and the failure marker keeps the area hidden without a retry.
     */
    public void setData(IndexConfigPo item) {
        this.config = item;
        if (item.asyncResponse == null) {
            hideCouponArea();
            loadCoupons(item.positionLimit);
        } else if (item.asyncResponse instanceof StoreCouponPo) {
            StoreCouponPo response = (StoreCouponPo) item.asyncResponse;
            showCouponArea();
            adapter.setCoupons(response.storeCoupon, config.orderParentNo);
        } else {
            hideCouponArea();
        }
    }

    public void loadCoupons(int positionLimit) {
        StoreCouponParams param = new StoreCouponParams(positionLimit);
        // Captures the config at request time, so a late response is stored on the config that
        // asked for it even if setData has since bound another config to this view.
        final IndexConfigPo requested = config;
        RequestManager.getInstance().post(ApiConfig.CouponUrls.couponListUrl, param.toJsonString(), StoreCouponPo.class, new RequestListener() {
            @Override
            public void onLoading() {}

            @Override
            public void onSuccess(Object data) {
                handleCoupons((StoreCouponPo) data);
            }

            @Override
            public void onError(String errorType, String errorMsg) {
                // A plain Object marks the failure, so later setData calls for this config do not
                // request again.
                requested.asyncResponse = new Object();
                if (config == requested) {
                    hideCouponArea();
                }
            }

            public void handleCoupons(StoreCouponPo response) {
                // A response with an empty coupon list is treated like a failure and cached as the
                // marker.
                if (response != null && response.storeCoupon.size() > 0) {
                    requested.asyncResponse = response;
                    if (config == requested) {
                        showCouponArea();
                        adapter.setCoupons(response.storeCoupon, requested.orderParentNo);
                    }
                } else {
                    requested.asyncResponse = new Object();
                    if (config == requested) {
                        hideCouponArea();
                    }
                }
            }

        });
    }

    /**
     * 121dp is the 115dp list plus its 3dp top and bottom margins.
     */
    private void showCouponArea() {
        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        contentParams.height = AndroidUtil.dp2px(getContext(), 121);
        contentLayout.setLayoutParams(contentParams);
        titleLayout.setVisibility(View.VISIBLE);
    }

    private void hideCouponArea() {
        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        contentParams.height = 0;
        contentLayout.setLayoutParams(contentParams);
        titleLayout.setVisibility(View.GONE);
    }

}
