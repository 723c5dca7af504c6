/*
 * Turns taps on order-detail buttons into actions, choosing the action from the button's tag. The
 * actions are navigating to a URL, paying, buying again, cancelling, deleting, confirming receipt,
 * contacting the courier, showing a server-described dialog or copying the order id. Network work
 * goes through RequestManager with JSON bodies; each request is bracketed by EventBus show/dismiss
 * loading events, and outcomes are announced as refresh, list-item or back events for the page to
 * handle. handleButtonClick stores the clicked order and the button's refreshType in fields, and
 * later asynchronous callbacks read those fields rather than their own arguments. Cancelling runs
 * as a chain: a sibling-order check, then a reason-list fetch, then a reused reason dialog whose
 * choice submits one of two cancel requests.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.ApiParam;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.ui.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.BuyAgainInfo;
import com.wm.priberix.business.dto.CancelReasonsBean;
import com.wm.priberix.business.dto.Dict;
import com.wm.priberix.business.dto.my.SelectorInfoVO;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.business.dto.my.order.OrderBtnInfoVO;
import com.wm.priberix.business.dto.my.order.OrderCancelRelatedBean;
import com.wm.priberix.business.event.OrderDetailBackEvent;
import com.wm.priberix.business.event.OrderDetailPageDismissLoadingEvent;
import com.wm.priberix.business.event.OrderDetailPageShowLoadingEvent;
import com.wm.priberix.business.event.OrderDetailRefreshEvent;
import com.wm.priberix.business.event.OrderListRefreshEvent;
import com.wm.priberix.business.event.OrderListRefreshItemEvent;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.util.http.param.CancelOrderParams;
import com.wm.priberix.business.http.param.CancelOrderReasonsParams;
import com.wm.priberix.business.http.param.CancelOtherOrderParams;
import com.wm.priberix.business.http.param.OrderParams;
import com.wm.priberix.business.util.ColorUtil;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.pages.mine.order.ContactDeliveryAction;
import com.wm.priberix.views.order.CancelReasonDialog;
import com.wm.priberix.views.order.OrderCodeChecks;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActions {
    private Context context;
    private RefreshCallback refreshCallback;
    /**
     * Copied from the last clicked button; any nonzero value makes isRefreshRequired() true, which
     * gates the refresh events fired from the selector dialog.
     */
    private int refreshType;
    /**
     * Created on the first reason fetch that returns a body and reused afterwards, so later
     * cancels only clear its selection and show it again.
     */
    private CancelReasonDialog cancelReasonDialog;
    /**
     * This same list instance is handed to the dialog and is refilled in place on each fetch,
     * never replaced.
     */
    private List<Dict> cancelReasonDicts;
    /**
     * Written each time reasons arrive and read by the dialog's listener, so a reused dialog
     * cancels the most recent order with the most recent cancel type.
     */
    private String reasonOrderId;
    private int reasonCancelType;
    /**
     * Order from the last handleButtonClick; the cancel and delete success handlers read this
     * field, not the order id they were called with.
     */
    private FrontOrderVO order;

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }

    public interface RefreshCallback{
        void onRefresh();
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    public OrderDetailActions(Context context) {
        this.context = context;
        cancelReasonDicts = new ArrayList<>();
    }

    /**
     * 按钮点击事件解析
     * @param upDown true 时支付使用备用链接
     */
    public void handleButtonClick(View view, OrderBtnInfoVO buttonInfoVO, boolean upDown, FrontOrderVO order) {
        // Tracking is recorded before dispatch for every tag, including tags whose branch then
        // does nothing further.
        BuryPointApi.onElementClick(buttonInfoVO.btnUrl, buttonInfoVO.btnTag + "", buttonInfoVO.btnTitle);
        // Both fields must be set before dispatch because the asynchronous callbacks started below
        // read them after this method returns.
        this.refreshType = buttonInfoVO.refreshType;
        this.order = order;
        // Checks run in this order and the first match wins; a tag matching none falls through to
        // plain navigation on btnUrl.
        if (OrderCodeChecks.isStatus51(buttonInfoVO.btnTag)) {
            openEvaluate(buttonInfoVO);
        } else if (OrderCodeChecks.isStatus11(buttonInfoVO.btnTag)) {
            openPay(upDown ? buttonInfoVO.backupBtnUrl : buttonInfoVO.btnUrl);
        } else if (OrderCodeChecks.isStatus61(buttonInfoVO.btnTag)) {
            handleRepurchase(buttonInfoVO.btnUrl, order);
        } else if (OrderCodeChecks.isStatus91(buttonInfoVO.btnTag)) {
            cancelOrder(order);
        } else if (OrderCodeChecks.isStatus81(buttonInfoVO.btnTag)) {
            deleteOrder(order);
        } else if (OrderCodeChecks.isStatus52(buttonInfoVO.btnTag)) {
            ThrdStatisticsAPI.onEvent(context, "order_detail_evaluate");
            GANavigator.getInstance().forward(buttonInfoVO.btnUrl);
        } else if (OrderCodeChecks.isStatus56(buttonInfoVO.btnTag)) {
            callDeliveryMan(order);
        } else if (OrderCodeChecks.isStatus12(buttonInfoVO.btnTag)) {
            showSelectorDialog(order);
        } else if (OrderCodeChecks.isStatus25(buttonInfoVO.btnTag)) {
            // Receipt is confirmed only from the dialog's right button; the left button just
            // dismisses.
            CommonDialog dialog = new CommonDialog(context);
            dialog.setContent(context.getString(R.string.confirm_reciept_content));
            dialog.setLeftButton(context.getString(R.string.cancel), new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            dialog.setRightButton(context.getString(R.string.confirm_reciept), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    dialog.dismiss();
                    requestReceiptConfirm(order);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            dialog.show();
        } else if (OrderCodeChecks.isStatus70(buttonInfoVO.btnTag)) {
            // Copies the order id under the clip label orderId and reports success without any
            // network call.
            StringUtil.setTextToClipboard(context, "orderId", order.orderId);
            ToastUtil.showSuccessToast(context, "复制成功", 0);
        } else {
            GANavigator.getInstance().forward(buttonInfoVO.btnUrl);
        }
    }

    private void openEvaluate(OrderBtnInfoVO buttonInfoVO) {
        GANavigator.getInstance().forward(buttonInfoVO.btnUrl);
        ThrdStatisticsAPI.onEvent(context, "order_detail_evaluate");
    }

    private void handleRepurchase(String repurchaseUrl, FrontOrderVO order) {
        // Returns without action when isRapidClick(2000) reports a repeat tap.
        if (CommonUtils2.isRapidClick(2000)) {
            return;
        }
        // With no button URL the buy-again API is called; with one, that URL is opened instead.
        if (StringUtil.isEmpty(repurchaseUrl)) {
            ThrdStatisticsAPI.onEvent(context, "order_repurchase");
            requestRepurchase(order.orderId);
        } else {
            GANavigator.getInstance().forward(repurchaseUrl);
        }
    }

    private void openPay(String payUrl) {
        ThrdStatisticsAPI.onEvent(context, "order_detail_pay");
        GANavigator.getInstance().forward(payUrl);
    }

    private void requestRepurchase(String orderId){
        // Loading is posted before the request, and success and error each post the matching
        // dismiss.
        EventBus.getDefault().post(new OrderDetailPageShowLoadingEvent());
        OrderParams orderParams = new OrderParams(orderId);
        RequestManager.getInstance().post(ApiEndpoints.BuyAgainUrls.buyAgainUrl, orderParams.toJsonString(), BuyAgainInfo.class, new RequestListener<BuyAgainInfo>() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(BuyAgainInfo buyAgainDto) {
                handleBuyAgain(buyAgainDto);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                EventBus.getDefault().post(new OrderDetailPageDismissLoadingEvent());
                ToastUtil.showAlertToast(context, errorMsg, 0);
            }

            // The response body is not read; success only closes the loading overlay.
            private void handleBuyAgain(BuyAgainInfo buyAgainDto){
                EventBus.getDefault().post(new OrderDetailPageDismissLoadingEvent());
            }
        });
    }

    /**
     * Records the tracking event, then starts the cancel chain with the sibling-order check.
     */
    private void cancelOrder(FrontOrderVO param) {
        ThrdStatisticsAPI.onEvent(context, "order_detail_cancel_order");
        requestCancelCheck(param);
    }

    /**
     * 取消订单同级订单检测
     *
     */
    private void requestCancelCheck(final FrontOrderVO param) {
        // Loading shown here is dismissed on every branch below except the no-sibling branch,
        // which leaves it open for requestCancelReasons to close.
        EventBus.getDefault().post(new OrderDetailPageShowLoadingEvent());
        OrderParams orderParams = new OrderParams(param.orderId);
        RequestManager.getInstance().post(ApiEndpoints.RelatedOrderUrls.relatedOrderListUrl, orderParams.toJsonString(), OrderCancelRelatedBean.class, new RequestListener<OrderCancelRelatedBean>() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(OrderCancelRelatedBean order) {
                handleCancelCheck(order);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                EventBus.getDefault().post(new OrderDetailPageDismissLoadingEvent());
                ToastUtil.showAlertToast(context, errorMsg, 0);
            }

            private void handleCancelCheck(OrderCancelRelatedBean order) {
                // A null response, or one with cancelAlert set, ends the flow after closing the
                // loading overlay, with no message shown.
                if (order != null && !order.cancelAlert) {
                    if (order.allBrotherOrder != null && order.allBrotherOrder.size() != 0) {
                        EventBus.getDefault().post(new OrderDetailPageDismissLoadingEvent());
                        // 有同级订单，去取消页
                        GANavigator.getInstance().forward("app://OrderCancelPage?orderId=" + param.orderId + "&storePickup=" + param.storePickup);
                    } else {
                        // 没有同级订单
                        int cancelOrderType = 5;
                        // Worked case: orderStatus 1 gives type 5, so the chosen reason goes to
                        // cancelOrderWithReason; any other status, e.g. 3, gives 8 and goes to
                        // cancelOtherOrder.
                        if (param.orderStatus == 1) {
                            cancelOrderType = 5;
                        } else {
                            cancelOrderType = 8;
                        }
                        requestCancelReasons(param.tradeType, param.orderId, param.storePickup, cancelOrderType);
                    }
                } else {
                    EventBus.getDefault().post(new OrderDetailPageDismissLoadingEvent());
                }
            }
        });
    }

    /**
     * 查看取消原因
     *
     */
    private void requestCancelReasons(int tradeType, final String orderId, final String storePickup, final int cancelOrderType) {
        // The caller left the loading overlay open, so this early return must dismiss it too.
        if(CommonUtils2.isRapidClick(800)){
            EventBus.getDefault().post(new OrderDetailPageDismissLoadingEvent());
            return;
        }
        // The two fixed string arguments are passed as given; storePickup and tradeType come from
        // the clicked order.
        CancelOrderReasonsParams param = new CancelOrderReasonsParams("4", "1", storePickup);
        param.tradeType = tradeType;
        RequestManager.getInstance().post(ApiEndpoints.DictUrls.dictUrl, param.toJsonString(), CancelReasonsBean.class, new RequestListener<CancelReasonsBean>() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(CancelReasonsBean bean) {
                handleCancelReasons(bean);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                EventBus.getDefault().post(new OrderDetailPageDismissLoadingEvent());
                ToastUtil.showAlertToast(context, errorMsg, 0);
            }

            private void handleCancelReasons(CancelReasonsBean bean) {
                EventBus.getDefault().post(new OrderDetailPageDismissLoadingEvent());
                // Stored before the dialog branch so that both a new and a reused dialog act on
                // this order and type.
                reasonOrderId = orderId;
                reasonCancelType = cancelOrderType;
                // A null response keeps the previous reasons; if a dialog already exists it is
                // shown again with them, and if none exists nothing is shown.
                if (bean != null) {
                    cancelReasonDicts.clear();
                    cancelReasonDicts.addAll(bean.dicts);
                }
                if (cancelReasonDialog != null) {
                    // Clearing the old selection makes each cancel attempt start with no reason
                    // picked.
                    cancelReasonDialog.clearSelection();
                    if (!cancelReasonDialog.isShowing()) {
                        cancelReasonDialog.show();
                    }
                } else if (bean != null) {
                    cancelReasonDialog = new CancelReasonDialog(context, bean.orderCancelTitle, cancelReasonDicts, new CancelReasonDialog.ReasonSelectListener() {
                        @Override
                        public void onReasonSelected(int position) {
                            // position indexes cancelReasonDicts; a type other than 5 or 8 makes
                            // the selection do nothing.
                            switch (reasonCancelType) {
                                case 5:
                                    cancelOrderWithReason(reasonOrderId, cancelReasonDicts.get(position));
                                    break;
                                case 8:
                                    cancelOtherOrder(reasonOrderId, cancelReasonDicts.get(position));
                                    break;
                            }
                        }
                    });
                    cancelReasonDialog.show();
                    // Lets a tap outside the dialog dismiss it without cancelling.
                    cancelReasonDialog.setCanceledOnTouchOutside(true);
                }
            }

        });
    }

    private void cancelOtherOrder(String orderId, Dict dict) {
        String url = ApiEndpoints.CancelAfterConfirmUrls.cancelAfterConfirmUrl;
        // The dictionary id is narrowed to int and boxed; the reason's display name is sent
        // alongside it.
        CancelOtherOrderParams params = new CancelOtherOrderParams(orderId, new Integer((int) dict.id), dict.dictName);
        submitCancel(orderId, url, params);
    }

    private void cancelOrderWithReason(String orderId, Dict dict) {
        String url = ApiEndpoints.OrderCancelUrls.orderCancelUrl;
        // The two null arguments are left unset for this reason-based cancel.
        CancelOrderParams param = new CancelOrderParams(orderId, null, null, new Integer((int) dict.id), dict.dictName);
        submitCancel(orderId, url, param);
    }

    private void submitCancel(final String orderId, String url, ApiParam param) {
        // Shown here and closed by whichever callback fires.
        EventBus.getDefault().post(new OrderDetailPageShowLoadingEvent());
        RequestManager.getInstance().post(url, param.toJsonString(), BasePo.class, new RequestListener<BasePo>() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(BasePo bean) {
                handleSubmitCancel(bean);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                EventBus.getDefault().post(new OrderDetailPageDismissLoadingEvent());
                ToastUtil.showAlertToast(context, errorMsg, 0);
            }

            private void handleSubmitCancel(BasePo result) {
                // The order-list refresh uses the stored order's frontOrderType and is skipped
                // when no order has been stored.
                if (order != null) {
                    EventBus.getDefault().post(new OrderListRefreshEvent(order.frontOrderType));
                }
                EventBus.getDefault().post(new OrderDetailPageDismissLoadingEvent());
                ToastUtil.showSuccessToast(context, context.getString(R.string.order_canceling_submit), 0);

                // After the toast, the host's callback and the detail refresh event both fire, so
                // listeners on either path reload.
                if (refreshCallback != null) {
                    refreshCallback.onRefresh();
                }
                EventBus.getDefault().post(new OrderDetailRefreshEvent());
            }
        });
    }

    private void deleteOrder(FrontOrderVO order) {
        // Operate code 4 is the only one showConfirmDialog acts on.
        showConfirmDialog("确定要删除订单吗?", "取消", "删除订单", order.orderId, 4);
    }

    private void callDeliveryMan(FrontOrderVO order) {
        // Returns without action when isRapidClick(2000) reports a repeat tap; otherwise
        // ContactDeliveryAction receives the courier phone and order id.
        if(CommonUtils2.isRapidClick(2000)){
            return;
        }
        ContactDeliveryAction action = new ContactDeliveryAction(context);
        action.requestContactDelivery(order.deliveryManPhone, order.orderId, 4);
    }

    /**
     * 请求弹窗信息并展示选择对话框
     */
    private void showSelectorDialog(final FrontOrderVO order) {
        if (order == null) {
            return;
        }
        OrderParams params = new OrderParams(order.orderId);
        // Unlike the other requests here, loading is posted from onLoading rather than before the
        // call, so the overlay appears only if RequestManager invokes that callback.
        RequestManager.getInstance().post(ApiEndpoints.OrderDetailUrls.cancelPayingOrderUrl, params.toJsonString(), SelectorInfoVO.class, new RequestListener<SelectorInfoVO>() {
            @Override
            public void onLoading() {
                EventBus.getDefault().post(new OrderDetailPageShowLoadingEvent());
            }

            @Override
            public void onSuccess(SelectorInfoVO info) {
                handleSelector(info);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                EventBus.getDefault().post(new OrderDetailPageDismissLoadingEvent());
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }

            private void handleSelector(final SelectorInfoVO info) {
                EventBus.getDefault().post(new OrderDetailPageDismissLoadingEvent());
                // A null response shows no dialog and only closes the loading overlay.
                if (info != null) {
                    final CommonDialog dialog = new CommonDialog(context);
                    dialog.setContent(info.context);
                    // Content, button texts, colours and the left URL all come from the response;
                    // parseColorOrDefault is given a fallback colour for each button.
                    dialog.setLeftButtonColor(ColorUtil.parseColorOrDefault(info.leftBtnTextColor, "#222222"));
                    dialog.setLeftButton(info.leftBtnText, new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            dialog.dismiss();
                            GANavigator.getInstance().forward(info.leftBtnUrl);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    dialog.setRightButtonColor(ColorUtil.parseColorOrDefault(info.rightBtnTextColor, "#ff680a"));
                    dialog.setRightButton(info.rightBtnText, new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            dialog.dismiss();
                            // The right button only closes the dialog unless the last clicked
                            // button had a nonzero refreshType, in which case it refreshes the
                            // detail page and this order's list item.
                            if (isRefreshRequired()) {
                                EventBus.getDefault().post(new OrderDetailRefreshEvent());
                                EventBus.getDefault().post(new OrderListRefreshItemEvent(2, order.orderId));
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    dialog.show();
                }
            }

        });
    }

    /**
     * 确认收货
     */
    private void requestReceiptConfirm(final FrontOrderVO order) {
        // A null order returns before any request or loading event.
        if (order == null) {
            return;
        }
        OrderParams params = new OrderParams(order.orderId);
        RequestManager.getInstance().post(ApiEndpoints.OrderDetailUrls.confirmReceiptUrl, params.toJsonString(), BasePo.class, new RequestListener<BasePo>() {
            @Override
            public void onLoading() {
                EventBus.getDefault().post(new OrderDetailPageShowLoadingEvent());
            }

            @Override
            public void onSuccess(BasePo bean) {
                handleReceiptConfirm(bean);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                EventBus.getDefault().post(new OrderDetailPageDismissLoadingEvent());
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }

            private void handleReceiptConfirm(BasePo po) {
                // Success refreshes both the detail page and this order's list entry with code 2;
                // the response body is not read.
                EventBus.getDefault().post(new OrderDetailPageDismissLoadingEvent());
                EventBus.getDefault().post(new OrderDetailRefreshEvent());
                EventBus.getDefault().post(new OrderListRefreshItemEvent(2, order.orderId));
            }
        });
    }

    private void showConfirmDialog(String text, String leftText, String rightText, final String orderId, final int operate) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setContent(text);
        // Both buttons use the same colour resource.
        dialog.setLeftButtonColor(context.getResources().getColor(R.color.color_ff680a));
        dialog.setRightButtonColor(context.getResources().getColor(R.color.color_ff680a));
        dialog.setLeftButton(leftText, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.setRightButton(rightText, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Only operate 4 issues a request; any other value just dismisses the dialog.
                switch (operate) {
                    case 4:
                        requestDeleteOrder(orderId);
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.show();
    }

    /**
     * True whenever the stored refreshType is nonzero, e.g. 0 gives false while 1 or -1 gives
     * true.
     */
    public boolean isRefreshRequired() {
        return refreshType != 0;
    }

    /**
     * 删除订单
     */
    private void requestDeleteOrder(final String orderId) {
        // Loading is shown before the request and closed by whichever callback fires.
        EventBus.getDefault().post(new OrderDetailPageShowLoadingEvent());
        OrderParams params = new OrderParams(orderId);
        RequestManager.getInstance().post(ApiEndpoints.DeleteOrderUrls.deleteOrderUrl, params.toJsonString(), BasePo.class, new RequestListener<BasePo>() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(BasePo deleteOrder) {
                handleDelete(deleteOrder);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                EventBus.getDefault().post(new OrderDetailPageDismissLoadingEvent());
                ToastUtil.showAlertToast(context, errorMsg, 0);
            }

            private void handleDelete(BasePo po) {
                // The list-item event uses the stored order field with code 1, where the refresh
                // calls above use code 2.
                if (order != null) {
                    EventBus.getDefault().post(new OrderListRefreshItemEvent(1, order.orderId));
                }
                EventBus.getDefault().post(new OrderDetailPageDismissLoadingEvent());
                ToastUtil.showSuccessToast(context, "删除成功", 0);
                // OrderDetailBackEvent is posted only here, after the success toast; a failed
                // delete never posts it.
                EventBus.getDefault().post(new OrderDetailBackEvent());
            }
        });
    }
}
