/*
 * Shows a checkout coupon list. In the valid-coupon mode, each tap toggles a coupon and posts a
 * coupon-check request to the server. Shared state is couponList plus mRequestData, a JSON request
 * body whose "dmCoupon.checkCouponReqList" and "dmCoupon.couponCodeList" entries are rewritten
 * from couponList before each request and after each outcome through updateCopyRequestData. A
 * usable response replaces couponList with the server's available coupons and posts a
 * TradeCheckCouponEvent, while failures restore the earlier checked state. initData must run
 * before taps or the public methods, since it sets basePage, mRequestData and mAdapter, and a new
 * request always cancels the one in flight.
 */
package com.priberix.trade.views.coupon;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.LoadController;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.trade.R;
import com.priberix.trade.R2;
import com.priberix.trade.adapter.TradeCouponSelectAdapter;
import com.priberix.trade.base.TradeApi;
import com.priberix.trade.event.TradeCheckCouponEvent;
import com.priberix.trade.params.TradeCheckCouponReqItem;
import com.priberix.trade.task.TradeParseTask;
import com.priberix.trade.utils.TradeBuryPointUtils;
import com.priberix.trade.utils.TradeCollectionUtil;
import com.priberix.trade.vo.coupon.pop.TradeCouponVO;
import com.priberix.ui.dialog.CommonDialog;
import com.priberix.ui.widget.GAEmptyView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 优惠券选择
 */

public class TradeCouponSelectView extends RelativeLayout implements AdapterView.OnItemClickListener {
    /**
     * Log tag used when updateCopyRequestData prints the request body.
     */
    public static final String TAG = TradeCouponSelectView.class.getSimpleName();

    /**
     * Filled by ButterKnife.bind in init, which is why the layout must be inflated into this view
     * first.
     */
    @BindView(R2.id.list_view)
    ListView mListView;
    @BindView(R2.id.trade_coupon_select_empty_view)
    GAEmptyView mEmptyView;

    /**
     * Replaced by a new adapter on every initData call.
     */
    private TradeCouponSelectAdapter mAdapter;
    /**
     * Handle of the in-flight check request. Both request paths cancel it before posting, so only
     * the latest response is expected to arrive.
     */
    private LoadController checkCouponController;
    /**
     * Coupons currently shown. It is cleared and refilled in place, and each change is followed by
     * notifyDataSetChanged.
     */
    private List<TradeCouponVO.CouponVOListBean> couponList;
    /**
     * When true, taps toggle coupons and send requests. When false, taps are ignored and a bottom
     * spacer is added instead.
     */
    private boolean isValidCoupon;
    private BasePage basePage;
    /**
     * Passed to the adapter and reported as "is_pop" in the tap tracking data.
     */
    private String isPop;
    /**
     * Counts only taps that pass the can-check test. The tip event fires on exactly the fifth such
     * tap.
     */
    private int itemClickCount;//点击次数
    /**
     * The request body, held by reference and edited in place. If it is null, requests are posted
     * with a null body.
     */
    private JsonObject mRequestData = null;

    public TradeCouponSelectView(Context context) {
        this(context, null);
    }

