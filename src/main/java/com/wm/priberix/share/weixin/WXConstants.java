package com.wm.priberix.share.weixin;

/**
 * 微信分享常量
 */
public interface WXConstants {
    /**
     * APP_ID 替换为你的应用从官方网站申请到的合法appID
     */
    String APP_ID = "YOUR_WX_APP_ID";
}
