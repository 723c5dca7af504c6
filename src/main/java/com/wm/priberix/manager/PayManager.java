/*
 * Starts WeChat payment for an order: WXpay asks the server's payment endpoint for the pay
 * parameters, stores them on the application, and sendPayReq turns them into a PayReq handed to
 * the WeChat SDK. The IWXAPI comes from MyApplication when the singleton is first built, and both
 * check methods query that same handle. A caller may pass a GetPayParamsCallBack that fires when
 * the server answers, on success and failure alike.
 */
package com.wm.priberix.manager;

import com.wm.priberix.business.constants.ServerConfig;
import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.wm.priberix.base.MyApplication;
import com.wm.priberix.dto.OrderPayResultBean1;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.PayParams;

public class PayManager {
  public static final String TAG = PayManager.class.getSimpleName();
  private static PayManager mPayManager;
  private Context mContext;
  private MyApplication mApp;
  private IWXAPI mIwxapi;

  /**
   * Keeps the context it is given, not its application context; the first caller's context is used
   * for every later Toast.
   */
  public PayManager(Context pContext) {
    mContext = pContext;
    mApp = (MyApplication) mContext.getApplicationContext();
    mIwxapi = mApp.getIwxapi(mContext);
  }

  public static PayManager getInstance(Context context) {
    if (mPayManager == null) {
      mPayManager = new PayManager(context);
    }
    return mPayManager;
  }

  public boolean isWXAppInstalled() {
    return mIwxapi.isWXAppInstalled();
  }

  public boolean isWXAppSupportAPI() {
    // True only when the installed WeChat reports an API level at least the SDK's minimum for
    // payment.
    return mIwxapi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
  }

  /**
   * 调起支付
   */
  public void WXpay(long orderId , String payChannel , int type , int source, final GetPayParamsCallBack mParamsCallBack) {
    ApiManager.getInstance(mContext).send(new ApiRequest<>(mContext,
            ServerConfig.getApiUrl() + "/pay/payment",
            OrderPayResultBean1.class, ApiData.OrderPay.setParams(new PayParams(orderId , payChannel, type, source)), new OnResultListener<OrderPayResultBean1>() {
      @Override
      public void onResult(OrderPayResultBean1 response) {
        // Kept on the application even when the response is null.
        mApp.mpResultBean1 = response;
        if (mParamsCallBack != null) {
          // Runs before sendPayReq, and the error branch calls it too, so the caller hears back
          // once for each server reply.
          mParamsCallBack.ParamsCallBack();
        }
        if (response != null) {
          sendPayReq(response);
        }
      }

      @Override
      public void onResultError(String msg, int code) {
        // Code -1 gets a fixed network-failure prompt; any other code shows the server's message.
        if (code == -1) {
          Toast.makeText(mContext, "网络连接失败，请点击重试", Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }


        if (mParamsCallBack != null) {
          mParamsCallBack.ParamsCallBack();
        }
      }
    }));
  }

  public void sendPayReq(OrderPayResultBean1 result) {

    if (result == null) {
      Toast.makeText(mContext, "支付数据存在错误,无法完成支付", Toast.LENGTH_SHORT).show();
      return;
    }

    PayReq req = new PayReq();
    req.appId = result.appid;
    req.partnerId = result.partnerid;
    req.prepayId = result.prepayid;
    req.nonceStr = result.noncestr;
    req.timeStamp = String.valueOf(result.timestamp);

    if (!StringUtil.isEmpty(result.packageValue)) {
      req.packageValue = result.packageValue;
    } else {
      // An empty package value from the server falls back to the fixed Sign=WXPay string.
      req.packageValue = "Sign=WXPay";
    }
    req.sign = result.sign;

    DMLog.d(TAG, "参数appId：" + req.appId);
    DMLog.d(TAG, "参数partnerId：" + req.partnerId);
    DMLog.d(TAG, "参数prepayId：" + req.prepayId);
    DMLog.d(TAG, "参数nonceStr：" + req.nonceStr);
    DMLog.d(TAG, "参数timeStamp：" + req.timeStamp);
    DMLog.d(TAG, "参数packagevalue：" + req.packageValue);
    // The signature itself is never logged: it prints *** when present and an empty string
    // otherwise.
    DMLog.d(TAG, "参数sign：" + (StringUtil.isEmpty(req.sign) ? "" : "***"));

    // With no IWXAPI handle nothing is sent and no message is shown.
    if (mIwxapi != null) {
      DMLog.d(TAG, "微信去支付>>>>>>>>");

      mIwxapi.sendReq(req);

    }
  }

  /**
   * Called with no arguments once the payment-parameter request returns, whether it succeeded or
   * failed.
   */
  public interface GetPayParamsCallBack {
    void ParamsCallBack();
  }
}
