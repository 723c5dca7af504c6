/*
 * Plain data holder of a type code, an app id tag and a MiniProgramAuthData payload;
 * TYPE_MINI_PROGRAM_AUTH is type 1.
 */
package com.wm.priberix.wxapi;

import com.priberix.android.INoConfuse;

/**
 * 说明：微信小程序
 */

public class WXCallback implements INoConfuse {
    public static final int TYPE_MINI_PROGRAM_AUTH = 1;

    /**
     * type 1:小程序登录授权
     */
    public int type;
    public int appIdTag;
    public MiniProgramAuthData data;
}
