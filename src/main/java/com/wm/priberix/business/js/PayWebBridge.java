/*
 * Lets a web page start native payments and collect a payment password, then reports the outcome
 * by calling the page's checkPayStatusToNavigate with a JSWebPayResult JSON. payMethodsForWeb
 * parses the order JSON and dispatches on the channel number to an SDK launcher. Alipay results
 * come back from a worker thread and are handled inline. JD Pay, UnionPay and BestPay results
 * return as activity results, so those paths first register activityResultCallback on the page,
 * which maps request and result codes to status strings. Statuses used are "1" for success, "2"
 * for cancel, "3" for failure with an optional message, and "4" for Alipay code 8000.
 */
package com.wm.priberix.business.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bestpay.app.PaymentTask;
import com.priberix.framework.BasePage;
import com.priberix.framework.BuildInfoHelper;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.MD5enc;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.ToastUtil;
import com.google.gson.Gson;
import com.jdpaysdk.author.JDPayAuthor;
import com.tencent.smtt.sdk.WebView;
import com.unionpay.UPPayAssistEx;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.bluetooth.BluetoothController;
import com.wm.priberix.business.constants.ServerConfig;
import com.wm.priberix.dto.pay.CashierPayResultInfo;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.AlipayUtil;
import com.wm.priberix.business.util.RsaEncryptor;
import com.wm.priberix.business.util.ThreadPoolManager;
import com.wm.priberix.jdpay.JdPayResult;
import com.wm.priberix.pages.pay.PayDialogFragment;
import com.wm.priberix.pages.pay.bean.PayDialogParam;
import com.wm.priberix.pages.pay.bean.PayResult;
import com.wm.priberix.pages.web.ActivityResultReceiver;
import com.wm.priberix.wxapi.WxPayManager;

import java.util.Map;

/**
 * 支付页面js回调
 */
public class PayWebBridge {

    protected WebView webView;
    private Context context;
    private BasePage page;

