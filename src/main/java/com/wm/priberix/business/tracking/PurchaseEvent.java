/*
 * Records a payment step under scene app_purchase, event purchase_process; the constructor puts
 * the click flag and result, and trackOrderId adds the order id and sends.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;

import com.priberix.gabridge.page.Page;

/**
 * 收银模块
 */

public class PurchaseEvent extends BaseTracker {
	
	public PurchaseEvent(Context context, Page currentPage, String storeId, String venderId,	String clickFlag, String hasResult) {
		super(context, currentPage, storeId, venderId);
		trackData.scene = "app_purchase";
		trackData.event = "purchase_process";
		trackData.params.put("click_flag", clickFlag);
		trackData.params.put("has_result", hasResult);
	}


	public void trackOrderId(String orderId){
		trackData.params.put("order_id", orderId);
		send();
	}
	
}
