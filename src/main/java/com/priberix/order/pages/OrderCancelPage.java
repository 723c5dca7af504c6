/*
 * Lets the user confirm cancelling an order after seeing its related orders. On init it fetches
 * the related ("brother") orders for orderId and adds one OrderCancelItemView per entry; an empty
 * result closes the page. The confirm button fetches cancel reasons, fills the shared
 * mCancelReasons list, and shows a reasons dialog. Choosing a reason posts a cancel request
 * through cancelOrder, which closes the page on success. Each request shows a loading dialog, and
 * every callback that finishes it dismisses that dialog.
 */
package com.priberix.order.pages;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.ApiParam;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.order.R;
import com.priberix.order.api.OrderApi;
import com.priberix.order.cancel.OrderCancelItemView;
import com.wm.priberix.business.http.param.CancelOrderReasonsParams;
import com.wm.priberix.business.http.param.CancelOtherOrderParams;
import com.wm.priberix.business.dto.CancelReasonsBean;
import com.wm.priberix.business.dto.Dict;
import com.wm.priberix.business.dto.my.order.OrderCancelRelatedBean;
import com.wm.priberix.business.http.param.OrderParams;
import com.priberix.order.view.dialog.OrderCancelReasonsDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderCancelPage extends BasePage implements CustomActionBar.BackListener {

        private CustomActionBar mCustomActionBar;
        private TextView mCancelAll;      //确认
        private TextView mThinkAgain;     //再想想
        private LinearLayout mOrderItemsLayout;

        TextView mCancelTip;
        private String orderId;
        private String storePickup;
        private OrderCancelReasonsDialog dialog;

        /**
         * Filled in place (clear then addAll) rather than replaced, so the list object passed to
         * the dialog when it is first built is the same one later taps refresh; choice positions
         * index into it.
         */
        public List<Dict> mCancelReasons;

        public OrderCancelPage(Context context) {
                super(context);
        }

        @Override
        public void onPageInit() {
                super.onPageInit();
                // The list must exist before any reasons response arrives, because onSuccess
                // clears and fills it.
                mCancelReasons = new ArrayList<>();
                mCustomActionBar.setBackListener(this);
                bindItems();
        }

        private void bindItems() {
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

        /**
         * 确认 按钮被点击
         */
        @SuppressWarnings("unused")
        public void onCancelAll() {
                // Also the only path to cancelling; the tapping guard and loading dialog live in
                // showOrderCancelReasonsDialog.
                showOrderCancelReasonsDialog(orderId);
        }

        /**
         * 再想想 按钮被点击
         */
        @SuppressWarnings("unused")
        public void onThinkAgain() {
                backward();
        }


        //订单的关联订单列表
        private void getRelatedOrderList(String relatedOrderId) {
                // onLoading is empty here, so the loading dialog is shown before posting and is
                // dismissed in both onSuccess and onError.
                showLoadingDialog();
                OrderParams params = new OrderParams(relatedOrderId);
                RequestManager.getInstance().post(OrderApi.RelatedOrderList.URL, params.toJsonString(),
                        OrderCancelRelatedBean.class, new RequestListener<OrderCancelRelatedBean>() {
                                @Override
                                public void onLoading() {
                                }

                                @Override
                                public void onSuccess(OrderCancelRelatedBean relatedBean) {
                                        dismissLoadingDialog();

                                        // The tip and item views are built only when there are
                                        // related orders; otherwise the page closes immediately.
                                        if (null != relatedBean.allBrotherOrder && relatedBean.allBrotherOrder.size() != 0) {

                                                // The extInfo tip is shown only when its content is
                                                // non-empty; otherwise the TextView is hidden.
                                                if (!StringUtil.isEmpty(relatedBean.extInfo.content)) {
                                                        mCancelTip.setText(relatedBean.extInfo.content);
                                                        mCancelTip.setVisibility(View.VISIBLE);
                                                } else {
                                                        mCancelTip.setVisibility(View.GONE);
                                                }

                                                // Item views are appended to the layout, not
                                                // replacing earlier children.
                                                for (int i = 0; i < relatedBean.allBrotherOrder.size(); i++) {
                                                        OrderCancelItemView itemView = new OrderCancelItemView(getContext(), relatedBean.allBrotherOrder.get(i));
                                                        mOrderItemsLayout.addView(itemView);
                                                }
                                        } else {

                                                // With no related orders nothing is shown, and the
                                                // page leaves without opening the reasons dialog.
                                                backward();      //不展示弹框
                                        }
                                }

                                @Override
                                public void onError(String code, String msg) {
                                        dismissLoadingDialog();
                                        ToastUtil.showAlertToast(getContext(), msg, 0);
                                }
                        });
        }

        public void showOrderCancelReasonsDialog(final String orderId) {

                // Taps within 800 ms of the previous one are dropped, so repeated taps do not
                // stack requests or dialogs.
                if (AndroidUtil.isFastClick(800L)) {
                        return;
                }

                showLoadingDialog();
                // The first, second, and fourth arguments are fixed literals; only storePickup
                // varies.
                CancelOrderReasonsParams params = new CancelOrderReasonsParams("4", "1", storePickup, 0);
                RequestManager.getInstance().post(OrderApi.CancelOrderReasons.URL, params.toJsonString(), CancelReasonsBean.class, new RequestListener<CancelReasonsBean>() {
                        @Override
                        public void onSuccess(CancelReasonsBean cancelReasonsBean) {
                                dismissLoadingDialog();

                                if (cancelReasonsBean != null) {
                                        mCancelReasons.clear();
                                        mCancelReasons.addAll(cancelReasonsBean.dicts);
                                }

                                // The dialog is created once and reused: later taps reset its UI
                                // and show it again if it is hidden, skipping the rebuild and the
                                // new title.
                                if (dialog != null) {
                                        dialog.resetUi();
                                        if (!dialog.isShowing())
                                                dialog.show();
                                        return;
                                }

                                // If the response is null the dialog is built with a null title
                                // over whatever the list already holds.
                                String title = cancelReasonsBean != null ? cancelReasonsBean.orderCancelTitle : null;
                                dialog = new OrderCancelReasonsDialog(getContext(), title, mCancelReasons,
                                        new OrderCancelReasonsDialog.OnChoiceClickListener() {
                                                @Override
                                                public void onChoiceClick(int position) {
                                                        cancelOtherOrder(orderId, mCancelReasons.get(position));
                                                }
                                        });
                                // Outside taps do not dismiss it, so the user must pick a reason
                                // or use the dialog's own controls.
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                        }

                        @Override
                        public void onLoading() {

                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                                dismissLoadingDialog();
                                ToastUtil.showAlertToast(getContext(), errorMsg, 0);
                        }
                });
        }


        private void cancelOtherOrder(String orderId, Dict dict) {
                // The reason id is narrowed to int for the request, and the reason's display name
                // is sent with it.
                CancelOtherOrderParams params = new CancelOtherOrderParams(orderId, (int)dict.id,dict.dictName);
                cancelOrder(orderId, OrderApi.CancelOtherOrder.URL, params);
        }

        /**
         * The params argument must be an ApiParam, because it is cast to one to produce the JSON
         * body. The api string decides the success toast.
         */
        private void cancelOrder(final String orderId, final String api, Object params) {
                showLoadingDialog();
                RequestManager.getInstance().post(api, ((ApiParam) params).toJsonString(), BasePo.class,
                        new RequestListener<BasePo>() {
                                @Override
                                public void onLoading() {
                                }

                                @Override
                                public void onSuccess(BasePo basePo) {
                                        dismissLoadingDialog();
                                        // Only the cancel-other-order endpoint gets the
                                        // "submitted" success toast, but every successful call
                                        // leaves the page.
                                        if (OrderApi.CancelOtherOrder.URL.equals(api)) {
                                                ToastUtil.showSuccessToast(getContext(), getContext().getString(R.string.order_canceling_submit), 0);
                                        }
                                        backward();
                                }

                                @Override
                                public void onError(String code, String msg) {
                                        dismissLoadingDialog();
                                        // On failure the page stays open, so the user can pick a
                                        // reason again.
                                        ToastUtil.showAlertToast(getContext(), msg, 0);
                                }
                        });
        }

}
