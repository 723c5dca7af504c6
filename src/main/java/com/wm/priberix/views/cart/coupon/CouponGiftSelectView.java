/*
 * Shows a list of gift coupon items and lets the user toggle them, with each change checked by the
 * server before it is kept. bindData must run first: it stores the page, request parameter and
 * recommended numbers, refills the shared couponList the adapter draws from, and wires item
 * clicks. A click goes through onItemClick to toggleItemChecked, which flips the item at once,
 * builds a LimitCardReqUsableParam from the current list and posts it; selectRecommendCoupons
 * posts the same request with the recommend flag set instead. A usable reply replaces the whole
 * list and is broadcast over EventBus, while an error or unusable reply rolls the local change
 * back and, for errors, broadcasts an error event. Each new post first cancels the call stored
 * before it.
 */
package com.wm.priberix.views.cart.coupon;

import android.content.Context;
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
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.LimitCardItemVO;
import com.wm.priberix.business.dto.checkout.LimitCardReqParam;
import com.wm.priberix.business.dto.checkout.LimitCardReqUsableParam;
import com.wm.priberix.business.dto.checkout.LimitCardVO;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.util.ObjectCloner;
import com.wm.priberix.pages.shopcart.CheckLimitCardEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CouponGiftSelectView extends RelativeLayout implements AdapterView.OnItemClickListener {
    public static final String TAG = CouponGiftSelectView.class.getSimpleName();

    @BindView(R.id.available_address_lv)
    ListView mListView;

    @BindView(R.id.mEmptyView)
    GAEmptyView mEmptyView;

    /**
     * Created once in initView and afterwards only cleared and refilled, never reassigned, so the
     * reference given to adapter.setData in bindData stays the list this view updates.
     */
    private List<LimitCardItemVO> couponList;

    private boolean selectable;

    private BasePage page;

    /**
     * Handle of the most recent check call, kept so the next post or cancelRequest can cancel it.
     */
    private LoadController request;

    private LimitCardAdapter adapter;

    /**
     * Supplied by bindData and changed in place: recommendCoupon and couponGiftReq are overwritten
     * before every post. While it is null both request methods return without doing anything.
     */
    private LimitCardReqParam reqParam;

    /**
     * Passed through unchanged as recommendCouponNoList on every request.
     */
    private List<String> recommendNoList;

    public CouponGiftSelectView(Context context) {
        this(context, null);
    }

    public CouponGiftSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's children directly to the view;
        // ButterKnife.bind must come after, because it finds the bound views by id in that
        // inflated layout.
        LayoutInflater.from(context).inflate(R.layout.coupon_select_layout, this);
        ButterKnife.bind(this);
        couponList = new ArrayList<>();
    }

    /**
     * May be called again: it clears and refills couponList and builds a new adapter each time. A
     * null couponList gives an empty list and the EMPTY state.
     */
    public void bindData(BasePage page, LimitCardReqParam reqParam, List<LimitCardItemVO> couponList, List<String> recommendList, boolean selectable) {
        this.page = page;
        this.reqParam = reqParam;
        this.selectable = selectable;
        this.recommendNoList = recommendList;
        this.couponList.clear();
        if (couponList != null) {
            this.couponList.addAll(couponList);
        }

        adapter = new LimitCardAdapter(getContext(), selectable);
        adapter.setData(page, this.couponList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        // A non-empty list shows the list; an empty one shows the empty-state image and text.
        if (this.couponList != null && this.couponList.size() > 0) {
            setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
        } else {
            setEmptyViewState(EmptyStatus.EMPTY);
        }

        // Only the non-selectable list gets a 50dp blank footer, and the footer count check keeps
        // repeated bindData calls from stacking more of them.
        if (!selectable && mListView.getFooterViewsCount() == 0) {
            View footer = new View(getContext());
            footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.dp2px(getContext(), 50)));
            mListView.addFooterView(footer);
        }
    }

    /**
     * Unlike toggleItemChecked, no local checked flag changes before posting: the server picks the
     * selection, sent with an empty couponCodeList and every item's code as usable.
     */
    public void selectRecommendCoupons() {
        if (reqParam == null) {
            return;
        }

        // Snapshot taken before posting; onError and an unusable reply put the list back from it.
        List<LimitCardItemVO> copyList = ObjectCloner.deepCopy(this.couponList);
        reqParam.recommendCoupon = true;
        LimitCardReqUsableParam req = new LimitCardReqUsableParam();
        req.couponCodeList = new ArrayList<>();
        req.usableCouponNoList = getUsableCouponNos();
        req.recommendCouponNoList = this.recommendNoList;
        reqParam.couponGiftReq = req;

        cancelRequest();
        request = RequestManager.getInstance().post(ApiConfig.ApiEndpoints.CheckoutOrderUrls.goCheckCouponGiftUrl, (reqParam != null ? reqParam.toJsonString() : ""), LimitCardVO.class, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                LimitCardVO checkCouponVO = (LimitCardVO) result;
                handleRecommendResult(checkCouponVO);
            }

            @Override
            public void onLoading() {
                page.showLoadingDialog(false);
            }

            @Override
            public void onError(String errorNo, String message) {
                page.dismissLoadingDialog();
                couponList.clear();
                couponList.addAll(copyList);
                adapter.notifyDataSetChanged();
                postCheckError(message);
            }

            private void handleRecommendResult(LimitCardVO checkCouponVO) {
                page.dismissLoadingDialog();
                // A reply counts as usable when noWasteCouponGiftList is non-null; an empty list
                // still counts and ends in the EMPTY state through applyLimitCards.
                if (checkCouponVO != null && checkCouponVO.noWasteCouponGiftList != null) {
                    ToastUtil.showSuccessToast(getContext(), "已为您选择推荐优惠", 0);
                    applyLimitCards(checkCouponVO);
                } else {
                    couponList.clear();
                    couponList.addAll(copyList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Flips the item before building the request so getCheckedCouponCodes already includes the new
     * state. Example: A checked, B unchecked, user clicks B, so couponCodeList is [A, B] and
     * usableCouponNoList is [A, B].
     */
    private void toggleItemChecked(final LimitCardItemVO item) {
        if (reqParam == null) {
            return;
        }

        // Kept for rollback; it is final so the anonymous listener can read it.
        final boolean oldState = item.checked;

        item.checked = !oldState;

        reqParam.recommendCoupon = false;
        LimitCardReqUsableParam req = new LimitCardReqUsableParam();
        req.couponCodeList = getCheckedCouponCodes();
        req.usableCouponNoList = getUsableCouponNos();
        req.recommendCouponNoList = this.recommendNoList;
        reqParam.couponGiftReq = req;

        cancelRequest();
        request = RequestManager.getInstance().post(ApiConfig.ApiEndpoints.CheckoutOrderUrls.goCheckCouponGiftUrl, (reqParam != null ? reqParam.toJsonString() : ""), LimitCardVO.class, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                LimitCardVO checkCouponVO = (LimitCardVO) result;
                handleToggleResult(checkCouponVO);
            }

            @Override
            public void onLoading() {
                page.showLoadingDialog(false);
            }

            @Override
            public void onError(String errorNo, String message) {
                page.dismissLoadingDialog();
                // Only the clicked item's flag is restored; the rest of the list was not changed
                // locally.
                item.checked = oldState;
                adapter.notifyDataSetChanged();
                postCheckError(message);
            }

            private void handleToggleResult(LimitCardVO checkCouponVO) {
                page.dismissLoadingDialog();
                if (checkCouponVO != null && checkCouponVO.noWasteCouponGiftList != null) {
                    applyLimitCards(checkCouponVO);
                } else {
                    item.checked = oldState;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The server's list replaces the local one, so its checked and canChoose values win. The event
     * is posted after the list and empty state are updated.
     */
    private void applyLimitCards(LimitCardVO limitCardVO) {
        couponList.clear();
        couponList.addAll(limitCardVO.noWasteCouponGiftList);
        adapter.notifyDataSetChanged();
        setEmptyViewState(couponList.isEmpty() ? EmptyStatus.EMPTY : EmptyStatus.LOAD_SUCCESS);
        EventBus.getDefault().post(CheckLimitCardEvent.getCheckCouponEvent(limitCardVO));
    }

    private void postCheckError(String message) {
        EventBus.getDefault().post(CheckLimitCardEvent.getCheckCouponErrorEvent(message));
    }

    /**
     * The instrumentation enter call is matched by an exit call on every return path.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        NBSActionInstrumentation.onItemClickEnter(view, index, this);
        if (!selectable) {
            NBSActionInstrumentation.onItemClickExit();
            return;
        }

        // Positions at or past the data size, such as a footer row, are ignored.
        if (index >= couponList.size()) {
            NBSActionInstrumentation.onItemClickExit();
            return;
        }

        LimitCardItemVO item = this.couponList.get(index);

        // Items the server marks as not choosable show a toast and are not toggled or sent.
        if (!item.canChoose) {
            ToastUtil.showNormalToast(getContext(), "需要取消已勾选提货券才可选择", 0);
            NBSActionInstrumentation.onItemClickExit();
            return;
        }

        toggleItemChecked(item);
        NBSActionInstrumentation.onItemClickExit();
    }

    /**
     * Codes of checked, non-null items in list order; empty when nothing is checked.
     */
    public List<String> getCheckedCouponCodes() {
        List<String> excludeCouponList = new ArrayList<>();
        for (LimitCardItemVO item : couponList) {
            if (item != null && item.checked) {
                excludeCouponList.add(item.couponCode);
            }
        }
        return excludeCouponList;
    }

    /**
     * Every non-null item's code, checked or not.
     */
    public List<String> getUsableCouponNos() {
        List<String> usableCouponNos = new ArrayList<>();
        for (LimitCardItemVO item : couponList) {
            if (item != null) {
                usableCouponNos.add(item.couponCode);
            }
        }
        return usableCouponNos;
    }

    // 0: nothing checked, 1: exactly the recommended items checked, 2: any other selection
    public int getCheckedCouponState() {
        int state = 2;
        List<LimitCardItemVO> checkedList = getCheckedItems();
        if (checkedList.size() == 0) {
            state = 0;
        } else {
            boolean allChecked = true;
            for (int i = 0; i < this.couponList.size(); i++) {
                LimitCardItemVO couponValid = this.couponList.get(i);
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

    public List<LimitCardItemVO> getCheckedItems() {
        List<LimitCardItemVO> checkItemList = new ArrayList<>();
        for (LimitCardItemVO item : couponList) {
            if (item != null && item.checked) {
                checkItemList.add(item);
            }
        }
        return checkItemList;
    }

    public List<String> getSelectedCouponCodes() {
        List<String> selectedCouponCodes = new ArrayList<>();
        for (LimitCardItemVO item : couponList) {
            if (item != null && item.checked) {
                selectedCouponCodes.add(item.couponCode);
            }
        }
        return selectedCouponCodes;
    }

    /**
     * Sums denomination over checked items as a long; example: checked items of 500 and 300 give
     * 800, and none give 0.
     */
    private long getCurrentCutPrice() {
        long couponCutPrice = 0;
        for (LimitCardItemVO item : couponList) {
            if (item != null && item.checked) {
                couponCutPrice += item.denomination;
            }
        }
        return couponCutPrice;
    }

    /**
     * Does nothing before the first post, since request is still null.
     */
    public void cancelRequest() {
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * The empty view is made visible first and only LOAD_SUCCESS hides it again and shows the
     * list. EMPTY shows the sub-content message and hides the main content and the button; LOADING
     * only starts the progress indicator.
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
                mEmptyView.setSubContent("您暂时没有提货券");
                mEmptyView.setContentVisible(GONE);
                mEmptyView.setSubContentVisible(VISIBLE);
                break;

            default:
                break;
        }
    }
}