    /**
     * Shared handler that only takes effect once a payment path has set it on an
     * ActivityResultReceiver page. For request code 1000, RESULT_OK maps to "1", RESULT_CANCELED
     * or 512 maps to "2", and any other code maps to "3".
     */
    private DMWebBridge.OnActivityResultCallback activityResultCallback = new DMWebBridge.OnActivityResultCallback() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            DMLog.d("DMWebBridge OnActivityResult requestCode = " + requestCode + "resultCode = " + resultCode + "data = " + data);
            if (requestCode == 1000) {
                if (resultCode == Activity.RESULT_OK) {
                    notifyPayStatus("1");
                } else if (resultCode == Activity.RESULT_CANCELED || resultCode == 512) {
                    notifyPayStatus("2");
                } else {
                    notifyPayStatus("3");
                }
            } else if (requestCode == 100) {
                // For request code 100 only result code 1024 is handled. The jdpay_Result extra is
                // parsed as a JdPayResult, and on failure the raw JSON is sent as errorMsg; any
                // other result code sends nothing.
                if (1024 == resultCode) {
                    String payResultStr = data.getStringExtra("jdpay_Result");
                    DMLog.d("DMWebPayBridge", "JD result = " + payResultStr);
                    JdPayResult result = new Gson().fromJson(payResultStr, JdPayResult.class);
                    String resultStatusStr = result.getPayStatus();
                    if ("JDP_PAY_SUCCESS".equals(resultStatusStr)) {
                        notifyPayStatus("1");
                    } else if ("JDP_PAY_CANCEL".equals(resultStatusStr)) {
                        notifyPayStatus("2");
                    } else {
                        notifyStatusToWeb("3", payResultStr);
                    }
                }
            } else {
                // Every other request code compares the pay_result extra case-insensitively, so
                // "SUCCESS" gives "1" and "Fail" gives "3". A null intent, a missing extra or an
                // unknown word sends no status at all.
                String cancel = "cancel";
                String success = "success";
                String fail = "fail";
                String result = data == null ? "" : data.getStringExtra("pay_result");
                if (TextUtils.isEmpty(result)) {
                    result = "";
                }
                if (result.equalsIgnoreCase(success)) {
                    notifyPayStatus("1");
                } else if (result.equalsIgnoreCase(fail)) {
                    notifyStatusToWeb("3", result);
                } else if (result.equalsIgnoreCase(cancel)) {
                    notifyPayStatus("2");
                }
            }

        }
    };

    public PayWebBridge(Context context, BasePage page, WebView webView) {
        this.page = page;
        this.context = context;
        this.webView = webView;
    }

    /**
     * 蓝牙是否连接
     */
    @JavascriptInterface
    public boolean isConnected(String deviceId) {
        // Exposes the same controller query as BluetoothWebBridge, so payment pages can check a
        // device connection.
        return BluetoothController.getInstance().isConnected(deviceId);
    }

    @JavascriptInterface
    public void destroy() {
    }

    /**
     * 获取用户UID
     *
     * @return 用户id
     */
    @JavascriptInterface
    public String getUserId() {
        UserInfoPo userInfo = UserManager.getInstance().getUserInfo();
        return userInfo == null ? "" : userInfo.id;
    }

    /**
     * 获取是否联网
     */
    @JavascriptInterface
    public String isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(context) ? "1" : "0";
    }

    /**
     * H5调起原生支付
     *
     * @param payWay     支付方式
     */
    @JavascriptInterface
    public void payMethodsForWeb(int payWay, String payJson) {
        DMLog.e(" payMethodsForWeb payWay =" + payWay);
        DMLog.e(" payMethodsForWeb payJson =" + payJson);
        Gson gson = new Gson();
        CashierPayResultInfo cashierPayResultInfo = gson.fromJson(payJson, CashierPayResultInfo.class);
        // Channel numbers are 3 for WeChat, 13 for Alipay, 320 for UnionPay, 370 or 372 for JD Pay
        // and 353 for BestPay; any other value shows a toast asking the user to pick a channel.
        switch (payWay) {
            // A wxtype of "3" skips the SDK and reports back at once. Otherwise the request is
            // flagged as coming from the web and is sent only when checkWxPayReady passes.
            case 3:
                // 微信支付
                if ("3".equals(cashierPayResultInfo.wxtype)) {
                    notifyPayStatus("");
                } else {
                    if (checkWxPayReady()) {
                        WxPayManager.getInstance().isPayFromWeb = true;
                        WxPayManager.getInstance().sendPayRequest(cashierPayResultInfo);
                    }
                }
                break;
            // alitype picks the route. "1" with a payload runs PayTask in the app, "2" with a
            // payload hands the payload to AlipayUtil.openAlipay, and "3" reports back at once;
            // any other combination falls through to PayTask with whatever payload was sent.
            case 13:
                // 支付宝
                if ("3".equals(cashierPayResultInfo.alitype)) {
                    notifyPayStatus("");
                } else if ("1".equals(cashierPayResultInfo.alitype) && !TextUtils.isEmpty(cashierPayResultInfo.alipay)) {
                    payWithAlipay(cashierPayResultInfo.alipay);
                } else if ("2".equals(cashierPayResultInfo.alitype) && !TextUtils.isEmpty(cashierPayResultInfo.alipay)){
                    AlipayUtil.openAlipay(context, true, cashierPayResultInfo.alipay);
                } else {
                    payWithAlipay(cashierPayResultInfo.alipay);
                }
                break;
            case 320:
                payWithUnionPay(cashierPayResultInfo.payJsonInfo);
                break;
            case 370:
            case 372:
                payWithJdPay(cashierPayResultInfo);
                break;
            case 353:
                payWithBestPay(cashierPayResultInfo.payJsonInfo);
                break;
            default:
                ToastUtil.showAlertToast(context, "请选择支付渠道", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 收到支付金额输入密码消息
     *
     * @param payFee     待支付费用
     * @param paramJson  密码框参数
     * @param callback   h5回调
     */
    @JavascriptInterface
    public void showPayPwdInputDialog(String payFee, String paramJson, final String callback) {
        DMLog.d("DMWebPayBridge", "showPayPwdInputDialog payFee = " + payFee + ", callback" + callback);
        DMLog.d("DMWebPayBridge", "showPayPwdInputDialog paramJson = " + paramJson);
        Gson gson = new Gson();
        final PayDialogParam param = gson.fromJson(paramJson, PayDialogParam.class);
        // from is forced to 1 and money is set to the page's fee, overriding whatever paramJson
        // held.
        param.from = 1;
        param.money = payFee;
        final PayDialogFragment dialog = PayDialogFragment.newInstance(param);
        dialog.setPayListener(new PayDialogFragment.PaymentListener() {
            @Override
            public void onPasswordComplete(String password) {
                dialog.dismiss();
                // The encoding depends on passwordType: "0" hashes the password with MD5enc.MD5_2,
                // while "1" and "2" RSA-encrypt it with one of two public keys from ServerConfig.
                String finalPwd = "";
                if ("0".equals(param.passwordType)) {
                    finalPwd = MD5enc.MD5_2(password);
                } else if ("1".equals(param.passwordType)) {
                    finalPwd = RsaEncryptor.encryptWithPublicKey(ServerConfig.getRsaPublicKey(), password);
                } else if ("2".equals(param.passwordType)) {
                    finalPwd = RsaEncryptor.encryptWithPublicKey(ServerConfig.getRsaPublicKeyAlt(), password);
                }
                // The encoded password reaches the page's callback as one single-quoted string
                // argument.
                final String commandStr = "javascript:" + callback + "('" + finalPwd + "')";
                DMLog.d("DMWebPayBridge", "inputFinish callback = " + callback);
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(commandStr);
                    }
                });
            }

            @Override
            public void onInvalidSure() {

            }
        });
        // Requires context to be a BaseActivity, whose support fragment manager hosts the dialog.
        dialog.show(((BaseActivity) context).getSupportFragmentManager(), "PayDialog");
    }

    /**
     * 是否已安装微信 && 是否支持微信支付
     */
    private boolean checkWxPayReady() {
        // Returns false after a toast when WxPayManager reports that the app is not installed or
        // that the pay API is not supported.
        if (!WxPayManager.getInstance().isWxAppInstalled()) {
            ToastUtil.showAlertToast(context,
                    "",
                    Toast.LENGTH_SHORT);
            return false;
        }
        if (!WxPayManager.getInstance().supportsPayApi()) {
            ToastUtil.showAlertToast(context, "", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * 支付宝支付
     * @param payInfo 支付宝完整参数
     */
    private void payWithAlipay(final String payInfo) {

        // payV2 runs synchronously until the user finishes, so it runs on the thread pool. The
        // result is then posted to the main looper before the page is notified.
        Runnable doWork = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) context);
                DMLog.d("doAlipay - version : " + alipay.getVersion());
                final Map result = alipay.payV2(payInfo, false);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Code 8000 maps to "4" and 6001 maps to "2"; every code other than 9000,
                        // 8000 and 6001 maps to "3".
                        PayResult payResult = new PayResult(result);
                        String resultInfo = payResult.getResultStatus();

                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultInfo, "9000")) {
                            notifyPayStatus("1");
                        } else if (TextUtils.equals(resultInfo, "8000")) {
                            notifyPayStatus("4");
                        } else if (TextUtils.equals(resultInfo, "6001")) {
                            notifyPayStatus("2");
                        } else {
                            notifyPayStatus("3");
                        }
                    }
                });

            }
        };
        ThreadPoolManager.getInstance().execute(doWork);
    }

    /**
     * 京东支付
     */
    private void payWithJdPay(CashierPayResultInfo cashierPayResultInfo) {
        if(cashierPayResultInfo == null){
            return;
        }
        // The result handler is set before the SDK launches, because the outcome comes back
        // through onActivityResult.
        if (page instanceof ActivityResultReceiver) {
            ((ActivityResultReceiver) page).setOnActivityResultCallback(activityResultCallback);
        }
        String appid = cashierPayResultInfo.appid;
        String mchId = cashierPayResultInfo.mchId;
        String signStr = cashierPayResultInfo.sign;
        String tradeNo = cashierPayResultInfo.thirdTradeNo;
        JDPayAuthor jdPayAuthor = new JDPayAuthor();
        // Requires context to be an Activity. The cashier info supplies the trade number, merchant
        // id, app id and sign, in that argument order.
        jdPayAuthor.author((Activity) context, tradeNo, mchId, appid, signStr, "");
    }

    /**
     * 银联支付
     */
    private void payWithUnionPay(String payInfo) {
        if (page instanceof ActivityResultReceiver) {
            ((ActivityResultReceiver) page).setOnActivityResultCallback(activityResultCallback);
        }
        BuildInfoHelper.getInstance().isReleaseVersion();
        UPPayAssistEx.startPay(context, null, null, payInfo, "00");
    }

    /**
     * 翼支付
     */
    private void payWithBestPay(String payInfo) {
        if (page instanceof ActivityResultReceiver) {
            ((ActivityResultReceiver) page).setOnActivityResultCallback(activityResultCallback);
        }
        // Requires context to be an Activity; the payment is signed with the key from
        // ServerConfig.getSignKey.
        PaymentTask bestPayTask = new PaymentTask((Activity) context);
        String bestpayKey = ServerConfig.getSignKey();
        bestPayTask.pay(payInfo, bestpayKey);
    }

    /**
     * Gson writes fields in declaration order and drops nulls, so status "1" with a null errorMsg
     * produces checkPayStatusToNavigate('{"status":"1","scene":"true"}'). The script is posted
     * because SDK callbacks may arrive off the WebView's thread.
     */
    public void notifyStatusToWeb(String status, String errorMsg) {
        final String commandStr = "javascript:checkPayStatusToNavigate('" + new JSWebPayResult(status, errorMsg).toJsonString() + "')";
        DMLog.d("DMWebPayBridge", "notifyStatusToWeb = " + commandStr);
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(commandStr);
            }
        });
    }

    /**
     * Status-only variant; errorMsg is null and so is left out of the JSON.
     */
    public void notifyPayStatus(String payStatus) {
        notifyStatusToWeb(payStatus, null);
    }

    public interface ActivityResultCallback {
        public void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
