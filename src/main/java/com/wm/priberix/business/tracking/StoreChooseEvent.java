/*
 * Reports store switching under scene app_store. The three click methods share event
 * choose_store_click and differ only in the keys they put, while chooseStorePv uses
 * choose_store_pv; every method sends at once.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;

import com.priberix.framework.BasePage;

/**
 * 门店切换模块
 */

public class StoreChooseEvent extends BaseTracker {
	
	public StoreChooseEvent(Context context, BasePage cpage) {
		super(context, cpage);
		trackData.scene = "app_store";
	}

	public void chooseStoreClick(String actionFlag){
		trackData.event = "choose_store_click";
		trackData.params.put("click_flag", actionFlag);
		send();
	}
	
	/**
	 * Only layer_first_order_no is put here; a click_flag or page_title from an earlier call on
	 * this instance is not removed.
	 */
	public void chooseStoreOrderClick(String firstOrderNo){
		trackData.event = "choose_store_click";
		trackData.params.put("layer_first_order_no", firstOrderNo);
		send();
	}
	
	public void chooseStoreTitleClick(String pageTitle, String firstOrderNo){
		trackData.event = "choose_store_click";
		trackData.params.put("page_title", pageTitle);
		trackData.params.put("layer_first_order_no", firstOrderNo);
		send();
	}
	
	public void chooseStorePv(String firstOrderNo){
		trackData.event = "choose_store_pv";
		trackData.params.put("layer_first_order_no", firstOrderNo);
		send();
	}
	
}
