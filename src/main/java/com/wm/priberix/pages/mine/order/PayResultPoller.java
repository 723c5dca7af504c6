/*
 * Polls the pay service for the state of one or two trade numbers and acts on it: opening the
 * result page, showing an alert, or showing a password dialog and submitting the payment.
 * startPolling sends one query. Each reply updates callCount and the interval and goes through
 * handlePollResults; scheduleNextPoll then queues a message that PollResultHandler turns back into
 * startPolling with the same arguments. The paused flag gates every step, and only resumePolling
 * clears it. startPolling must run first, because it stores the context and payType that later
 * calls use, and that context must be a BaseActivity for the dialog to show.
 */
package com.wm.priberix.pages.mine.order;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.MD5enc;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.dto.pay.qrforunionpay.CountComponent;
import com.wm.priberix.business.dto.pay.qrforunionpay.QueryPayResultResponse;
import com.wm.priberix.business.dto.pay.qrforunionpay.ToPayUseUnionPayQRResponse;
import com.wm.priberix.business.dto.pay.qrforunionpay.UnionPayQrQueryPay;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.QueryPayResultParam;
import com.wm.priberix.business.http.param.ToPayParam;
import com.wm.priberix.business.http.param.VerifyPayPasswordExistParams;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.pay.PayDialogFragment;
import com.wm.priberix.pages.pay.bean.PayDialogParam;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayResultPoller {

    public interface PayDialogCallback {
        void onPayDialogVisibility(boolean visible);
    }

    private Context context;
    private final BasePage basePage;
    /**
     * Sent with every query and replaced by countComponent.callCount from each reply; destroy
     * resets it to 0.
     */
    private int callCount;
    /**
     * Delay between polls, taken from countComponent.interval in seconds; while it is 0,
     * scheduleNextPoll waits 5000 ms.
     */
    private long intervalMillis;
    private volatile boolean paused;
    private String tradeNo;
    private String orderId;
    /**
     * Stored by saveParams; requestPay restarts polling with this value.
     */
    private String venderId;
    /**
     * The latest pay dialog. Its tag holds the trade number it was shown for, which
     * handlePollResults compares against.
     */
    private PayDialogFragment payDialog;
    private long startTime;
    private int payType;
    private PayDialogCallback payDialogCallback;
    private String lastTradeNo = "";//上一次有显示过结果的tradeNo
    private String lastAlertTradeNo = "";//上一次显示过提示的tradeNo
    /**
     * Trade numbers sent in the next query; the list is rebuilt on every startPolling call.
     */
    private List<String> tradeNos = new ArrayList<>();

    private Handler handler = new PollResultHandler(this);
    /**
     * Last PollParams queued by scheduleNextPoll.
     */
    private PollParams pendingPoll;

    public PayResultPoller(BasePage page, PayDialogCallback callback) {
        this.payDialogCallback = callback;
        this.basePage = page;
    }

    public boolean isPaused() {
        return paused;
    }

    public synchronized void startPolling(
            final Context context, final String preTradeNo,
            final int payType, final String orderId, final String venderId) {
         this.context = context;
         this.payType = payType;

        saveParams(preTradeNo, orderId, venderId);

        final String tradeNo = preTradeNo;
        if (tradeNos.size() > 0) {
            tradeNos.clear();
        }
        startTime = System.currentTimeMillis();
        tradeNos.add(tradeNo);
        // The query always carries preTradeNo and adds venderId when it is non-empty and
        // different. "A" with "B" gives [A, B]; "A" with "A", or with an empty venderId, gives
        // [A].
        if (!StringUtil.isEmpty(venderId) && !TextUtils.equals(preTradeNo, venderId)) {
            tradeNos.add(venderId);
        }
        Log.e("PayResultPolllUtil", "tradeNos=======" + tradeNos.toString());

        QueryPayResultParam postPo =
                new QueryPayResultParam(tradeNos, payType, callCount);

        Map<String, String> params = ApiClientRequestParams.getClientRequestParam(context, "unionpayQr/queryPayResult", postPo);

        RequestManager.getInstance().post(Api.URLS.URL_PAY, params, QueryPayResultResponse.class, new RequestListener() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(Object object) {
                onQueryResponse((QueryPayResultResponse) object);
            }

            public void onQueryResponse(QueryPayResultResponse responsePo) {
                // The loading dialog closes before the paused check, so it closes even for a reply
                // that is then ignored.
                if (basePage != null) {
                    basePage.dismissLoadingDialog();
                }

                Log.e("PayResultPolllUtil", "pause====" + paused);
                // A paused poller drops the reply and queues no next poll.
                if (paused) {
                    return;
                }
                Log.e("PayResultPolllUtil", "response======" + responsePo);
                if (responsePo != null) {
                    CountComponent countComponent = responsePo.countComponent;
                    if (countComponent != null) {
                        // interval is in seconds, so 3 gives a 3000 ms delay before the next poll.
                        callCount = countComponent.callCount;
                        intervalMillis = countComponent.interval * 1000L;
                    }

                    List<UnionPayQrQueryPay> result = responsePo.busResult;
                    handlePollResults(result, venderId, orderId);
                }
                // The argument order matches what PollResultHandler expects, so the next
                // startPolling gets preTradeNo, orderId and venderId back in their original
                // places.
                scheduleNextPoll(venderId, preTradeNo, orderId);
            }

            @Override
            public void onError(String code, String message) {
                if (basePage != null) {
                    basePage.dismissLoadingDialog();
                }
                scheduleNextPoll(venderId, preTradeNo, orderId);
            }
        });
    }

    /**
     * Walks the results in order and stops at the first entry that leads to navigation or an
     * alert. An entry with status 4 and tradeStatus 1 or 3 pauses polling and opens the result
     * page, unless it was the last trade number opened. tradeStatus 2 shows its tips unless that
     * trade number was the last one alerted. Status 2 entries mark a payment still needed, and the
     * last one seen before any break decides the dialog.
     */
    private synchronized void handlePollResults(List<UnionPayQrQueryPay> result, String earliestTradeNo, String orderId) {
        if (result == null || result.size() <= 0) {
            return;
        }

        UnionPayQrQueryPay unionPayQrQueryPay = null;
        UnionPayQrQueryPay preUnionPayQrQueryPay = null;
        boolean needLoadAmount = false;
        for (int i = 0; i < result.size(); i++) {
            unionPayQrQueryPay = result.get(i);

            if (unionPayQrQueryPay == null) {
                continue;
            }
            if (unionPayQrQueryPay.status == 4) {
                if (unionPayQrQueryPay.tradeStatus == 1
                        || unionPayQrQueryPay.tradeStatus == 3) {

                    //已经支付过的不再显示结果页面
                    if (!TextUtils.equals(lastTradeNo, unionPayQrQueryPay.tradeNo)) {
                        pausePolling();
                        dismissPayDialog();
                        if (payDialogCallback != null) {
                            payDialogCallback.onPayDialogVisibility(true);
                        }
                        lastTradeNo = unionPayQrQueryPay.tradeNo;
                        navigateToPayResult(unionPayQrQueryPay.tradeNo);
                    }
                    // The loop breaks even when this trade number was already handled, so later
                    // entries are not examined.
                    break;
                }
                if (unionPayQrQueryPay.tradeStatus == 2
                        && !TextUtils.equals(lastAlertTradeNo, unionPayQrQueryPay.tradeNo)) {
                    ToastUtil.showAlertToast(context, unionPayQrQueryPay.tips, 0);
                    lastAlertTradeNo = unionPayQrQueryPay.tradeNo;
                    break;
                }
            } else if (unionPayQrQueryPay.status == 2) {
                // Each status 2 entry overwrites the previous one, and the callback is told false
                // for each.
                needLoadAmount = true;
                preUnionPayQrQueryPay = unionPayQrQueryPay;
                if (payDialogCallback != null) {
                    payDialogCallback.onPayDialogVisibility(false);
                }
            }
        }

        if (needLoadAmount) {
            if (preUnionPayQrQueryPay == null) {
                return;
            }
            // No dialog is shown without a trade number to tag it with.
            if (StringUtil.isEmpty(preUnionPayQrQueryPay.tradeNo)) {
                return;
            }

            DMLog.e("preTradeNo====" + earliestTradeNo + "unionPayQrQueryPay.tradeNo====" + unionPayQrQueryPay.tradeNo);

            //首笔订单的tradeNo存在且与当前轮询中的订单tradeNo不同则dialog要展示新的订单
            if (!StringUtil.isEmpty(earliestTradeNo) && !TextUtils.equals(preUnionPayQrQueryPay.tradeNo, earliestTradeNo)) {
                DMLog.e("tradeNo 不相同");
                if (isPayDialogShowing()) {
                    DMLog.e("dialog tradeNO===" + payDialog.tag);
                    DMLog.e("dialog tradeNO是否相同===" + TextUtils.equals(preUnionPayQrQueryPay.tradeNo, payDialog.tag));
                    if (!TextUtils.equals(preUnionPayQrQueryPay.tradeNo, payDialog.tag)) {
                        //dialog中过期的订单需要重新检查请输入支付密码
                        dismissPayDialog();
                        checkPayPassword(preUnionPayQrQueryPay.actualFee, preUnionPayQrQueryPay.tradeNo, orderId);
                    }
                } else {

                    showPayDialog(preUnionPayQrQueryPay.actualFee, preUnionPayQrQueryPay.tradeNo, orderId);
                }
            } else {
                DMLog.e("payDialogIsShowing====" + isPayDialogShowing());
                // Otherwise a dialog is shown only if none is open and the last dialog was not for
                // this trade number, so a dialog the user closed is not reopened for the same
                // trade.
                if (!isPayDialogShowing()) {
                    if (payDialog != null && TextUtils.equals(preUnionPayQrQueryPay.tradeNo, payDialog.tag)) {
                        return;
                    }
                    showPayDialog(preUnionPayQrQueryPay.actualFee, preUnionPayQrQueryPay.tradeNo, orderId);
                }
            }
        }
    }

    private void dismissPayDialog() {
        if (isPayDialogShowing()) {
            payDialog.dismiss();
        }
    }

    private synchronized boolean isPayDialogShowing() {
        // A dialog counts as showing only when the fragment exists, has a dialog, and that dialog
        // is on screen.
        return (payDialog != null && payDialog.getDialog() != null && payDialog.getDialog().isShowing());
    }

    /**
     * Called with venderId, preTradeNo and orderId, which land in primaryTradeNo, secondaryTradeNo
     * and extraParam. Nothing is queued while paused, and a message already queued is not removed
     * here.
     */
    private void scheduleNextPoll(String orderId, String venderId, String venderId2) {
        if (handler == null) return;
        Message message = handler.obtainMessage();
        if (!isPaused()) {
            pendingPoll = new PollParams();
            pendingPoll.primaryTradeNo = orderId;
            pendingPoll.extraParam = venderId2;
            pendingPoll.secondaryTradeNo = venderId;
            message.obj = pendingPoll;
            message.what = 16385;
            // An intervalMillis of 0 or less gives a 5000 ms delay.
            handler.sendMessageDelayed(message, intervalMillis > 0 ? intervalMillis : 5000);
        }
    }

    private synchronized void showPayDialog(final long amount, final String tradeNo, final String orderId) {
        String formatAmount = StringUtil.get2DecimalsWithFen(amount);
        payDialog = PayDialogFragment.newInstance(new PayDialogParam(formatAmount, 3));
        payDialog.tag = tradeNo;
        payDialog.setPayListener(new PayDialogFragment.PaymentListener() {
            @Override
            public void onPasswordComplete(String pwd) {
                // The dialog closes before the payment request goes out.
                payDialog.dismiss();
                requestPay(pwd, amount, tradeNo, orderId);
            }

            @Override
            public void onInvalidSure() {
            }
        });
        // Casts context to BaseActivity, so startPolling must have been given one.
        payDialog.show(((BaseActivity) context).getSupportFragmentManager(), "PayDialog");
    }

    private synchronized void requestPay(final String pwd, final long amount, final String tradeNo, final String orderId) {
        // The password enters the request only as its MD5enc.MD5_2 value.
        ToPayParam param = new ToPayParam(MD5enc.MD5_2(pwd), amount, tradeNo, 2, orderId);
        Map<String, String> params = ApiClientRequestParams.getClientRequestParam(context, "unionpayQr/pay", param);

        RequestManager.getInstance().post(Api.URLS.URL_PAY, params, ToPayUseUnionPayQRResponse.class, new RequestListener() {
            @Override
            public void onLoading() {
                if (basePage != null) {
                    basePage.showLoadingDialog();
                }
            }

            @Override
            public void onSuccess(Object object) {
                onPayResponse((ToPayUseUnionPayQRResponse) object);
            }

            public void onPayResponse(ToPayUseUnionPayQRResponse responsePo) {
                dismissPayDialog();
                if (basePage != null) {
                    // Queued polls are removed before polling restarts at once for the paid trade
                    // number, so the restart does not add a second queued poll. venderId here is
                    // the field stored by saveParams. If paused is set, the new query's reply is
                    // dropped.
                    if (handler != null) {
                        handler.removeMessages(16385);
                    }
                    startPolling(context, tradeNo, payType, orderId, venderId);
                }
            }

            @Override
            public void onError(String code, String message) {
                if (basePage != null) {
                    basePage.dismissLoadingDialog();
                }
               ToastUtil.showNormalToast(context,message,0);
            }
        });
    }

    private void navigateToPayResult(String tradeNo) {
        // Formats resultPageUrl with the trade number and a fixed 2.
        String URL = String.format(ApiConfig.UnionPayPageUrls.resultPageUrl, tradeNo, Integer.valueOf(2));
        GANavigator.getInstance().forward(URL, null, null);
    }

    private synchronized void checkPayPassword(final long amount, final String tradeNo, final String orderId) {
        VerifyPayPasswordExistParams param = new VerifyPayPasswordExistParams(UserManager.getInstance().getUserInfo().loginId);
        Map<String, String> params = ApiClientRequestParams.getClientRequestParam(context, "wellet/aIsExist", param);

        RequestManager.getInstance().post(Api.URLS.URL_PAY, params, BasePo.class, new RequestListener() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(Object object) {
                onPasswordChecked((BasePo) object);
            }

            public void onPasswordChecked(BasePo responsePo) {
                // Any success reply shows the dialog; the reply body is not read.
                showPayDialog(amount, tradeNo, orderId);
            }

            @Override
            public void onError(String code, String message) {
                // Code "-1" shows the server's message. Any other error code pushes a navigation
                // flow and opens the pay-code page instead of a dialog.
                if ("-1".equals(code)) {
                    ToastUtil.showAlertToast(context, message, 0);
                } else {
                    Main.getInstance().getGANavigator().pushFlow();
                    Main.getInstance().getGANavigator().forward("app://DMPayCodePage?type=0&showPayCodeTip=true");
                }
            }
        });
    }

    /**
     * Does nothing if already paused. Otherwise it removes queued polls; a request already in
     * flight still returns and is then dropped.
     */
    public void pausePolling() {
        if (!paused) {
            paused = true;
            if (handler != null) {
                handler.removeMessages(16385);
            }
        }
    }

    /**
     * Clears paused and polls at once with the context and payType of the last startPolling, so it
     * needs one earlier call. The second argument becomes the trade number, the first becomes
     * orderId, and the third becomes venderId.
     */
    public void resumePolling(String venderId, String orderId, String venderId2) {
        paused = false;
        if (handler != null) {
            startPolling(context, orderId, payType, venderId, venderId2);
        }
    }

    /**
     * Clears queued messages and callCount and sets paused, so a request in flight schedules no
     * further poll.
     */
    public void destroy() {
        DMLog.e("destroy called......");
        paused = true;
        callCount = 0;
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * requestPay reads venderId from here when it restarts polling.
     */
    public void saveParams(String tradeNo, String orderId, String venderId) {
        this.tradeNo = tradeNo;
        this.orderId = orderId;
        this.venderId = venderId;
    }

    class PollResultHandler extends Handler {
        /**
         * The SoftReference lets a queued message be skipped if the poller has been collected.
         */
        private SoftReference<PayResultPoller> poller;

        public PollResultHandler(PayResultPoller poller) {
            this.poller = new SoftReference<>(poller);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 16385:
                    PollParams params = (PollParams) msg.obj;
                    // Messages without PollParams are ignored, and so are messages that arrive
                    // while the poller is paused.
                    if (params != null) {
                        PayResultPoller scanner = poller.get();
                        if (scanner != null && !scanner.paused) {
                            // secondaryTradeNo, extraParam and primaryTradeNo go back in as
                            // preTradeNo, orderId and venderId, the same values the previous
                            // startPolling received.
                            scanner.startPolling(PayResultPoller.this.context, params.secondaryTradeNo, PayResultPoller.this.payType, params.extraParam, params.primaryTradeNo);
                        }
                    }
                // Poll messages also reach super.handleMessage after their case.
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Carries one poll's arguments from scheduleNextPoll to the handler.
     */
    class PollParams {
        public String secondaryTradeNo;
        public String extraParam;
        public String primaryTradeNo;

        PollParams() {

        }
    }
}
