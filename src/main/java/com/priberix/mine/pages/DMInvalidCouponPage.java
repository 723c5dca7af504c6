/*
 * Lists the coupons of one group, online, offline or notify, chosen by couponType, under the title
 * set in initView. initView sets up the action bar and attaches an adapter over mCouponsInfoList.
 * Each forward to the page calls loadCouponData, which requests the coupon list and copies only
 * the group matching couponType into that list. setEmptyViewState switches between the list and
 * the empty view for the loading, success, empty and failed results. The adapter builds the row
 * view class that matches the same couponType.
 */
package com.priberix.mine.pages;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.mine.R;
import com.priberix.mine.constant.ApiData;
import com.wm.priberix.business.http.param.CouponListParams;
import com.wm.priberix.business.dto.my.CouponInfoBean;
import com.wm.priberix.business.dto.my.CouponInfoResultList;
import com.priberix.mine.view.coupon.CouponListItemNotifyView;
import com.priberix.mine.view.coupon.CouponListItemOfflineView;
import com.priberix.mine.view.coupon.CouponListItemView;
import com.priberix.ui.widget.GAEmptyView;
import com.twotoasters.jazzylistview.JazzyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 失效优惠券
 */
public class DMInvalidCouponPage extends BasePage implements CustomActionBar.BackListener {
    /**
     * 线上券Tab类型
     */
    public static final int COUPON_TAB_ITEM_TYPE_ONLINE = 0;
    /**
     * 线下券Tab类型
     */
    public static final int COUPON_TAB_ITEM_TYPE_OFFLINE = 1;
    /**
     * 通知券Tab类型
     */
    public static final int COUPON_TAB_ITEM_TYPE_NOTIFY = 2;

    private JazzyListView mCouponListView;
    private GAEmptyView mEmptyView;
    private CustomActionBar mCustomActionBar;
    /**
     * The adapter reads this list directly, so each change to it must be followed by
     * notifyDataSetChanged.
     */
    private List<CouponInfoBean> mCouponsInfoList;
    private InvalidCouponAdapter invalidCouponAdapter;
    /**
     * Compared with the three COUPON_TAB_ITEM_TYPE constants both when filling the list and when
     * building rows.
     */
    private int couponType;

    public DMInvalidCouponPage(final Context context) {
        super(context);
    }


    @Override
    public void onPageInit() {
        super.onPageInit();
        // initView runs once per page init, before loadCouponData runs on the forward.
        initView();
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // Every forward reloads the list and replaces the previous contents on success.
        loadCouponData();
    }

