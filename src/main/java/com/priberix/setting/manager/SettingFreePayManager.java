package com.priberix.setting.manager;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.wm.priberix.business.util.AlipayUtil;
import com.wm.priberix.wxapi.WxPayManager;

/**
 * 免密支付签约：拉起支付宝/微信的签约页面（settings 的免密支付页面使用）。
 */
public class SettingFreePayManager {

    private static final SettingFreePayManager instance = new SettingFreePayManager();

    public static SettingFreePayManager getInstance() {
        return instance;
    }

    /**
     * Opens Alipay's agreement-sign page with the sign params the server returned.
     */
    public static void doAlipayFree(Context context, String signParams) {
        AlipayUtil.openAlipay(context, false, signParams);
    }

    public boolean isWXAppInstalled() {
        return WxPayManager.getInstance().isWxAppInstalled();
    }

    /**
     * Opens the WeChat contract-sign page at the URL the server returned.
     */
    public void sendSign(String signUrl) {
        OpenWebview.Req req = new OpenWebview.Req();
        req.url = signUrl;
        WxPayManager.getInstance().getWxApi().sendReq(req);
    }
}
