/*
 * Keeps one process-wide IWXAPI and turns cashier payment data into a WeChat PayReq. The instance
 * is built on the first getInstance call through the holder class. Its constructor takes the
 * application context and creates and registers the API with the app id from ShareConfig.
 * sendPayRequest fills and sends the request, and WXPayEntryActivity later reuses getWxApi and
 * reads and clears the public isPayFromWeb flag.
 */
package com.wm.priberix.wxapi;

import android.content.Context;
import android.widget.Toast;

import com.priberix.framework.share.ShareConfig;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.dto.pay.CashierPayResultInfo;

/**
 * 微信支付SDK类
 *
 */
public class WxPayManager {
    /**
     * 获取单例
     */
    public static final WxPayManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static final String logTag = WxPayManager.class.getSimpleName();

    /**
     * Holder idiom: the JVM initializes this class lazily and thread-safely, on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        private static final WxPayManager INSTANCE = new WxPayManager();
    }

    private Context context;
    public boolean isPayFromWeb = false;

    private WxPayManager() {
        context = PriberixApplication.getContext();
        wxApi = getWxApi();
    }

    private IWXAPI wxApi;


    /**
     * 首次调用时创建微信接口并注册应用
     */
    public IWXAPI getWxApi() {
        // Created and registered once; later calls return the cached instance.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, ShareConfig.getInstance()
                    .getWXAppId());
            wxApi.registerApp(ShareConfig.getInstance().getWXAppId());
        }
        if (wxApi != null) {
            DMLog.d(logTag, "初始化微信接口成功");
        }
        return wxApi;
    }


    /**
     * 判断当前平台是否安装了微信APP
     */
    public boolean isWxAppInstalled() {
        // Uses wxApi directly, relying on the constructor having set it through getWxApi.
        return wxApi.isWXAppInstalled();
    }


    public boolean supportsPayApi() {
        int wxSdkVersion = wxApi.getWXAppSupportAPI();
        // Compares the API level reported by the installed app against a fixed minimum.
        return wxSdkVersion >= 570425345;
    }


    /**
     * 发送支付请求
     */
    public void sendPayRequest(CashierPayResultInfo resultInfo) {
        // Null data shows a toast with the application context and sends nothing.
        if (resultInfo == null) {
            Toast.makeText(context, "支付数据存在错误,无法完成支付",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        PayReq weixin_PayRequest = new PayReq();
        weixin_PayRequest.appId = resultInfo.appid;
        weixin_PayRequest.partnerId = resultInfo.partnerid;
        weixin_PayRequest.prepayId = resultInfo.prepayid;
        weixin_PayRequest.nonceStr = resultInfo.noncestr;
        weixin_PayRequest.timeStamp = String.valueOf(resultInfo.timestamp);

        // When StringUtil.isEmpty reports packageValue as empty, the fixed value Sign=WXPay is
        // used instead.
        if (!StringUtil.isEmpty(resultInfo.packageValue)) {
            weixin_PayRequest.packageValue = resultInfo.packageValue;
        } else {
            weixin_PayRequest.packageValue = "Sign=WXPay";
        }
        weixin_PayRequest.sign = resultInfo.sign;

        DMLog.d(logTag, "参数appId：" + weixin_PayRequest.appId);
        DMLog.d(logTag, "参数partnerId：" + weixin_PayRequest.partnerId);
        DMLog.d(logTag, "参数prepayId：" + weixin_PayRequest.prepayId);
        DMLog.d(logTag, "参数nonceStr：" + weixin_PayRequest.nonceStr);
        DMLog.d(logTag, "参数timeStamp：" + weixin_PayRequest.timeStamp);
        DMLog.d(logTag, "参数packagevalue：" + weixin_PayRequest.packageValue);
        DMLog.d(logTag, "参数sign：" + weixin_PayRequest.sign);

        // With no API the request is dropped silently, with only the parameters logged.
        if (wxApi != null) {
            DMLog.d(logTag, "微信去支付>>>>>>>>");
            wxApi.sendReq(weixin_PayRequest);
        }
    }
}
