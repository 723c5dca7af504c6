package com.wm.priberix.pages.mine.user;

import android.content.Context;

import com.priberix.framework.share.ShareConfig;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The WeChat interface the sign-in page sends its auth request through, made for the app id of
 * the share settings and registered with it.
 */
public class WechatApiFactory {

    public static IWXAPI getWechatApi(Context context) {
        String appId = ShareConfig.getInstance().getWXAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        return api;
    }
}
