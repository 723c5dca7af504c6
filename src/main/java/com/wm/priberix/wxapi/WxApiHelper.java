package com.wm.priberix.wxapi;

import com.tencent.mm.opensdk.modelbiz.OpenWebview;

/**
 * The free-pay sign page's WeChat helper: {@link WxPayManager}'s WeChat API, with the sign
 * contract the server gives opened in WeChat.
 */
public class WxApiHelper {

    private static final WxApiHelper INSTANCE = new WxApiHelper();

    public static WxApiHelper getInstance() {
        return INSTANCE;
    }

    public boolean isWxAppInstalled() {
        return WxPayManager.getInstance().isWxAppInstalled();
    }

    /**
     * Opens the server's sign message (WeChat's contract page address) in WeChat; the result
     * comes back when the user returns to the page.
     */
    public void launchPay(String signMsg) {
        OpenWebview.Req req = new OpenWebview.Req();
        req.url = signMsg;
        WxPayManager.getInstance().getWxApi().sendReq(req);
    }
}
