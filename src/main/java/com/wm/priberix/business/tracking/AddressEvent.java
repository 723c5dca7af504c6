/*
 * Reports address choices under scene app_address, event choose_address; each addressClick puts
 * the click flag and page title, then sends at once.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;

/**
 * 配送地址管理
 */

public class AddressEvent extends BaseTracker {
	
	public AddressEvent(Context context) {
		super(context);
		trackData.scene = "app_address";
		trackData.event = "choose_address";
	}
	
	public void addressClick(String clickFlag, String pageTitle){
		trackData.params.put("click_flag", clickFlag);
		trackData.params.put("page_title", pageTitle);
		send();
	}

}
