/*
 * Turns taps on order action buttons into the matching action: navigating to a route, running a
 * network request, or opening a dialog. onBtnClickEvent is the entry point; it records the clicked
 * order and its refresh type in fields that later request callbacks read, then picks one branch by
 * the button tag. Cancelling runs a chain of three requests: related orders, then cancel reasons,
 * then the cancel call itself. The result is announced through EventBus refresh events and an
 * optional listener. Dialogs opened here are tracked in a list so the host can close them all
 * through dismissDialog.
 */
package com.priberix.order.orderdetail;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.wm.priberix.business.event.OrderDetailRefreshEvent;
import com.wm.priberix.business.event.OrderListRefreshEvent;
import com.wm.priberix.business.event.OrderListRefreshItemEvent;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.ApiParam;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.order.R;
import com.priberix.order.api.OrderApi;
import com.priberix.order.courier.ContactDeliveryManager;
import com.wm.priberix.business.event.OrderDetailBackEvent;
import com.priberix.order.orderlist.FrontOrderMergeVO;
import com.priberix.order.orderlist.OrderBtnStatus;
import com.priberix.order.orderlist._DMOrderListKt;
import com.wm.priberix.util.http.param.CancelOrderParams;
import com.wm.priberix.business.http.param.CancelOrderReasonsParams;
import com.wm.priberix.business.http.param.CancelOtherOrderParams;
import com.wm.priberix.business.dto.BuyAgainDto;
import com.wm.priberix.business.dto.CancelReasonsBean;
import com.wm.priberix.business.dto.Dict;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.business.dto.my.order.OrderBtnInfoVO;
import com.wm.priberix.business.dto.my.order.OrderCancelRelatedBean;
import com.wm.priberix.business.http.param.OrderParams;
import com.wm.priberix.business.dto.my.SelectorInfoVO;
import com.wm.priberix.business.util.ColorUtil;
import com.priberix.order.view.dialog.OrderCancelReasonsDialog;
import com.priberix.order.view.dialog.OrderMergeDialog;
import com.priberix.ui.dialog.CommonDialog;
import com.priberix.ui.dialog.manager.LoadingDialogMananger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds per-screen state, so one instance should serve one Context. Each click overwrites the
 * stored order, and callbacks that run later read whatever order was clicked last.
 */
public class BtnListItemClickManager {
    /**
     * Cancel-reasons dialog, created by the first successful reasons response and reused on every
     * later cancel.
     */
    private OrderCancelReasonsDialog dialog;
    /**
     * The choice listener reads this field, mCancelOrderType and mCancelBtnInfo when a reason is
     * picked, not when the dialog is built, so they always hold the values from the latest reasons
     * response.
     */
    private String mCancelOrderId;
    private int mCancelOrderType;
    private OrderBtnInfoVO mCancelBtnInfo;
    /**
     * The same list instance is handed to the reasons dialog and then refilled in place. A chosen
     * position is looked up in its current contents.
     */
    private List<Dict> mCancelReasons;
    private Context context;

    /**
     * Decides whether the cancel-waiting dialog posts refresh events; only 0 means no refresh.
     * onBtnClickEvent overwrites it with the button's own value on every click.
     */
    private int refreshType;

