/*
 * Reports offline cart views and clicks under scene app_offline_cart; each method sets its event
 * name, puts one key and sends.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;

public class OfflineCartEvent extends BaseTracker {
	
	public OfflineCartEvent(Context context) {
		super(context);
		trackData.scene = "app_offline_cart";
	}
	
	/**
	 * 点击
	 */
	public void offlineCartClick(String clickFlag){
		trackData.event = "offline_cart_click";
		trackData.params.put("click_flag", clickFlag);
		send();
	}
	
	
	/**
	 * 页面pv
	 */
	public void offlineCartPv(String hasResult){
		trackData.event = "offline_cart_pv";
		trackData.params.put("has_result", hasResult);
		send();
	}

}