    private void initView() {
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setTitle("失效券");
        mCouponsInfoList = new ArrayList<>();
        invalidCouponAdapter = new InvalidCouponAdapter();
        mCouponListView.setAdapter(invalidCouponAdapter);
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void back() {
        backward();
    }


    /**
     * 加载优惠券数据
     */
    private void loadCouponData() {
        // With no network the failure view is shown at once and no request is sent.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
            return;
        }

        CouponListParams mCouponListParams = new CouponListParams(1);
        RequestManager.getInstance().post(ApiData.CouponListInfo.URL, mCouponListParams.toJsonString(), CouponInfoResultList.class, new RequestListener<CouponInfoResultList>() {

            @Override
            public void onLoading() {
                setEmptyViewState(EmptyStatus.LOADING);
            }

            @Override
            public void onSuccess(final CouponInfoResultList couponInfoResultList) {
                // A null reply leaves the view in the state that onLoading set.
                if (couponInfoResultList != null) {
                    // The list is cleared before it is refilled, so a reload never duplicates
                    // coupons. A missing or empty group leaves the list empty and leads to the
                    // empty state.
                    mCouponsInfoList.clear();
                    if (couponType == DMInvalidCouponPage.COUPON_TAB_ITEM_TYPE_ONLINE) {

                        if (couponInfoResultList.coupon != null && couponInfoResultList.coupon.size() > 0) {
                            mCouponsInfoList.addAll(couponInfoResultList.coupon);
                        }
                    } else if (couponType == DMInvalidCouponPage.COUPON_TAB_ITEM_TYPE_OFFLINE) {

                        if (couponInfoResultList.offLineCoupon != null && couponInfoResultList.offLineCoupon.size() > 0) {
                            mCouponsInfoList.addAll(couponInfoResultList.offLineCoupon);
                        }
                    } else if (couponType == DMInvalidCouponPage.COUPON_TAB_ITEM_TYPE_NOTIFY) {

                        if (couponInfoResultList.notifyCouponList != null && couponInfoResultList.notifyCouponList.size() > 0) {
                            mCouponsInfoList.addAll(couponInfoResultList.notifyCouponList);
                        }
                    }
                    // Selecting row 0 after the refresh returns the list to the top on a reload.
                    if (mCouponsInfoList != null && mCouponsInfoList.size() > 0) {
                        setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                        invalidCouponAdapter.notifyDataSetChanged();
                        mCouponListView.setSelection(0);
                    } else {
                        setEmptyViewState(EmptyStatus.EMPTY);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String msg) {
                setEmptyViewState(EmptyStatus.LOAD_FAILED);
                // The server message is shown as a toast in addition to the failure view.
                showAlertToast(msg, 2000);
            }
        });
    }

    private void setEmptyViewState(EmptyStatus status) {
        switch (status) {
            case LOADING:
                // In every state only one of the list and the empty view is visible, never both.
                mCouponListView.setVisibility(View.GONE);
                mEmptyView.showProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                break;
            case LOAD_SUCCESS:
                mCouponListView.setVisibility(View.VISIBLE);
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.GONE);
                break;
            case EMPTY:
                mEmptyView.hideProgress();
                // The empty state hides the content line and the button and uses the sub-content
                // line; LOAD_FAILED switches them back, so each case sets every part it relies on.
                mEmptyView.setContentVisible(View.GONE);
                mEmptyView.setSubContentVisible(View.VISIBLE);
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setImage(R.drawable.common_ic_empty_no_coupon);
                mEmptyView.setSubContent(getContext().getString(R.string.coupon_data_empty_notice1));
                mEmptyView.setVisibility(View.VISIBLE);
                mCouponListView.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setImage(R.drawable.common_ic_empty_network_error);
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setContentVisible(View.VISIBLE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setSubContentVisible(View.GONE);
                mEmptyView.setPbText(getString(R.string.collection_load_error_label));
                mCouponListView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the page's mCouponsInfoList directly instead of keeping its own copy, and uses
     * positions as item ids.
     */
    class InvalidCouponAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCouponsInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCouponsInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CouponInfoBean info = mCouponsInfoList.get(position);
            // The row class follows couponType. A recycled row is reused with a cast, which holds
            // because one page uses a single couponType for all of its rows.
            if (couponType == DMInvalidCouponPage.COUPON_TAB_ITEM_TYPE_ONLINE) {

                if (convertView == null) {
                    convertView = new CouponListItemView(getContext());
                    ((CouponListItemView) convertView).setMineData(DMInvalidCouponPage.this, info, false);
                } else {
                    ((CouponListItemView) convertView).setMineData(DMInvalidCouponPage.this, info, false);
                }
            } else if (couponType == DMInvalidCouponPage.COUPON_TAB_ITEM_TYPE_OFFLINE) {

                if (convertView == null) {
                    convertView = new CouponListItemOfflineView(getContext());
                    ((CouponListItemOfflineView) convertView).setMineData(DMInvalidCouponPage.this, info, false);
                } else {
                    ((CouponListItemOfflineView) convertView).setMineData(DMInvalidCouponPage.this, info, false);
                }
            } else if(couponType == DMInvalidCouponPage.COUPON_TAB_ITEM_TYPE_NOTIFY){
                if (convertView == null) {
                    convertView = new CouponListItemNotifyView(getContext());
                    ((CouponListItemNotifyView) convertView).setMineData(DMInvalidCouponPage.this, info, false, null);
                } else {
                    ((CouponListItemNotifyView) convertView).setMineData(DMInvalidCouponPage.this, info, false, null);
                }
            }else{
                // Any other couponType gives a plain empty View for the row.
                convertView = new View(getContext());
            }
            return convertView;
        }
    }
}
