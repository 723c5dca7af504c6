/*
 * Records a login result under scene app_login, event login, without sending it here. The login
 * type, response code and phone go into trackData and, when currentPage is not null, also into
 * that page's extraParams map.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;

import com.priberix.framework.BasePage;

/**
 * 登录模块
 */
public class LoginEvent extends BaseTracker {

	public LoginEvent(Context context, BasePage currentPage,String loginType,String gwRspCode,String regPhone) {
		super(context, currentPage);
		trackData.scene = "app_login";
		trackData.event = "login";
		trackData.params.put("login_type", loginType);
		trackData.params.put("gw_rsp_code", gwRspCode);
		trackData.params.put("register_phone", regPhone);
		trackData.params.put("click_flag", "需要新增字段");
		if(currentPage != null){
			currentPage.extraParams.put("login_type", loginType);
			currentPage.extraParams.put("gw_rsp_code", gwRspCode);
			currentPage.extraParams.put("register_phone", regPhone);
		}
	}
}
