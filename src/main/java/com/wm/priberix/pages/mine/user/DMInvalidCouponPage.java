/*
 * Lists invalid coupons: an action bar with a fixed title, plus a list view and an empty view that
 * take turns on screen. onPageInit creates the empty backing list and its adapter. Each time the
 * page is forwarded to, loadCouponData posts a coupon list request and refills that same list from
 * the response. setEmptyViewState alone decides whether the list or the empty view (loading, empty
 * or network failure) is visible. couponType picks both which list in the response is shown and
 * which row view draws it.
 */
package com.wm.priberix.pages.mine.user;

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
import com.priberix.ui.widget.GAEmptyView;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.CouponInfoBean;
import com.wm.priberix.business.dto.my.CouponInfoResultList;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.CouponListParams;
import com.wm.priberix.views.categorypage.CouponListItemNotifyView;
import com.wm.priberix.views.categorypage.CouponListItemOfflineView;
import com.wm.priberix.views.categorypage.CouponListItemView;

import java.util.ArrayList;
import java.util.List;

public class DMInvalidCouponPage extends BasePage implements CustomActionBar.BackListener {
    public static final int COUPON_TAB_ITEM_TYPE_ONLINE = 0;//优惠券页卡条目类型:线上
    public static final int COUPON_TAB_ITEM_TYPE_OFFLINE = 1;//优惠券页卡条目类型:线下
    public static final int COUPON_TAB_ITEM_TYPE_NOTIFY = 2;//优惠券页卡条目类型:通知优惠券
    /**
     * Holds one of the three COUPON_TAB_ITEM_TYPE values; handleCouponList and getView both read
     * it, so the copied list and the row class always agree.
     */
    private int couponType;
    private GAEmptyView mEmptyView;
    private CustomActionBar mCustomActionBar;
    private JazzyListView mCouponListView;
    private InvalidCouponAdapter invalidCouponAdapter;
    /**
     * Backing list shared with the adapter. It is created in initView and cleared and refilled on
     * each successful load; after any change the adapter must be notified.
     */
    private List<CouponInfoBean> mCouponsInfoList;

