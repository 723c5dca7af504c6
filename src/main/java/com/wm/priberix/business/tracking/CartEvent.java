/*
 * Reports cart actions under scene app_cart, which both constructors set; the second also passes
 * store and vendor ids to the base tracker. Each method overwrites the event name, puts its own
 * keys and sends, reusing the same trackData, and nothing here clears keys between calls.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.priberix.framework.BasePage;

/**
 * 购物车模块
 */

public class CartEvent extends BaseTracker {
	
	public CartEvent(Context context) {
		super(context);
		trackData.scene = "app_cart";
	}

	public CartEvent(Context context, BasePage currentPage, String storeId, String venderId) {
		super(context, currentPage, storeId, venderId);
		trackData.scene = "app_cart";
	}
	
	/**
	 * 点击(加入购物车)
	 * @param refSource 来源
	 * @param gwRspCode 接口返回码
	 * @param skuId 商品id
	 * @param pageName 页面名称
	 * @param actionType 操作类型
	 * @param addNum 加购数量，为空时不上报
	 */
	public void addCartClick(String refSource,String gwRspCode,String skuId, String pageName,String actionType,String addNum){
		trackData.event = "add_cart_click";
		trackData.params.put("sku_id", skuId);
		trackData.params.put("gw_rsp_code", gwRspCode);
		// refSource fills both page_type and ref_source, and pageName fills both page_name and
		// ref_subsource.
		trackData.params.put("page_type", refSource);
		trackData.params.put("ref_source", refSource);
		trackData.params.put("page_name", pageName);
		trackData.params.put("ref_subsource", pageName);
		trackData.params.put("action_type", actionType);
		// Removing add_num when the count is empty stops a count from an earlier call on this
		// instance from going out with this one.
		if(!TextUtils.isEmpty(addNum)){
			trackData.params.put("add_num", addNum);
		} else {
			trackData.params.remove("add_num");
		}
		send();
	}
	
	
	/**
	 * 点击
	 * @param clickFlag 点击标识
	 */
	public void cartClick(String clickFlag){
		trackData.event = "cart_click";
		trackData.params.put("click_flag", clickFlag);
		send();
	}
	
	/**
	 * 页面pv
	 * @param hasResult 是否有结果返回
	 */
	public void cartPv(String hasResult){
		trackData.event = "cart_pv";
		trackData.params.put("has_result", hasResult);
		trackData.params.put("has_pro", "需要新增字段");
		send();
	}
	
	
	
}
