/*
 * Broadcast receiver that, for any intent it receives, logs the action, builds a WeChat API
 * instance from the receiving context and registers the fixed APP_ID with it.
 */
package com.wm.priberix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.wm.priberix.util.DMLog;

/**
 * Registers the app with its appId to Weixin.
 */
public class AppRegister extends BroadcastReceiver {

	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	@Override
	public void onReceive(Context context, Intent intent) {
		DMLog.e("AppRegister", "ACTIOIN: " + intent.getAction());
		IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
		api.registerApp(APP_ID);
	}

}
