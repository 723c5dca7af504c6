/*
 * Reports order detail views and clicks under scene app_order, set in the constructor; each method
 * sets its event name and sends.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.priberix.gabridge.page.Page;

public class OrderDetailEvent extends BaseTracker {
	
	public OrderDetailEvent(Context context, Page cpage) {
		super(context, cpage);
		trackData.scene = "app_order";
	}
		
	/**
	 * 页面pv
	 * @param businessCode 业态编码，为空时不上报
	 */
	public void detailPv(String businessCode){
		trackData.event = "detail_pv";
		// An empty code leaves params untouched, so a d_business put by an earlier call on this
		// instance is still present.
		if (!TextUtils.isEmpty(businessCode)) {
			trackData.params.put("d_business", businessCode);
		}
		send();
	}
	
	/**
	 * 点击事件
	 */
	public void orderDetailClick(String clickFlag){
		trackData.event = "order_detail_click";
		trackData.params.put("click_flag", clickFlag);
		send();
	}
	

}
