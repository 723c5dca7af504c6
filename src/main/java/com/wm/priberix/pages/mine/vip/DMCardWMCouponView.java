/*
 * Shows one list of membership-card coupons for a card id and a coupon type; the owner sets both
 * before loadCoupons runs. The constructor inflates coupon_wm_layout into this layout, binds the
 * list and the empty view, and attaches a HolderAdapter whose rows use CardWMCouponViewHolder.
 * loadCoupons posts the id and type to the coupon URL. Its anonymous listener switches the empty
 * view between loading, empty, failed and success, and fills the adapter. The isLoading flag is
 * shared by loadCoupons, that listener and the retry button.
 */
package com.wm.priberix.pages.mine.vip;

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
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.vip.RespWmCouponData;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.WMCouponParams;
import com.wm.priberix.views.common.holder.HolderAdapter;

/**
 * 会员卡优惠券列表
 * 外围是DMCardWMCouponPage，里面是这一个类
 */
public class DMCardWMCouponView extends RelativeLayout {
    public static final String TAG = DMCardWMCouponView.class.getSimpleName();

    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.mEmptyView)
    GAEmptyView mEmptyView;
    /**
     * Set by the listener's onLoading and cleared only by the retry button. Once a request starts,
     * later loadCoupons calls return at once until retry is pressed.
     */
    private boolean isLoading;
    private String wmCardId;
    private String couponType;
    private HolderAdapter adapter;

    public DMCardWMCouponView(Context context) {
        super(context);
        initView(context);
    }

    public DMCardWMCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setWmCardId(String wmCardId) {
        this.wmCardId = wmCardId;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.coupon_wm_layout, this);
        // Binding must follow inflation, because the binding looks up list_view and mEmptyView
        // among the views just inflated and throws if either is missing.
        ButterKnife.bind(this);

        adapter = new HolderAdapter(getContext());
        adapter.setHolderType(CardWMCouponViewHolder.class);
        mListView.setAdapter(adapter);

        mEmptyView.setRefreshButtonClickLinstener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The flag is cleared first; otherwise the guard in loadCoupons would swallow the
                // retry.
                isLoading = false;
                loadCoupons();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    public void loadCoupons() {
        if (isLoading) {   // 是否看是否快速的进行操作
            return;
        }
        // wmCardId and couponType are read here, so both setters must run before the first load.
        // The response is parsed into RespWmCouponData.
        WMCouponParams params = new WMCouponParams(wmCardId, couponType);
        RequestManager.getInstance().post(ApiConfig.MemberCardUrls.huiYuanCouponUrl, params.toJsonString(), RespWmCouponData.class, new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                showCoupons((RespWmCouponData) data);
            }

            public void onLoading() {
                isLoading = true;
                setEmptyViewState(EmptyStatus.LOADING);
            }

            public void showCoupons(RespWmCouponData respData) {
                // A null or empty couponList shows the no-coupon state and leaves the adapter's
                // earlier items untouched.
                if (respData.couponList == null || respData.couponList.size() <= 0) {   // 没有值
                    setEmptyViewState(EmptyStatus.EMPTY);
                } else {
                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                    adapter.setItems(respData.couponList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override public void onError(String errorCode, String msg) {
                setEmptyViewState(EmptyStatus.LOAD_FAILED);
            }
        });
    }

    private void setEmptyViewState(EmptyStatus emptyStatus) {
        // The empty view is made visible for every status; only LOAD_SUCCESS hides it again and
        // shows the list.
        mEmptyView.setVisibility(View.VISIBLE);
        switch (emptyStatus) {
        case LOADING:
            mEmptyView.showProgress();
            break;
        case LOAD_SUCCESS:
            mListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            break;
        case LOAD_FAILED:
            mEmptyView.hideProgress();
            mEmptyView.setImage(R.drawable.framework_empty_network_error);
            mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
            // The failed state hides the sub-text and shows the retry button, whose click runs the
            // handler set in initView.
            mEmptyView.getSubContentView().setVisibility(GONE);
            mEmptyView.setButtonVisible(VISIBLE);
            mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
            break;
        case EMPTY:
            mEmptyView.hideProgress();
            mEmptyView.setImage(R.drawable.icon_empty_no_coupon);
            mEmptyView.hideProgress();
            // The empty state hides the button, so it offers no retry, and shows only the sub-text
            // message.
            mEmptyView.setButtonVisible(GONE);
            mEmptyView.setSubContent("您暂时没有优惠券");
            mEmptyView.setContentVisible(GONE);
            mEmptyView.setSubContentVisible(VISIBLE);
            break;
        }
    }
}