    /**
     * Its value lasts only until the next onBtnClickEvent, which replaces it with the button's
     * refreshType.
     */
    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }

    /**
     * Order of the last clicked button. The cancel and delete success callbacks read this field,
     * not a parameter, to get the orderId for the list refresh event.
     */
    private FrontOrderVO frontOrderVO;
    /**
     * Optional; when set, it is called after a cancel request succeeds, whichever cancel path was
     * taken.
     */
    private OnOrderCancelListener listener;

    /**
     * Dialogs opened by this class that are currently on screen. Each is removed again by its own
     * dismiss listener.
     */
    private List<Dialog> dialogList;

    public void setListener(OnOrderCancelListener listener) {
        this.listener = listener;
    }

    /**
     * Both lists are created here, so they are never null. dismissDialog and the reasons callbacks
     * rely on that.
     */
    public BtnListItemClickManager(Context context) {
        this.context = context;
        mCancelReasons = new ArrayList<>();
        dialogList = new ArrayList<>();
    }

    /**
     * showBackUpBtn only matters for a pay button without merge: it picks backupBtnUrl instead of
     * btnUrl. Branches are tried in order, and any unmatched tag just forwards btnUrl.
     */
    public void onBtnClickEvent(View itemView, final OrderBtnInfoVO orderBtnInfoVO, boolean showBackUpBtn, final FrontOrderVO frontOrderVO) {
        if (orderBtnInfoVO == null) {
            return;
        }
        // The element click is recorded before dispatch, so it is logged even for tags that only
        // navigate.
        BuryPointApi.onElementClick(orderBtnInfoVO.btnUrl, orderBtnInfoVO.btnTag + "", orderBtnInfoVO.btnTitle);

        // These two fields must be set before any branch starts a request, because the callbacks
        // read them later.
        refreshType = orderBtnInfoVO.refreshType;
        this.frontOrderVO = frontOrderVO;
        if (OrderBtnStatus.isCommentBtn(orderBtnInfoVO.btnTag)) {
            clickCommentEvent(orderBtnInfoVO);
        } else if (OrderBtnStatus.isPayBtn(orderBtnInfoVO.btnTag)) {
            // With showMerge, the merge data is fetched first, and the pay or cancel action runs
            // only from that dialog's button.
            if (orderBtnInfoVO.showMerge) {
                showMergeDialog(frontOrderVO, orderBtnInfoVO.btnTag, true);
            } else {
                clickPayEvent(showBackUpBtn ? orderBtnInfoVO.backupBtnUrl : orderBtnInfoVO.btnUrl);
            }
        } else if (OrderBtnStatus.isBuyAgainBtn(orderBtnInfoVO.btnTag)) {
            clickBuyAgainEvent(orderBtnInfoVO.btnUrl, frontOrderVO);
        } else if (OrderBtnStatus.isCancelOrderBtn(orderBtnInfoVO.btnTag)) {
            if (orderBtnInfoVO.showMerge) {
                showMergeDialog(frontOrderVO, orderBtnInfoVO.btnTag, false);
            } else {
                // A null button info here makes cancelOrder fall back to a single-item list
                // refresh after success.
                clickCancelOrderEvent(frontOrderVO, null);
            }
        } else if (OrderBtnStatus.isDeleteOrderBtn(orderBtnInfoVO.btnTag)) {
            clickDeleteOrderEvent(frontOrderVO);
        } else if (OrderBtnStatus.isViewOrderRateBtn(orderBtnInfoVO.btnTag)) {
            //订单查看评价
            ThrdStatisticsAPI.onEvent(context, "order_detail_evaluate");
            GANavigator.getInstance().forward(orderBtnInfoVO.btnUrl);
        } else if (OrderBtnStatus.isConnectDeliveryBtn(orderBtnInfoVO.btnTag)) {
            contactDelivery(frontOrderVO);
        } else if (OrderBtnStatus.isCancelWaiting(orderBtnInfoVO.btnTag)) {
            clickCancelWaittingEvent(frontOrderVO);
        } else if (OrderBtnStatus.isConfirmReceipt(orderBtnInfoVO.btnTag)) {
            //确认收货
            final CommonDialog commonDialog = new CommonDialog(context);
            // Confirm-receipt asks first; only the right button sends the request, and the left
            // one just closes the dialog.
            commonDialog.setContent(context.getString(R.string.confirm_reciept_content));
            commonDialog.setLeftButton(context.getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commonDialog.dismiss();
                }
            });
            commonDialog.setRightButton(context.getString(R.string.confirm_reciept), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commonDialog.dismiss();
                    sendConfirmReceiptDataToServer(frontOrderVO);
                }
            });
            commonDialog.show();
        } else if (OrderBtnStatus.isCopyBtn(orderBtnInfoVO.btnTag)) {
            // Copies the orderId under the clip label "orderId", then shows a success toast.
            StringUtil.setTextToClipboard(context, "orderId", frontOrderVO.orderId);
            ToastUtil.showSuccessToast(context, "复制成功", Toast.LENGTH_SHORT);
        } else {
            // Default route for unknown tags, so new server-defined buttons work without a code
            // change as long as they carry a btnUrl.
            GANavigator.getInstance().forward(orderBtnInfoVO.btnUrl);
        }
    }

    /**
     * orderStatus is the button tag, passed through to the merge request. isPayOrder decides
     * whether the dialog's button pays or starts the cancel chain.
     */
    private void showMergeDialog(final FrontOrderVO frontOrderVO, final int orderStatus, final boolean isPayOrder) {
        // With no network, only the no-net tip is shown and no loading dialog appears.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showNoNetTip(context);
            return;
        }

        _DMOrderListKt.getOrderMergeData(frontOrderVO.orderId, orderStatus, new RequestListener<FrontOrderMergeVO>() {
            @Override
            public void onLoading() {
                LoadingDialogMananger.INSTANCE.showLoadingDialog(context);
            }

            @Override
            public void onSuccess(final FrontOrderMergeVO response) {
                LoadingDialogMananger.INSTANCE.dismissLoadingDialog();

                // A null response only closes the loading dialog; no merge dialog is shown.
                if (response != null) {
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The URL and button info come from the merge response, not from the
                            // original button. For cancel, that info's refreshType then decides
                            // which list event cancelOrder posts.
                            String btnUrl = response.getOrderBtnInfo().btnUrl;
                            if (isPayOrder) {
                                clickPayEvent(btnUrl);
                            } else {
                                clickCancelOrderEvent(frontOrderVO, response.getOrderBtnInfo());
                            }
                        }
                    };
                    OrderMergeDialog dialog = new OrderMergeDialog(context, response, clickListener);
                    dialog.show();
                    // The listener is set after show(), and the dialog is added to dialogList
                    // last. A dismiss that happens between the two would leave a stale entry.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            dialogList.remove(dialogInterface);
                        }
                    });
                    dialogList.add(dialog);
                }
            }

            @Override
            public void onError(String s, String s1) {
                LoadingDialogMananger.INSTANCE.dismissLoadingDialog();
            }
        });
    }

    /**
     * 评价订单
     */
    private void clickCommentEvent(OrderBtnInfoVO orderBtnInfoVO) {
        // Navigates first and then logs the evaluate statistic. The view-rate branch does the same
        // two steps in the opposite order.
        GANavigator.getInstance().forward(orderBtnInfoVO.btnUrl);
        ThrdStatisticsAPI.onEvent(context, "order_detail_evaluate");
    }

    /**
     * 点击去购买事件
     */
    private void clickBuyAgainEvent(String targetUrl, FrontOrderVO frontOrderVO) {
        // Taps repeated within the 2000 ms window passed to isFastClick are dropped, so one
        // buy-again request goes out per burst.
        if (AndroidUtil.isFastClick(2000)) {
            return;
        }
        //填写正确链接，走老路转发逻辑  没有链接，统一调购买按钮接口
        if (StringUtil.isEmpty(targetUrl)) {
            // An empty URL falls back to the buy-again API. A non-empty one is simply forwarded,
            // and no request is made.
            ThrdStatisticsAPI.onEvent(context, "order_repurchase");
            orderBuyAgain(frontOrderVO.orderId);
        } else {
            GANavigator.getInstance().forward(targetUrl);
        }
    }

    /**
     * 点击支付订单
     *
     * @param btnUrl
     */
    private void clickPayEvent(String btnUrl) {
        // Logs the pay statistic and then forwards the given URL. Both the direct pay path and the
        // merge dialog end here.
        ThrdStatisticsAPI.onEvent(context, "order_detail_pay");
        GANavigator.getInstance().forward(btnUrl);
    }

    /**
     * 直接购买
     *
     * @param orderId
     */
    private void orderBuyAgain(String orderId) {
        // The loading dialog is shown before posting, so onLoading has nothing to do. Success only
        // closes the loading dialog; failure also shows the server message.
        LoadingDialogMananger.INSTANCE.showLoadingDialog(context);
        OrderParams orderParams = new OrderParams(orderId);
        RequestManager.getInstance().post(OrderApi.BuyAgainOrder.URL, orderParams.toJsonString(), BuyAgainDto.class, new RequestListener<BuyAgainDto>() {

            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(BuyAgainDto buyAgaindto) {
                LoadingDialogMananger.INSTANCE.dismissLoadingDialog();
            }

            @Override
            public void onError(String errorId, String errorMsg) {
                LoadingDialogMananger.INSTANCE.dismissLoadingDialog();
                ToastUtil.showAlertToast(context,errorMsg,Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 取消订单
     */
    private void clickCancelOrderEvent(FrontOrderVO frontOrderVO, OrderBtnInfoVO orderBtnInfoVO) {
        // Logs the cancel statistic, then starts the chain: related orders, then reasons, then the
        // cancel request.
        ThrdStatisticsAPI.onEvent(context, "order_detail_cancel_order");
        getRelatedOrderList(frontOrderVO, orderBtnInfoVO);
    }

    /**
     * The loading dialog opened here stays up on the single-order path until the reasons response
     * closes it. Every other outcome closes it in this callback.
     */
    private void getRelatedOrderList(final FrontOrderVO frontOrderVO, final OrderBtnInfoVO orderBtnInfoVO) {
        LoadingDialogMananger.INSTANCE.showLoadingDialog(context);
        OrderParams orderParams = new OrderParams(frontOrderVO.orderId);
        RequestManager.getInstance().post(OrderApi.RelatedOrderList.URL, orderParams.toJsonString(), OrderCancelRelatedBean.class, new RequestListener<OrderCancelRelatedBean>() {

            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(OrderCancelRelatedBean cancelRelatedBean) {
                // Continues only when the response exists and cancelAlert is false. A null
                // response or cancelAlert true just closes the loading dialog and does nothing
                // else.
                if (cancelRelatedBean != null && !cancelRelatedBean.cancelAlert) {
                    // A null or empty allBrotherOrder means there are no related orders, so the
                    // reasons dialog is used. Otherwise the dedicated cancel page handles the
                    // group.
                    if (cancelRelatedBean.allBrotherOrder == null || cancelRelatedBean.allBrotherOrder.size() == 0) {
                        // orderStatus 1 maps to type 5, which the reasons dialog routes to
                        // cancelOnlinePayOrder. Any other status, such as 3, maps to type 8 and
                        // goes to cancelOtherOrder.
                        int type = frontOrderVO.orderStatus == 1 ? 5 : 8;
                        showOrderCancelReasonsDialog(frontOrderVO.tradeType, frontOrderVO.orderId, frontOrderVO.storePickup, type, orderBtnInfoVO);
                    } else {
                        // Closed before navigating, because no reasons request will follow to
                        // close it.
                        LoadingDialogMananger.INSTANCE.dismissLoadingDialog();
                        GANavigator.getInstance().forward("app://OrderCancelPage?orderId=" + frontOrderVO.orderId + "&storePickup="+frontOrderVO.storePickup);
                    }
                    return;
                }
                LoadingDialogMananger.INSTANCE.dismissLoadingDialog();
            }

            @Override
            public void onError(String errorId, String errorMsg) {
                LoadingDialogMananger.INSTANCE.dismissLoadingDialog();
                ToastUtil.showAlertToast(context, errorMsg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 显示取消订单原因弹窗
     */
    private void showOrderCancelReasonsDialog(final int tradeTypeId, final String orderId, String samllStatus, final int cancelOrderType, final OrderBtnInfoVO orderBtnInfoVO) {
        // An early return within 800 ms skips the reasons request entirely, including the loading
        // dismiss that this callback would otherwise perform.
        if (AndroidUtil.isFastClick(800)) {
            return;
        }
        // The store-pickup value and trade type of the order are sent with two fixed string
        // arguments.
        CancelOrderReasonsParams cancelOrderReasonsParams = new CancelOrderReasonsParams("4", "1", samllStatus, tradeTypeId);
        RequestManager.getInstance().post(OrderApi.CancelOrderReasons.URL, cancelOrderReasonsParams.toJsonString(), CancelReasonsBean.class, new RequestListener<CancelReasonsBean>() {

            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(CancelReasonsBean cancelReasonsBean) {
                LoadingDialogMananger.INSTANCE.dismissLoadingDialog();
                // A null response keeps the previous reasons, so an existing dialog is shown again
                // with them.
                if (cancelReasonsBean != null) {
                    mCancelReasons.clear();
                    mCancelReasons.addAll(cancelReasonsBean.dicts);
                }
                // The reasons dialog is built once and then reused. Its choice listener reads the
                // orderId, cancelOrderType and orderBtnInfoVO of the latest call, and its title
                // comes from the first response. A later call only refreshes the reason list and
                // shows the dialog again.
                mCancelOrderId = orderId;
                mCancelOrderType = cancelOrderType;
                mCancelBtnInfo = orderBtnInfoVO;
                // The dialog leaves dialogList when dismissed, so it is added back only when not
                // showing. This keeps a single entry while it is open.
                if (dialog != null) {
                    dialog.resetUi();
                    if (!dialog.isShowing()) {
                        dialogList.add(dialog);
                        dialog.show();
                    }
                    return;
                }
                // Reached only before the dialog exists. A null response on the first call shows
                // nothing, though the cancel fields are already set.
                if (cancelReasonsBean == null) {
                    return;
                }
                dialog = new OrderCancelReasonsDialog(context, cancelReasonsBean.orderCancelTitle, mCancelReasons, new OrderCancelReasonsDialog.OnChoiceClickListener() {
                    @Override
                    public void onChoiceClick(int reasonPosition) {
                        // Types other than 5 and 8 do nothing when a reason is picked.
                        if (mCancelOrderType == 5) {
                            cancelOnlinePayOrder(mCancelOrderId, mCancelReasons.get(reasonPosition), mCancelBtnInfo);
                        } else if (mCancelOrderType == 8) {
                            cancelOtherOrder(mCancelOrderId, mCancelReasons.get(reasonPosition), mCancelBtnInfo);
                        }
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {

                        dialogList.remove(dialogInterface);
                    }
                });

                dialog.show();
                dialogList.add(dialog);
                // Tapping outside the dialog closes it, which also fires the listener that removes
                // it from dialogList.
                dialog.setCanceledOnTouchOutside(true);
            }

            @Override
            public void onError(String errorId, String errorMsg) {
                LoadingDialogMananger.INSTANCE.dismissLoadingDialog();
                ToastUtil.showAlertToast(context, errorMsg, Toast.LENGTH_SHORT);
            }
        });

    }

    /**
     * 点击删除订单
     */
    private void clickDeleteOrderEvent(FrontOrderVO frontOrderVO) {
        // Type 4 is the only value confirmDialog acts on; it routes the right button to
        // deleteOrder.
        confirmDialog("确定要删除订单吗?", "取消", "删除订单", frontOrderVO.orderId, 4);
    }

    /**
     * 联系配送员
     *
     * @param frontOrderVO
     */
    private void contactDelivery(FrontOrderVO frontOrderVO) {
        // The 2000 ms fast-click guard stops repeated taps from starting several contact lookups.
        if (AndroidUtil.isFastClick(2000)) {
            return;
        }
        // A new ContactDeliveryManager is built per tap and given the courier phone, the orderId
        // and the fixed value 4.
        new ContactDeliveryManager(context).getContactDeliveryDataFromServer(frontOrderVO.deliveryManPhone, frontOrderVO.orderId, 4);
    }

    /**
     * 取消排队
     */
    private void clickCancelWaittingEvent(final FrontOrderVO frontOrderVO) {
        // A null order is ignored here and in sendConfirmReceiptDataToServer, before any request
        // or loading dialog.
        if (frontOrderVO == null) {
            return;
        }
        OrderParams orderParams = new OrderParams(frontOrderVO.orderId);
        // The dialog's text, button labels, button colours and left-button URL all come from the
        // response. Only the two colour defaults are fixed in code.
        RequestManager.getInstance().post(OrderApi.OrderDetail.CANCEL_PAYING_ORDER, orderParams.toJsonString(), SelectorInfoVO.class, new RequestListener<SelectorInfoVO>() {
            @Override
            public void onLoading() {
                LoadingDialogMananger.INSTANCE.showLoadingDialog(context);
            }

            @Override
            public void onSuccess(final SelectorInfoVO response) {
                LoadingDialogMananger.INSTANCE.dismissLoadingDialog();
                if (response != null) {
                    final CommonDialog commonDialog = new CommonDialog(context);
                    commonDialog.setContent(response.context);
                    // The second argument is the hex colour used when the response colour can't be
                    // used; the right button falls back to "#ff680a".
                    commonDialog.setLeftButtonColor(ColorUtil.parseColorOrDefault(response.leftBtnTextColor, "#222222"));
                    commonDialog.setLeftButton(response.leftBtnText, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            commonDialog.dismiss();
                            // The left button only navigates to the server-provided URL and posts
                            // no refresh.
                            GANavigator.getInstance().forward(response.leftBtnUrl);
                        }
                    });
                    commonDialog.setRightButtonColor(ColorUtil.parseColorOrDefault(response.rightBtnTextColor, "#ff680a"));
                    commonDialog.setRightButton(response.rightBtnText, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            commonDialog.dismiss();
                            // Uses refreshType from the last click. With 0 the dialog just closes;
                            // any other value refreshes the detail and the list item (code 2).
                            if (isNeedRefresh()) {
                                EventBus.getDefault().post(new OrderDetailRefreshEvent());
                                EventBus.getDefault().post(new OrderListRefreshItemEvent(2, frontOrderVO.orderId));
                            }
                        }
                    });
                    commonDialog.show();
                }
            }

            @Override
            public void onError(String errorId, String errorMsg) {
                LoadingDialogMananger.INSTANCE.dismissLoadingDialog();
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 确认收货
     *
     * @param frontOrderVO
     */
    private void sendConfirmReceiptDataToServer(final FrontOrderVO frontOrderVO) {
        // Success posts the detail refresh and an item refresh with code 2, keyed by this order's
        // orderId.
        if (frontOrderVO == null) {
            return;
        }
        OrderParams orderParams = new OrderParams(frontOrderVO.orderId);
        RequestManager.getInstance().post(OrderApi.OrderDetail.CONFIRM_RECEIPT, orderParams.toJsonString(), BasePo.class, new RequestListener<BasePo>() {
            @Override
            public void onLoading() {
                LoadingDialogMananger.INSTANCE.showLoadingDialog(context);
            }

            @Override
            public void onSuccess(BasePo po) {
                LoadingDialogMananger.INSTANCE.dismissLoadingDialog();
                EventBus.getDefault().post(new OrderDetailRefreshEvent());
                EventBus.getDefault().post(new OrderListRefreshItemEvent(2, frontOrderVO.orderId));
            }

            @Override
            public void onError(String errorId, String errorMsg) {
                LoadingDialogMananger.INSTANCE.dismissLoadingDialog();
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 取消在线支付订单
     *
     * @param orderId
     */
    private void cancelOnlinePayOrder(final String orderId, Dict dict, OrderBtnInfoVO orderBtnInfoVO) {
        // The reason's id is cast to int and sent with its name. The two middle arguments are
        // passed as null.
        CancelOrderParams cancelOrderParams = new CancelOrderParams(orderId, null, null, (int) dict.id, dict.dictName);
        cancelOrder(orderBtnInfoVO, OrderApi.CancelOnLinePayOrder.URL, cancelOrderParams);
    }

    /**
     * param must be an ApiParam, because it is cast before serialising; both callers pass their
     * own cancel params. URL selects the online-pay or other-order endpoint.
     */
    private void cancelOrder(final OrderBtnInfoVO orderBtnInfoVO, String URL, Object param) {
        LoadingDialogMananger.INSTANCE.showLoadingDialog(context);
        RequestManager.getInstance().post(URL, ((ApiParam) param).toJsonString(), BasePo.class, new RequestListener<BasePo>() {

            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(BasePo basePo) {
                // refreshType 1 refreshes one list item (code 2) and 2 reloads the whole list; any
                // other value posts no list event. A null button info falls back to the item
                // refresh.
                if (orderBtnInfoVO != null) {
                    if (orderBtnInfoVO.refreshType == 1) {
                        EventBus.getDefault().post(new OrderListRefreshItemEvent(2, frontOrderVO.orderId));
                    } else if (orderBtnInfoVO.refreshType == 2) {
                        EventBus.getDefault().post(new OrderListRefreshEvent());
                    }
                } else {
                    EventBus.getDefault().post(new OrderListRefreshItemEvent(2, frontOrderVO.orderId));
                }
                LoadingDialogMananger.INSTANCE.dismissLoadingDialog();
                ToastUtil.showSuccessToast(context, context.getString(R.string.order_canceling_submit), Toast.LENGTH_SHORT);

                // The listener runs after the toast and before the detail refresh event, and only
                // on success.
                if (listener != null) {
                    listener.onCancelSuccess();
                }
                // Posted after every successful cancel, whatever list event was chosen above.
                EventBus.getDefault().post(new OrderDetailRefreshEvent());
            }

            @Override
            public void onError(String errorId, String errorMsg) {
                LoadingDialogMananger.INSTANCE.dismissLoadingDialog();
                ToastUtil.showAlertToast(context, errorMsg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 取消其它订单
     *
     * @param orderId
     */
    private void cancelOtherOrder(final String orderId, Dict dict, OrderBtnInfoVO orderBtnInfoVO) {
        // Same shape as the online-pay cancel, but without the two null arguments, and sent to the
        // other-order endpoint.
        CancelOtherOrderParams cancelOtherOrderParams = new CancelOtherOrderParams(orderId, (int) dict.id, dict.dictName);
        cancelOrder(orderBtnInfoVO, OrderApi.CancelOtherOrder.URL, cancelOtherOrderParams);
    }

    /**
     * 删除订单的dialog
     *
     * @param content
     * @param cancel
     * @param submit
     */
    private void confirmDialog(String content, String cancel, String submit, final String orderId, final int type) {
        // A new CommonDialog is built per call; both buttons use the colour resource color_ff680a.
        final CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setContent(content);
        commonDialog.setLeftButtonColor(context.getResources().getColor(R.color.color_ff680a));
        commonDialog.setRightButtonColor(context.getResources().getColor(R.color.color_ff680a));
        commonDialog.setLeftButton(cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        commonDialog.setRightButton(submit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request starts before the dialog is dismissed. Type values other than 4 only
                // close the dialog.
                if (type == 4) {
                    deleteOrder(orderId);
                }
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * Implemented by the host to react after a cancel request succeeds.
     */
    public interface OnOrderCancelListener {
        void onCancelSuccess();
    }

    /**
     * Returns false only when refreshType is 0; every other value, including negatives, counts as
     * needing a refresh.
     */
    public boolean isNeedRefresh() {
        if (refreshType == 0) {
            return false;
        }
        return true;
    }


    public interface OnBtnClickListener {
        void onClick(boolean shiftBtn);
    }


    /**
     * Success posts an item event with code 1 for the stored order, then an OrderDetailBackEvent.
     * The item event is skipped when no order was stored.
     */
    private void deleteOrder(String orderId) {
        LoadingDialogMananger.INSTANCE.showLoadingDialog(context);
        OrderParams orderParams = new OrderParams(orderId);
        RequestManager.getInstance().post(OrderApi.DeleteOrder.URL, orderParams.toJsonString(), BasePo.class, new RequestListener<BasePo>() {

            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(BasePo basePo) {
                if (frontOrderVO != null) {
                    EventBus.getDefault().post(new OrderListRefreshItemEvent(1, frontOrderVO.orderId));
                }
                LoadingDialogMananger.INSTANCE.dismissLoadingDialog();
                ToastUtil.showSuccessToast(context, "删除成功", Toast.LENGTH_SHORT);
                // Posted after the success toast, whether or not the item event was sent.
                EventBus.getDefault().post(new OrderDetailBackEvent());
            }

            @Override
            public void onError(String errorId, String errorMsg) {
                LoadingDialogMananger.INSTANCE.dismissLoadingDialog();
                ToastUtil.showAlertToast(context, errorMsg, Toast.LENGTH_SHORT);
            }
        });

    }

    /**
     * Meant for the host to call when its screen goes away. It closes every tracked dialog still
     * showing; an empty list does nothing.
     */
    public void dismissDialog() {
        if (dialogList != null && dialogList.size() > 0) {
            for (Dialog dialog : dialogList) {
                // Null entries and dialogs already hidden are skipped; only visible ones are
                // dismissed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }
}
