/*
 * Reports checkout page views and clicks under scene app_checkout; each method sets its event
 * name, puts one key and sends.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;

public class CheckoutEvent extends BaseTracker {
	
	public CheckoutEvent(Context context) {
		super(context);
		trackData.scene = "app_checkout";
	}
	
	/**
	 * 页面pv
	 */
	public void checkoutPv(String hasPro){
		trackData.event = "checkout_pv";
		trackData.params.put("has_pro", hasPro);
		send();
	}

	/**
	 * 点击事件
	 */
	public void checkoutClick(String clickFlag){
		trackData.event = "checkout_click";
		trackData.params.put("click_flag", clickFlag);
		send();
	}

}