    /**
     * Inflation and binding happen here, so the list and empty view exist before initData is
     * called.
     */
    public TradeCouponSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this view as the parent attaches the layout, so ButterKnife.bind(this)
        // can then find list_view and the empty view.
        LayoutInflater.from(context).inflate(R.layout.trade_coupon_select_layout, this);
        ButterKnife.bind(this);
        couponList = new ArrayList<>();
        itemClickCount = 0;
    }

    /**
     * Copies the given coupons into couponList, where a null list yields an empty one. It then
     * either attaches the adapter and tap listener, or shows the empty state. The boolean chooses
     * the valid or invalid page mode for both this view and the adapter.
     */
    public void initData(BasePage basePage, List<TradeCouponVO.CouponVOListBean> couponValidVOList, JsonObject requestData, boolean isValidCouponPage, String isPopPage) {
        this.basePage = basePage;
        this.isValidCoupon = isValidCouponPage;
        this.isPop = isPopPage;
        this.mRequestData = requestData;
        this.couponList.clear();
        if (couponValidVOList != null) {
            this.couponList.addAll(couponValidVOList);
        }
        mAdapter = new TradeCouponSelectAdapter(getContext(), isValidCouponPage, isPopPage);
        // couponList is never null here, so only the size matters. With no coupons the adapter is
        // never set on the ListView.
        if (couponList != null && couponList.size() > 0) {
            //添加数据
            mAdapter.setData(basePage, couponList);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(this);
        } else {
            setEmptyViewState(EmptyStatus.EMPTY);
        }
        if (!isValidCouponPage) {
            //在底部添加一个50dp高度的预留View
            View view = new View(getContext());
            // The footer height is 50dp converted to pixels for the current screen.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AndroidUtil.dp2px(getContext(), 50));
            view.setLayoutParams(layoutParams);
            mListView.addFooterView(view);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isValidCoupon) {
            // Positions at or past the list size are ignored. For example, position 3 in a
            // 3-coupon list returns without doing anything.
            if (position >= couponList.size()) {
                return;
            }
            TradeCouponVO.CouponVOListBean coupon = couponList.get(position);
            // A coupon that cannot be checked only shows a toast asking the user to uncheck a
            // selected coupon first. No count is added and no request is sent.
            if (!coupon.isCanChecked()) {
                ToastUtil.showNormalToast(getContext(), "需要取消已勾选优惠券才可选择", Toast.LENGTH_SHORT);
                return;
            }
            itemClickCount++;
            // The equality test means the tip is posted once. The 4th and 6th taps do not post it,
            // but the 5th does.
            if (itemClickCount == 5) {
                //当点击优惠券的次数达到5次的时候,弹出优惠券选择的提示
                EventBus.getDefault().post(TradeCheckCouponEvent.getCheckCouponTipEvent());
            }
            // "is_check" records the state the tap moves to. A checked coupon being unchecked
            // reports "0", and an unchecked one reports "1".
            if (coupon.checked == true) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("is_pop", isPop);
                map.put("is_check", "0");
                map.put("code", coupon.couponCode);
                TradeBuryPointUtils.buryPoint("", "couponuselist_check", "结算页-优惠券列表-选中", map);
            } else {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("is_pop", isPop);
                map.put("is_check", "1");
                map.put("code", coupon.couponCode);
                TradeBuryPointUtils.buryPoint("", "couponuselist_check", "结算页-优惠券列表-选中", map);
            }
            //发送请求
            requestCoupon(coupon);
        }
    }

    /**
     * 获取当前页面内优惠券选中状态
     *
     * @return
     */
    public int getCheckedCouponState() {
        // Returns 0 when nothing is checked. It returns 1 when every coupon's checked flag equals
        // its recommend flag, and 2 at the first mismatch. Example: recommended A and B with only
        // A checked hits B (recommended, unchecked), so it returns 2.
        List<TradeCouponVO.CouponVOListBean> selectedCouponList = filterCheckedCoupon();
        if (selectedCouponList.size() == 0) {
            return 0;//全部未选择
        }
        boolean allSelected = true;
        for (int i = 0; i < couponList.size(); i++) {
            TradeCouponVO.CouponVOListBean couponValidVOListBean = couponList.get(i);
            if (couponValidVOListBean.recommend && !couponValidVOListBean.checked) {
                // allSelected is still true at this point, so the negation sets it to false before
                // leaving the loop.
                allSelected = !allSelected;
                break;
            } else if (!couponValidVOListBean.recommend && couponValidVOListBean.checked) {
                allSelected = !allSelected;
                break;
            }
        }
        return allSelected ? 1 : 2;//1:已全部选择推荐的优惠券 2.选择的优惠券与推荐的不一致
    }

    public List<TradeCouponVO.CouponVOListBean> filterCheckedCoupon() {
        List<TradeCouponVO.CouponVOListBean> selectedCouponList = new ArrayList<>();
        for (TradeCouponVO.CouponVOListBean couponValidVOListBean : couponList) {
            // Null entries are skipped, so they never count as checked.
            if (couponValidVOListBean == null)
                continue;
            if (couponValidVOListBean.checked) {
                selectedCouponList.add(couponValidVOListBean);
            }
        }
        return selectedCouponList;
    }

    public List<String> filterCheckedCouponCode() {
        List<String> selectedCouponList = new ArrayList<>();
        for (TradeCouponVO.CouponVOListBean couponValidVOListBean : couponList) {
            if (couponValidVOListBean == null)
                continue;
            if (couponValidVOListBean.checked) {
                // Same filter as filterCheckedCoupon, but collects each checked coupon's code
                // instead of the coupon.
                selectedCouponList.add(couponValidVOListBean.couponCode);
            }
        }
        return selectedCouponList;
    }

    /**
     * 选择推荐优惠券
     */
    public void actionSelectRecommendCoupon() {
        // This snapshot of the current states is what couponList is restored to if the server
        // gives no usable answer.
        List<TradeCouponVO.CouponVOListBean> bikp = TradeCollectionUtil.deepCopy(couponList);
        List<TradeCouponVO.CouponVOListBean> recommendCoupon = new ArrayList<>();
        for (TradeCouponVO.CouponVOListBean couponValidVOListBean : couponList) {
            // Every coupon becomes checked exactly when it is recommended. newChecked is cleared
            // on all coupons, so none is marked as just picked.
            couponValidVOListBean.checked = couponValidVOListBean.recommend;
            couponValidVOListBean.newChecked = false;
            if (couponValidVOListBean.recommend) {
                recommendCoupon.add(couponValidVOListBean);
            }
        }

        // The request items are serialized with Gson and parsed back as a JsonArray, so they can
        // be stored inside the JsonObject request body.
        Gson gson = new Gson();
        List<TradeCheckCouponReqItem> checkCouponReqItem = convertCoupon2Param(couponList);
        String jsonString = gson.toJson(checkCouponReqItem);
        Gson gson1 = new Gson();
        Type type = new TypeToken<JsonArray>() {
        }.getType();
        JsonArray couponParam = gson1.fromJson(jsonString, type);
        TradeParseTask.getInstance().updateValueByEventKeyV3(mRequestData, "dmCoupon.checkCouponReqList", couponParam);

        JsonArray couponCodeList = new JsonArray();
        for (int i = 0; i < recommendCoupon.size(); i++) {
            TradeCouponVO.CouponVOListBean couponValidVOListBean = recommendCoupon.get(i);
            couponCodeList.add(couponValidVOListBean.couponCode);
        }
        // Cancels any earlier check before posting this one.
        if (checkCouponController != null) {
            checkCouponController.cancel();
        }
        // couponCodeList holds only the codes of recommended coupons, matching the checked flags
        // set above.
        TradeParseTask.getInstance().updateValueByEventKeyV3(mRequestData, "dmCoupon.couponCodeList", couponCodeList);
        checkCouponController = RequestManager.getInstance().post(TradeApi.Trade.TRADE_CHECK_COUPON, mRequestData == null ? null : mRequestData.toString(), TradeCouponVO.class, new RequestListener<TradeCouponVO>() {
            @Override
            public void onLoading() {
                basePage.showLoadingDialog(false);
            }

            @Override
            public void onSuccess(TradeCouponVO responseData) {
                // With an available list, the server's result replaces couponList. Otherwise the
                // snapshot is restored and the request body is rewritten from it, without posting
                // any event.
                basePage.dismissLoadingDialog();
                if (responseData != null && responseData.availableCouponVOList != null) {
                    ToastUtil.showSuccessToast(getContext(), "已为您选择推荐优惠", Toast.LENGTH_SHORT);
                    handleCheckedResult(responseData);
                } else {
                    couponList.clear();
                    couponList.addAll(bikp);
                    mAdapter.notifyDataSetChanged();
                    updateCopyRequestData();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                basePage.dismissLoadingDialog();
                // On error, the snapshot is restored first. handleCheckedResult then rewrites the
                // request body from the restored list and posts the error event.
                couponList.clear();
                couponList.addAll(bikp);
                mAdapter.notifyDataSetChanged();
                handleCheckedResult(errorMsg);
            }
        });
    }

    private void requestCoupon(final TradeCouponVO.CouponVOListBean coupon) {
        // The pre-tap state is kept so every failure or cancel path can put this coupon back.
        final boolean origChecked = coupon.checked;
        // Only the tapped coupon can carry newChecked after this reset.
        for (TradeCouponVO.CouponVOListBean couponValidVOListBean : couponList) {
            couponValidVOListBean.newChecked = false;
        }
        // Toggles the coupon. newChecked is true only when it goes from unchecked to checked:
        // false becomes checked true and newChecked true, while true becomes checked false and
        // newChecked false.
        coupon.checked = coupon.checked ? false : true;
        coupon.newChecked = origChecked ? false : true;

        //request
        Gson gson = new Gson();
        // Built after the toggle, so the request lists every coupon with its new state.
        List<TradeCheckCouponReqItem> checkCouponReqItem = convertCoupon2Param(couponList);
        String jsonString = gson.toJson(checkCouponReqItem);
        Gson gson1 = new Gson();
        Type type = new TypeToken<JsonArray>() {
        }.getType();
        JsonArray couponParam = gson1.fromJson(jsonString, type);

        TradeParseTask.getInstance().updateValueByEventKeyV3(mRequestData, "dmCoupon.checkCouponReqList", couponParam);
        // Only checked coupons go into couponCodeList, so unchecking the last coupon sends an
        // empty array.
        List<TradeCouponVO.CouponVOListBean> checkCouponList = new ArrayList<>();
        for (TradeCouponVO.CouponVOListBean couponValidVOListBean : couponList) {
            if (couponValidVOListBean.checked) {
                checkCouponList.add(couponValidVOListBean);
            }
        }
        JsonArray couponCodeList = new JsonArray();
        for (int i = 0; i < checkCouponList.size(); i++) {
            TradeCouponVO.CouponVOListBean couponValidVOListBean = checkCouponList.get(i);
            couponCodeList.add(couponValidVOListBean.couponCode);
        }
        TradeParseTask.getInstance().updateValueByEventKeyV3(mRequestData, "dmCoupon.couponCodeList", couponCodeList);

        if (checkCouponController != null) {
            checkCouponController.cancel();
        }
        checkCouponController = RequestManager.getInstance().post(TradeApi.Trade.TRADE_CHECK_COUPON,
                mRequestData == null ? null : mRequestData.toString(), TradeCouponVO.class, new RequestListener<TradeCouponVO>() {
                    @Override
                    public void onLoading() {
                        basePage.showLoadingDialog(false);
                    }

                    @Override
                    public void onSuccess(final TradeCouponVO response) {
                        basePage.dismissLoadingDialog();
                        if (response != null && response.availableCouponVOList != null) {
                            // A waste flag asks the user to confirm. "暂不使用" restores the coupon
                            // and rewrites the request body without a new request. "确定使用" applies
                            // the server's result as usual.
                            if (response.waste) {
                                //弹窗
                                Resources resources = getContext().getResources();
                                final CommonDialog commonDialog = new CommonDialog(getContext());
                                commonDialog.setTitle(resources.getString(R.string.coupon_waste_title));
                                commonDialog.setContent(resources.getString(R.string.coupon_waste_manual));
                                commonDialog.setViewButtonDividerLine(true);
                                commonDialog.setRightButtonColor(resources.getColor(R.color.color_ff680a));
                                commonDialog.setLeftButton("暂不使用", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        commonDialog.dismiss();
                                        coupon.checked = origChecked;
                                        mAdapter.notifyDataSetChanged();
                                        updateCopyRequestData();
                                    }
                                });
                                commonDialog.setRightButton("确定使用", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        commonDialog.dismiss();
                                        handleCheckedResult(response);
                                    }
                                });
                                commonDialog.show();
                            } else {
                                handleCheckedResult(response);
                            }
                        } else {
                            // A missing response or list restores the tapped coupon and rewrites
                            // the request body, but posts no event. This differs from onError,
                            // which also reports the failure.
                            coupon.checked = origChecked;
                            mAdapter.notifyDataSetChanged();
                            updateCopyRequestData();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        basePage.dismissLoadingDialog();
                        // On error, the tapped coupon is restored before
                        // handleCheckedResult(errorMsg) rewrites the request body and posts the
                        // error event.
                        coupon.checked = origChecked;
                        mAdapter.notifyDataSetChanged();
                        handleCheckedResult(errorMsg);
                    }
                });
    }


    /**
     * Returns null for a null list. Otherwise it returns one request item per non-null coupon, in
     * list order.
     */
    private List<TradeCheckCouponReqItem> convertCoupon2Param(List<TradeCouponVO.CouponVOListBean> coupon) {
        if (coupon == null)
            return null;
        List<TradeCheckCouponReqItem> param = new ArrayList<>();
        for (TradeCouponVO.CouponVOListBean couponVO : coupon) {
            if (couponVO == null)
                continue;
            param.add(TradeCheckCouponReqItem.fromCouponValid(couponVO));
        }
        return param;
    }

    /**
     * Callers check that availableCouponVOList is non-null before calling. By the time the event
     * is posted, couponList and mRequestData already reflect the server's list.
     */
    private void handleCheckedResult(TradeCouponVO response) {
        couponList.clear();
        couponList.addAll(response.availableCouponVOList);
        mAdapter.notifyDataSetChanged();
        //更新提交的数据
        updateCopyRequestData();
        EventBus.getDefault().post(TradeCheckCouponEvent.getCheckCouponEvent(response));
    }

    /**
     * couponList is not touched here. Callers roll back the affected checked flags before calling,
     * so the rewritten body matches the restored state.
     */
    private void handleCheckedResult(String errorMsg) {
        //更新提交的数据
        updateCopyRequestData();

        EventBus.getDefault().post(TradeCheckCouponEvent.getCheckCouponErrorEvent(errorMsg));
    }

    /**
     * 更新提交的数据
     */
    public void updateCopyRequestData() {
        // Rebuilds both request entries from couponList's current flags. It runs after every
        // success and rollback path so the stored body matches what is shown.
        Gson gson = new Gson();
        List<TradeCheckCouponReqItem> checkCouponReqItem = convertCoupon2Param(couponList);
        String jsonString = gson.toJson(checkCouponReqItem);
        Gson gson1 = new Gson();
        Type type = new TypeToken<JsonArray>() {
        }.getType();
        JsonArray couponParam = gson1.fromJson(jsonString, type);
        TradeParseTask.getInstance().updateValueByEventKeyV3(mRequestData, "dmCoupon.checkCouponReqList", couponParam);

        List<TradeCouponVO.CouponVOListBean> checkCouponList = new ArrayList<>();
        for (TradeCouponVO.CouponVOListBean couponValidVOListBean : couponList) {
            if (couponValidVOListBean.checked) {
                checkCouponList.add(couponValidVOListBean);
            }
        }
        JsonArray couponCodeList = new JsonArray();
        for (int i = 0; i < checkCouponList.size(); i++) {
            TradeCouponVO.CouponVOListBean couponValidVOListBean = checkCouponList.get(i);
            couponCodeList.add(couponValidVOListBean.couponCode);
        }
        TradeParseTask.getInstance().updateValueByEventKeyV3(mRequestData, "dmCoupon.couponCodeList", couponCodeList);
        // Logs the whole request body at error level, or an arrow placeholder when it is null.
        DMLog.e(TAG, mRequestData == null ? "----->" : mRequestData.toString());
    }

    /**
     * 获取当前的参数
     *
     * @return
     */
    public JsonObject getCurrentCopyRequestData() {
        // Returns the live object, not a copy, so later rewrites are visible through it.
        return mRequestData;
    }

    /**
     * 获取优惠券对应的code列表，转成以逗号分隔的字符串
     *
     * @return
     */
    public String getAllAvailableCodeString() {
        // Returns "" for an empty list. Example: codes A, B and C give "A,B,C". Null entries are
        // skipped, but whether a comma follows depends on the index, not on null entries.
        if (couponList == null || couponList.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < this.couponList.size(); i++) {
            TradeCouponVO.CouponVOListBean couponValidVOListBean = this.couponList.get(i);
            if (couponValidVOListBean != null) {
                builder.append(couponValidVOListBean.couponCode);
                if (i != this.couponList.size() - 1) {
                    builder.append(",");
                }
            }
        }
        return builder.toString();
    }

    public void resetSelectState() {
        // Delegates to the adapter, then refreshes the list. mAdapter exists only after initData.
        mAdapter.resetSelectState();
        mAdapter.notifyDataSetChanged();
    }

    private void setEmptyViewState(EmptyStatus emptyStatus) {
        // The empty view is made visible first for every status. LOAD_SUCCESS then hides it again
        // and shows the list. Only EMPTY is used within this view.
        mEmptyView.setVisibility(VISIBLE);
        switch (emptyStatus) {
            case LOADING:
                mEmptyView.showProgress();
                break;
            case LOAD_SUCCESS:
                mListView.setVisibility(VISIBLE);
                mEmptyView.setVisibility(GONE);
                break;
            case LOAD_FAILED:
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.common_ic_empty_network_error);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.getSubContentView().setVisibility(GONE);
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                // Returns directly, leaving the empty view visible with the network-error image,
                // message and retry button.
                return;
            case EMPTY:
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.trade_icon_empty_no_coupon);
                mEmptyView.hideProgress();
                mEmptyView.setButtonVisible(View.GONE);
                // The EMPTY state hides the main content line and shows only the no-coupon
                // sub-message with its image.
                mEmptyView.setSubContent("您暂时没有优惠券");
                mEmptyView.setContentVisible(View.GONE);
                mEmptyView.setSubContentVisible(VISIBLE);
                break;
        }

    }

    /**
     * 封装埋点方法[暂不用]
     *
     * @param couponList
     */
    private void buryPoint(List<TradeCouponVO.CouponVOListBean> couponList) {

    }

}
