/*
 * Shows the checkout coupons as Valid items, lets the user toggle them, and checks every change
 * with the server, choosing the endpoint by isNewFlow. bindData must run first. A click passes
 * through onItemClick, which counts clicks and logs a tracking event, to toggleValid: it flips the
 * item, marks it as newly checked, rebuilds reqParam.couponReqVOList from the whole list and posts
 * it. selectBestCoupons instead resets every item's checked flag to its recommend flag and posts.
 * A reply carrying a valid list replaces validList and posts CheckCouponEvent; when a toggle reply
 * is marked waste, the user confirms in a dialog first, and errors or unusable replies roll back
 * the local change.
 */
package com.wm.priberix.views.cart.coupon;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.LoadController;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.ui.dialog.CommonDialog;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.CheckCouponReqItem;
import com.wm.priberix.business.dto.checkout.CheckCouponReqParam;
import com.wm.priberix.business.dto.checkout.Coupon;
import com.wm.priberix.business.dto.checkout.CouponCheck;
import com.wm.priberix.business.dto.checkout.Valid;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.tracking.CouponsEvent;
import com.wm.priberix.business.util.ObjectCloner;
import com.wm.priberix.pages.shopcart.orderconfirm.CheckCouponEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CouponSelectView extends RelativeLayout implements AdapterView.OnItemClickListener {
    public static final String TAG = CouponSelectView.class.getSimpleName();

    @BindView(R.id.available_address_lv)
    ListView mListView;

    @BindView(R.id.mEmptyView)
    GAEmptyView mEmptyView;

    private List<Valid> validList;

    private boolean selectable;

    private BasePage page;

    private LoadController request;

    private CouponAdapter adapter;

    /**
     * Changed in place: couponReqVOList is rebuilt before each post. When it is null, neither
     * toggleValid nor selectBestCoupons changes any local flags, and the post goes out with an
     * empty body.
     */
    CheckCouponReqParam reqParam;

    /**
     * Counts clicks that pass all guards over the view's lifetime; bindData does not reset it, and
     * the tip event fires only on the fifth.
     */
    private int clickCount;
    private boolean isNewFlow;//是否属于新流程

    public CouponSelectView(Context context) {
        this(context, null);
    }

    public CouponSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.coupon_select_layout, this);
        ButterKnife.bind(this);
        validList = new ArrayList<>();
        clickCount = 0;
    }

    /**
     * Unlike the gift list, the adapter and click listener are attached only when the list is
     * non-empty; an empty list goes straight to the EMPTY state.
     */
    public void bindData(BasePage page, List<Valid> validList, boolean selectable, CheckCouponReqParam reqParam, boolean isNewFlow) {
        this.page = page;
        this.selectable = selectable;
        this.reqParam = reqParam;
        this.isNewFlow = isNewFlow;
        this.validList.clear();
        if (validList != null) {
            this.validList.addAll(validList);
        }

        adapter = new CouponAdapter(getContext(), selectable);
        if (this.validList != null && this.validList.size() > 0) {
            adapter.setData(page, this.validList);
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(this);
        } else {
            setEmptyViewState(EmptyStatus.EMPTY);
        }

        // A non-selectable list gets a 50dp blank footer row.
        if (!selectable) {
            View footer = new View(getContext());
            footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.dp2px(getContext(), 50)));
            mListView.addFooterView(footer);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        NBSActionInstrumentation.onItemClickEnter(view, index, this);
        if (!selectable) {
            NBSActionInstrumentation.onItemClickExit();
            return;
        }

        // Positions at or past the data size, such as a footer row, are ignored.
        if (index >= validList.size()) {
            NBSActionInstrumentation.onItemClickExit();
            return;
        }

        Valid  item = validList.get(index);
        // Coupons the server marks as not checkable show a toast and are neither counted nor
        // toggled.
        if (!item.isCanChecked()) {
            ToastUtil.showNormalToast(getContext(), "需要取消已勾选优惠券才可选择", 0);
            NBSActionInstrumentation.onItemClickExit();
            return;
        }
        clickCount++;
        if (clickCount == 5) {
            EventBus.getDefault().post(CheckCouponEvent.getCheckCouponTipEvent());
        }
        // The tracking label follows the state before the toggle: a checked item logs the cancel
        // label and an unchecked one logs the select label.
        if (item.checked) {
            new CouponsEvent(getContext()).couponsClick("取消券", item.couponCode);
        } else {
            new CouponsEvent(getContext()).couponsClick("选中券", item.couponCode);
        }
        toggleValid(item);
        NBSActionInstrumentation.onItemClickExit();
    }

    // 0: nothing checked, 1: exactly the recommended coupons checked, 2: any other selection
    public int getCheckedCouponState() {
        int state = 2;
        List<Valid> checkedList = getCheckedValids();
        if (checkedList.size() == 0) {
            state = 0;
        } else {
            boolean allChecked = true;
            for (int i = 0; i < this.validList.size(); i++) {
                Valid couponValid = this.validList.get(i);
                if ((couponValid.recommend && !couponValid.checked)//recommend coupon not checked
                        || (!couponValid.recommend && couponValid.checked)) {//non-recommend coupon checked
                    allChecked = false;
                    break;
                }
            }
            if (allChecked) {
                state = 1;
            }
        }
        return state;
    }

    public List<Valid> getCheckedValids() {
        List<Valid> selectedValids = new ArrayList<>();
        for (Valid valid : validList) {
            if (valid != null && valid.checked) {
                selectedValids.add(valid);
            }
        }
        return selectedValids;
    }

    /**
     * Codes of checked, non-null coupons in list order.
     */
    public List<String> getCheckedCouponCodes() {
        List<String> selectedValids = new ArrayList<>();
        for (Valid valid : validList) {
            if (valid != null && valid.checked) {
                selectedValids.add(valid.couponCode);
            }
        }
        return selectedValids;
    }

    /**
     * One request item from every non-null Valid, checked or not, in list order; callers set the
     * flags first so the request carries the new state.
     */
    private List<CheckCouponReqItem> buildCouponReqItems() {
        List<CheckCouponReqItem> reqItems = new ArrayList<>();
        for (Valid valid : validList) {
            if (valid != null) {
                CheckCouponReqItem couponReqItem = CheckCouponReqItem.fromCouponValid(valid);
                reqItems.add(couponReqItem);
            }
        }
        return reqItems;
    }

    /**
     * The snapshot is taken before the loop below changes flags in place; onError and an unusable
     * reply restore the list from it.
     */
    public void selectBestCoupons() {
        List<Valid> copyValidList = ObjectCloner.deepCopy(validList);
        List<Valid> newValidList = new ArrayList<>();
        if (reqParam != null) {
            for (Valid valid : validList) {
                //reset checked state to the recommendation
                valid.checked = valid.recommend;
                valid.newChecked = false;
                if (valid.recommend) {
                    newValidList.add(valid);
                }
            }
            reqParam.couponReqVOList = buildCouponReqItems();
        }


        // Joins the recommended codes for tracking; example: A, B and C give "A,B,C". The text is
        // empty when reqParam is null or nothing is recommended.
        StringBuilder couponCodes = new StringBuilder();
        for (int i = 0; i < newValidList.size(); i++) {
            Valid item = newValidList.get(i);
            couponCodes.append(item.couponCode);
            if (i != newValidList.size() - 1) {
                couponCodes.append(",");
            }
        }

        new CouponsEvent(getContext()).couponsClick("最佳优惠", couponCodes.toString());


        if (request != null) {
            request.cancel();
        }

        // isNewFlow picks the group cart check endpoint, otherwise the checkout order one.
        String requestUrl = isNewFlow ? ApiConfig.ApiEndpoints.GroupCartUrls.checkCouponUrl : ApiConfig.ApiEndpoints.CheckoutOrderUrls.checkCouponUrl;
        request = RequestManager.getInstance().post(requestUrl, (reqParam != null ? reqParam.toJsonString() : ""), CouponCheck.class, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                CouponCheck checkCouponVO = (CouponCheck) result;
                handleBestResult(checkCouponVO);
            }

            @Override
            public void onLoading() {
                page.showLoadingDialog(false);
            }

            @Override
            public void onError(String errorNo, String message) {
                page.dismissLoadingDialog();
                validList.clear();
                validList.addAll(copyValidList);
                adapter.notifyDataSetChanged();
                postCheckError(message);
            }

            private void handleBestResult(CouponCheck checkCouponVO) {
                page.dismissLoadingDialog();
                if (checkCouponVO != null && checkCouponVO.couponVO != null && checkCouponVO.couponVO.valid != null) {
                    ToastUtil.showSuccessToast(getContext(), "已为您选择推荐优惠", 0);
                    updateCoupons(checkCouponVO.couponVO);
                } else {
                    validList.clear();
                    validList.addAll(copyValidList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * newChecked is cleared on all items and set only on the clicked one, to its new checked
     * value. Example: clicking unchecked C makes C checked and newChecked; clicking checked C
     * leaves every newChecked false.
     */
    private void toggleValid(final Valid item) {
        final boolean oldState = item.checked;
        if (reqParam != null) {
            for (Valid valid : validList) {
                valid.newChecked = false;
            }
            item.checked = !oldState;
            item.newChecked = !oldState;
            reqParam.couponReqVOList = buildCouponReqItems();
        }
        if (request != null) {
            request.cancel();
        }
        String requestUrl = isNewFlow ? ApiConfig.ApiEndpoints.GroupCartUrls.checkCouponUrl : ApiConfig.ApiEndpoints.CheckoutOrderUrls.checkCouponUrl;
        request = RequestManager.getInstance().post(requestUrl, (reqParam != null ? reqParam.toJsonString() : ""), CouponCheck.class, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                CouponCheck checkCouponVO = (CouponCheck) result;
                handleToggleResult(checkCouponVO);
            }

            @Override
            public void onLoading() {
                page.showLoadingDialog(false);
            }

            @Override
            public void onError(String errorNo, String message) {
                page.dismissLoadingDialog();
                item.checked = oldState;
                adapter.notifyDataSetChanged();
                postCheckError(message);
            }

            private void handleToggleResult(CouponCheck checkCouponVO) {
                page.dismissLoadingDialog();
                // A reply is usable only when it has a coupon object with a non-null valid list;
                // anything else restores the clicked item's flag.
                if (checkCouponVO != null && checkCouponVO.couponVO != null && checkCouponVO.couponVO.valid != null) {
                    Coupon couponVO = checkCouponVO.couponVO;
                    // For a waste reply the list keeps showing the flipped flag until the user
                    // chooses: "暂不使用" (not now) restores the old flag, while "确定使用" (confirm use)
                    // applies the reply.
                    if (couponVO.waste) {
                        //show dialog
                        final Resources resources = getContext().getResources();
                        final CommonDialog dialog = new CommonDialog(getContext());
                        dialog.setTitle(resources.getString(R.string.coupon_waste_title));
                        dialog.setContent(resources.getString(R.string.coupon_waste_manual));
                        dialog.setViewButtonDividerLine(true);
                        dialog.setRightButtonColor(resources.getColor(R.color.color_ff680a));
                        dialog.setLeftButton("暂不使用", new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                dialog.dismiss();
                                item.checked = oldState;
                                adapter.notifyDataSetChanged();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        dialog.setRightButton("确定使用", new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                dialog.dismiss();
                                updateCoupons(couponVO);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        dialog.show();
                    } else {
                        updateCoupons(couponVO);
                    }
                } else {
                    item.checked = oldState;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The server's valid list replaces the local one, then the whole coupon object is broadcast.
     * Unlike the gift list, the empty state is not updated here.
     */
    private void updateCoupons(Coupon coupon) {
        validList.clear();
        validList.addAll(coupon.valid);
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(CheckCouponEvent.getCheckCouponEvent(coupon));
    }

    private void postCheckError(String message) {
        EventBus.getDefault().post(CheckCouponEvent.getCheckCouponErrorEvent(message));
    }

    /**
     * Only EMPTY is requested in this class. The empty view is made visible first, and only
     * LOAD_SUCCESS hides it and shows the list.
     */
    private void setEmptyViewState(EmptyStatus status) {
        mEmptyView.setVisibility(VISIBLE);
        switch (status) {
            case LOADING:
                mEmptyView.showProgress();
                break;

            case LOAD_SUCCESS:
                mListView.setVisibility(VISIBLE);
                mEmptyView.setVisibility(GONE);
                break;

            case LOAD_FAILED:
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setButtonVisible(VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;

            case EMPTY:
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.icon_empty_no_coupon);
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
