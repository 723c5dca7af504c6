/*
 * Reports offline home page views and clicks under scene app_offline_home. The constructor passes
 * the business's store and vendor ids, or null when businessItem is null, and puts the default tab
 * from the StoreManager's selected business beside the current tab from businessItem. Every method
 * then reuses those keys, sets its event name and sends.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;

import com.priberix.framework.BasePage;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.pages.home.storeaddr.data.StoreAddrLocator;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

public class OfflineHomeEvent extends BaseTracker {
	
	public OfflineHomeEvent(Context context, BasePage cpage, BusinessInfo businessItem) {
		super(context, cpage, businessItem == null ? null : businessItem.storeId, businessItem == null ? null : businessItem.venderId);
		trackData.scene = "app_offline_home";
		BusinessInfo defaultItem = StoreManager.getInstance().getSelectedBusiness();
		String defaultPageTab = defaultItem == null ? "" : String.valueOf(defaultItem.businessCode);
		String currentPageTab = businessItem == null ? "" : String.valueOf(businessItem.businessCode);
		trackData.params.put("default_page_tab", defaultPageTab);
		trackData.params.put("current_page_tab", currentPageTab);
	}
	
	public void offlineHomePv(){
		trackData.event = "offline_home_pv";
		// router holds the wifi list JSON read from StoreAddrLocator at the time of this call.
		trackData.params.put("router", StoreAddrLocator.getInstance().getWifiListJson());
		send();
	}
	
	
	public void offlineHomeLayerClick(String firstOrderNo,String secondOrderNo,String pageTitle){
		trackData.event = "offline_home_site_click";
		trackData.params.put("layer_first_order_no", firstOrderNo);
		trackData.params.put("layer_second_order_no", secondOrderNo);
		trackData.params.put("page_title", pageTitle);
		send();
	}
	
	public void offlineHomeClick(String hasMulti,String pageTitle){
		trackData.event = "offline_home_site_click";
		// The layer order keys are set to empty strings so values from an earlier
		// offlineHomeLayerClick on this instance are not sent with this click.
		trackData.params.put("layer_first_order_no", "");
		trackData.params.put("layer_second_order_no", "");
		trackData.params.put("has_multi", hasMulti);
		trackData.params.put("page_title", pageTitle);
		send();
	}

}
