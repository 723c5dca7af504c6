package com.wm.priberix.wxapi;

import android.content.Context;

/**
 * What the pay and login pages ask about WeChat on this device: whether it is installed and
 * whether its version can pay. The answers come from the WeChat API that WxPayManager holds.
 */
public class WechatHelper {
    private static WechatHelper instance;

    private final Context context;

    private WechatHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WechatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WechatHelper(context);
        }
        return instance;
    }

    public boolean isWXAppInstalled() {
        return WxPayManager.getInstance().isWxAppInstalled();
    }

    public boolean isWechatInstalled() {
        return isWXAppInstalled();
    }

    public boolean isWXPaySupported() {
        return WxPayManager.getInstance().supportsPayApi();
    }
}