    public DMInvalidCouponPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        initView();
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        loadCouponData();
    }

    private void initView() {
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setTitle("失效券");
        mCouponsInfoList = new ArrayList<CouponInfoBean>();
        invalidCouponAdapter = new InvalidCouponAdapter();
        mCouponListView.setAdapter(invalidCouponAdapter);

    }

    @Override
    public void back() {
        backward();
    }

    @Override
    public View getActionBarView() {

        return mCustomActionBar;
    }

    private void loadCouponData() {
        // Without a network no request is sent and the failure state is shown at once.
        if(!NetworkUtil.isNetworkAvailable(getContext())) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
            return;
        }

        CouponListParams couponListParams = new CouponListParams(1);

        // Posts the parameters as a JSON string and has the response parsed into
        // CouponInfoResultList before onSuccess receives it.
        RequestManager.getInstance().post(ApiEndpoints.CouponCenterUrls.couponListUrl, couponListParams.toJsonString(), CouponInfoResultList.class, new RequestListener() {

            @Override
            public void onLoading() {
                setEmptyViewState(EmptyStatus.LOADING);
            }

            @Override
            public void onSuccess(Object object) {
                handleCouponList((CouponInfoResultList) object);
            }

            public void handleCouponList(CouponInfoResultList couponsInfoResult) {

                // A null result changes nothing, so the loading state set in onLoading stays on
                // screen.
                if (couponsInfoResult != null) {
                    // Clearing first keeps repeated loads from duplicating entries.
                    mCouponsInfoList.clear();

                    // Only the sublist matching couponType is copied; a null or empty sublist
                    // leaves the list empty, which leads to the EMPTY state below.
                    if (couponType == COUPON_TAB_ITEM_TYPE_ONLINE) {
                        if (couponsInfoResult.coupon != null && couponsInfoResult.coupon.size() > 0) {
                            mCouponsInfoList.addAll(couponsInfoResult.coupon);
                        }
                    } else if (couponType == COUPON_TAB_ITEM_TYPE_OFFLINE) {
                        if (couponsInfoResult.offLineCoupon != null && couponsInfoResult.offLineCoupon.size() > 0) {
                            mCouponsInfoList.addAll(couponsInfoResult.offLineCoupon);
                        }
                    } else if (couponType == COUPON_TAB_ITEM_TYPE_NOTIFY) {
                        if (couponsInfoResult.notifyCouponList != null && couponsInfoResult.notifyCouponList.size() > 0) {
                            mCouponsInfoList.addAll(couponsInfoResult.notifyCouponList);
                        }
                    }

                    if (mCouponsInfoList != null && mCouponsInfoList.size() > 0) {
                        setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                        invalidCouponAdapter.notifyDataSetChanged();
                        // Scrolls back to the top so a reload starts at the first coupon.
                        mCouponListView.setSelection(0);
                    } else {
                        setEmptyViewState(EmptyStatus.EMPTY);
                    }
                }
            }
            @Override
            public void onError(String errorCode, String errorMsg) {
                // Shows the failure state and a toast with the server's message for 2000 ms.
                setEmptyViewState(EmptyStatus.LOAD_FAILED);
                showAlertToast(errorMsg, 2000);
            }
        });
    }

    private void setEmptyViewState(EmptyStatus emptyStatus) {
        // LOADING and LOAD_SUCCESS only swap visibility and the spinner. EMPTY and LOAD_FAILED
        // also reset image, texts and button: EMPTY hides the button and main text and shows the
        // no-coupon notice, while LOAD_FAILED shows the button with the network retry text.
        switch (emptyStatus) {
            case LOADING:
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
                mEmptyView.setContentVisible(View.GONE);
                mEmptyView.setSubContentVisible(View.VISIBLE);
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setImage(R.drawable.icon_empty_no_coupon);
                mEmptyView.setSubContent(getContext().getString(R.string.coupon_data_empty_notice1));
                mEmptyView.setVisibility(View.VISIBLE);
                mCouponListView.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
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
     * Adapter over mCouponsInfoList; item ids are simply positions.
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
            CouponInfoBean couponItemInfo = mCouponsInfoList.get(position);
            // The row class depends only on couponType, so while it stays fixed a recycled
            // convertView has the class being cast; each call, fresh or recycled, rebinds it
            // through setMineData with the row's coupon and false.
            if (couponType == COUPON_TAB_ITEM_TYPE_ONLINE) {
                if (convertView == null) {
                    convertView = new CouponListItemView(getContext());
                    ((CouponListItemView) convertView).setMineData(DMInvalidCouponPage.this, couponItemInfo,false);
                } else {
                    ((CouponListItemView) convertView).setMineData(DMInvalidCouponPage.this, couponItemInfo,false);
                }
            } else if (couponType == COUPON_TAB_ITEM_TYPE_OFFLINE) {
                if (convertView == null) {
                    convertView = new CouponListItemOfflineView(getContext());
                    ((CouponListItemOfflineView) convertView).setMineData(DMInvalidCouponPage.this, couponItemInfo,false);
                } else {
                    ((CouponListItemOfflineView) convertView).setMineData(DMInvalidCouponPage.this, couponItemInfo,false);
                }
            } else if (couponType == COUPON_TAB_ITEM_TYPE_NOTIFY) {
                if (convertView == null) {
                    convertView = new CouponListItemNotifyView(getContext());
                    ((CouponListItemNotifyView) convertView).setMineData(DMInvalidCouponPage.this, couponItemInfo,false,null);
                } else {
                    ((CouponListItemNotifyView) convertView).setMineData(DMInvalidCouponPage.this, couponItemInfo,false,null);
                }
            } else {
                convertView = new View(getContext());//防止条目类型差错
            }
            return convertView;
        }
    }

}
