/*
 * Cancels an order together with its related sibling orders. On init it fetches the siblings of
 * orderId and adds one OrderCancelItemView per sibling, or leaves the page if there are none.
 * Cancel-all fetches cancel reasons from the dictionary endpoint into mCancelReasons and shows a
 * CancelReasonDialog that is built once and then reused. Picking a reason posts the
 * cancel-after-confirm request for orderId and, on success, leaves the page. Each request shows a
 * loading dialog that its success and error paths dismiss, and each error toasts the returned
 * message.
 */
package com.wm.priberix.pages.mine.order;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.ApiParam;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.CancelReasonsBean;
import com.wm.priberix.business.dto.Dict;
import com.wm.priberix.business.dto.my.order.OrderCancelRelatedBean;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.CancelOrderReasonsParams;
import com.wm.priberix.business.http.param.CancelOtherOrderParams;
import com.wm.priberix.util.http.param.OrderParams;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.views.order.CancelReasonDialog;
import com.wm.priberix.views.order.OrderCancelItemView;

import java.util.ArrayList;
import java.util.List;

public class OrderCancelPage extends BasePage implements CustomActionBar.BackListener {

    TextView mCancelTip;
    private CustomActionBar mCustomActionBar;
    private TextView mCancelAll;
    private TextView mThinkAgain;
    private LinearLayout mOrderItemsLayout;
    private CancelReasonDialog dialog;

    /**
     * Created in onPageInit and refilled in place; the selection callback indexes into this same
     * list.
     */
    public List<Dict> mCancelReasons;
    /**
     * 订单号
     */
    private String orderId;
    /**
     * Passed as the third argument of the cancel-reasons request.
     */
    private String storePickup;

    public OrderCancelPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();

        // Must exist before any reasons response arrives, since handleCancelReasons clears and
        // fills it with no null check.
        mCancelReasons = new ArrayList<>();

        mCustomActionBar.setBackListener(this);
        bindItems();
    }

    /**
     *
     * Description 绑定所有item .<br>
     */
    private void bindItems() {
        // Rows are appended without clearing the layout, so each call adds a full set of sibling
        // rows.
        getRelatedOrderList(orderId);
    }

    @Override
    public void back() {
        backward();
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    public void onCancelAll() {
        showOrderCancelReasonsDialog(orderId);
    }

    public void onThinkAgain() {
        backward();
    }

    /**
     *
     * Description 获取关联的所有子订单 .<br>
     */
    private void getRelatedOrderList(String orderId) {
        showLoadingDialog();
        OrderParams params = new OrderParams(orderId);
        RequestManager.getInstance().post(ApiEndpoints.RelatedOrderUrls.relatedOrderListUrl,
                params.toJsonString(), OrderCancelRelatedBean.class, new RequestListener() {
                    @Override
                    public void onSuccess(Object object) {
                        handleRelatedOrders((OrderCancelRelatedBean) object);
                    }

                    @Override
                    public void onLoading() {
                    }

                    private void handleRelatedOrders(OrderCancelRelatedBean bean) {
                        dismissLoadingDialog();
                        // With no siblings there is nothing to list, so the page closes once the
                        // loading dialog is gone.
                        if (bean.allBrotherOrder == null || bean.allBrotherOrder.size() == 0) {
                            backward();
                            return;
                        }
                        // The tip from extInfo is shown only when non-empty; otherwise its view is
                        // hidden.
                        if (!StringUtil.isEmpty(bean.extInfo.content)) {
                            mCancelTip.setText(bean.extInfo.content);
                            mCancelTip.setVisibility(View.VISIBLE);
                        }else{
                            mCancelTip.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < bean.allBrotherOrder.size(); i++) {
                            OrderCancelItemView itemView = new OrderCancelItemView(getContext(),
                                    bean.allBrotherOrder.get(i));
                            mOrderItemsLayout.addView(itemView);
                        }
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        dismissLoadingDialog();
                        ToastUtil.showAlertToast(getContext(), errMsg, Toast.LENGTH_SHORT);
                    }
                });
    }

    public void showOrderCancelReasonsDialog(final String orderId) {
        // Calls that isRapidClick flags at its 800 interval return early, so a double tap sends
        // one reasons request.
        if (CommonUtils2.isRapidClick(800)) {
            return;
        }
        showLoadingDialog();
        CancelOrderReasonsParams params = new CancelOrderReasonsParams("4", "1", storePickup);
        RequestManager.getInstance().post(ApiEndpoints.DictUrls.dictUrl, params.toJsonString(),
                CancelReasonsBean.class, new RequestListener() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onSuccess(Object object) {
                        handleCancelReasons((CancelReasonsBean) object);
                    }

                    private void handleCancelReasons(CancelReasonsBean bean) {
                        dismissLoadingDialog();
                        // A null body keeps the previous reasons, so a reused dialog still shows
                        // the last list.
                        if (bean != null) {
                            mCancelReasons.clear();
                            mCancelReasons.addAll(bean.dicts);
                        }
                        // An existing dialog is reset and shown whatever the response. A first
                        // dialog needs a non-null body for its title, so a null first response
                        // shows no dialog.
                        if (dialog != null) {
                            dialog.clearSelection();
                            if (!dialog.isShowing()) {
                                dialog.show();
                            }
                        } else if (bean != null) {
                            dialog = new CancelReasonDialog(getContext(), bean.orderCancelTitle, mCancelReasons, new CancelReasonDialog.ReasonSelectListener() {
                                @Override
                                public void onReasonSelected(int position) {
                                    // The position indexes mCancelReasons, which must still hold
                                    // the list the dialog shows.
                                    cancelOtherOrder(orderId, mCancelReasons.get(position));
                                }
                            });
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        dismissLoadingDialog();
                        ToastUtil.showAlertToast(getContext(), errMsg, Toast.LENGTH_SHORT);
                    }

                });
    }

    /**
     * 取消关联订单
     */
    private void cancelOtherOrder(String orderId, Dict dict) {
        CancelOtherOrderParams params = new CancelOtherOrderParams(orderId,
                new Integer((int) dict.id), dict.dictName);
        cancelOrder(orderId, ApiEndpoints.CancelAfterConfirmUrls.cancelAfterConfirmUrl,
                params);
    }

    /**
     * Shared cancel poster. params must be an ApiParam, or the cast throws ClassCastException.
     */
    private void cancelOrder(final String orderId, final String url, Object params) {
        showLoadingDialog();
        RequestManager.getInstance().post(url, ((ApiParam) params).toJsonString(),
                BasePo.class, new RequestListener() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onSuccess(Object object) {
                        handleCancelResult((BasePo) object);
                    }

                    private void handleCancelResult(BasePo result) {
                        dismissLoadingDialog();
                        // The success toast appears only for the cancel-after-confirm URL, but any
                        // success leaves the page.
                        if (ApiEndpoints.CancelAfterConfirmUrls.cancelAfterConfirmUrl.equals(url)) {
                            ToastUtil.showSuccessToast(getContext(),
                                    getContext().getString(R.string.order_canceling_submit), Toast.LENGTH_SHORT);
                        }
                        backward();
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        // On failure the page stays open after the toast.
                        dismissLoadingDialog();
                        ToastUtil.showAlertToast(getContext(), errMsg, Toast.LENGTH_SHORT);
                    }
                });
    }
}
