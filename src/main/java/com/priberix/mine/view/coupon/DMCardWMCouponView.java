/*
 * Shows the coupons of one card, fetched from the server. The caller sets wmCardId and couponType,
 * then calls loadData. That posts both as JSON, and a non-empty couponList from the response goes
 * to a HolderViewAdapter that renders rows with CardWMCouponViewHolder. hadLoadData stops repeat
 * requests: it becomes true when the request reports loading, and only the empty view's refresh
 * button clears it. setEmptyViewState maps each load status onto the empty view and the list.
 */
package com.priberix.mine.view.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.mine.R;
import com.priberix.mine.constant.ApiData;
import com.wm.priberix.business.http.param.WMCouponParams;
import com.wm.priberix.business.dto.vip.RespWmCouponData;
import com.priberix.mine.view.card.HolderViewAdapter;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.pages.mine.vip.CardWMCouponViewHolder;

/**
 * 卡券列表
 */

public class DMCardWMCouponView extends RelativeLayout {

    public static final String TAG = DMCardWMCouponView.class.getSimpleName();

    /**
     * These are package-private, not private, so the generated binding class can assign them
     * directly during ButterKnife.bind.
     */
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.mEmptyView)
    GAEmptyView mEmptyView;

    private HolderViewAdapter mAdapter;

    private String wmCardId;

    private String couponType;

    /**
     * True once a request has started loading; a failed load leaves it true, so only the refresh
     * button allows a new request.
     */
    private boolean hadLoadData;

    public DMCardWMCouponView(Context context) {
        super(context);
        init(context);

    }

    public DMCardWMCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setWmCardId(String wmCardId) {
        this.wmCardId = wmCardId;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mine_layout_coupon_wm_layout, this);
        // Binding must come after inflation because it looks up ids inside this view.
        ButterKnife.bind(this);
        mAdapter = new HolderViewAdapter(getContext());
        // Each row is rendered by this holder class.
        mAdapter.setHolderViews(CardWMCouponViewHolder.class);
        mListView.setAdapter(mAdapter);

        mEmptyView.setRefreshButtonClickLinstener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Clears the guard so loadData sends a new request.
                hadLoadData = false;
                loadData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void loadData() {
        if (hadLoadData) return;

        // Built from the current fields, so setWmCardId and setCouponType must be called before
        // loadData.
        WMCouponParams params = new WMCouponParams(wmCardId, couponType);

        RequestManager.getInstance().post(ApiData.CardInfo.URL_VIP_WM_COUPON,
                params.toJsonString(),
                RespWmCouponData.class,
                new RequestListener<RespWmCouponData>() {
                    @Override
                    public void onLoading() {
                        // The guard is set when loading is reported, not when post is called.
                        hadLoadData = true;
                        setEmptyViewState(EmptyStatus.LOADING);
                    }

                    @Override
                    public void onSuccess(RespWmCouponData respWmCouponData) {
                        // A null or empty couponList shows the empty state; the adapter keeps its
                        // earlier data.
                        if(respWmCouponData.couponList != null && respWmCouponData.couponList.size() > 0){
                            setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                            mAdapter.setData(respWmCouponData.couponList);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            setEmptyViewState(EmptyStatus.EMPTY);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        setEmptyViewState(EmptyStatus.LOAD_FAILED);
                    }
                });
    }

    private void setEmptyViewState(EmptyStatus status) {
        // Every status first makes the empty view visible; only LOAD_SUCCESS hides it again.
        mEmptyView.setVisibility(VISIBLE);
        switch (status) {
            case LOADING:
                mEmptyView.showProgress();
                break;
            case LOAD_SUCCESS:
                // Only success makes the list visible; the other states leave its visibility as it
                // was.
                mListView.setVisibility(VISIBLE);
                mEmptyView.setVisibility(GONE);
                break;
            case LOAD_FAILED:
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.common_ic_empty_network_error);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                // The failure state uses the main content line, hides the sub-content and shows
                // the retry button wired in init.
                mEmptyView.getSubContentView().setVisibility(GONE);
                mEmptyView.setButtonVisible(VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            case EMPTY:
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.common_ic_empty_no_coupon);
                mEmptyView.hideProgress();
                mEmptyView.setButtonVisible(GONE);
                mEmptyView.setSubContent("您暂时没有优惠券");
                mEmptyView.setContentVisible(GONE);
                mEmptyView.setSubContentVisible(VISIBLE);
                break;
            default:
                break;
        }
    }
}
