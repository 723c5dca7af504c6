/*
 * Builds home page tracking records under scene app_home without sending them; nothing here calls
 * send. Each constructor passes the given business's store and vendor ids to the base tracker, or
 * null for both when businessItem is null. The default tab and url always come from the business
 * currently selected in the StoreManager singleton, while the current tab and url come from
 * businessItem, so the two differ when the user views a business other than the selected one. A
 * missing business yields empty strings.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;

import com.priberix.framework.BasePage;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.pages.home.storeaddr.data.StoreAddrLocator;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

public class HomeSiteEvent extends BaseTracker {

	/**
	 * 首页点击
	 * 
	 * @param context
	 * @param cpage
	 * @param indexConfigPo 位置维度
	 * @param actionType 点击事件
	 * @param businessItem 当前业态
	 * @param secondOrderNo 二级位置
	 */
	public HomeSiteEvent(Context context, BasePage cpage, IndexConfigPo indexConfigPo, String actionType, BusinessInfo businessItem,String secondOrderNo) {
		super(context, cpage, businessItem == null ? null : businessItem.storeId, businessItem == null ? null : businessItem.venderId);
		fillHomeSiteParams(indexConfigPo, actionType, businessItem,secondOrderNo);
	}
	
	/**
	 * indexConfigPo must not be null; a missing groupFeature, titleNew, additional or sku each
	 * yields an empty string rather than an error.
	 */
	private void fillHomeSiteParams( IndexConfigPo indexConfigPo, String actionType, BusinessInfo businessItem,String secondOrderNo) {
		trackData.scene = "app_home";
		trackData.event = "home_site_click";
		String firstOrderNo = String.valueOf(indexConfigPo.orderParentNo);
		String layerType = String.valueOf(indexConfigPo.type);
		String layerTemplateId = String.valueOf(indexConfigPo.templateId);
		String pageTitle = indexConfigPo.groupFeature == null ? "" : indexConfigPo.groupFeature.titleNew == null ? "" : indexConfigPo.groupFeature.titleNew;
		String skuInfo = indexConfigPo.additional == null ? "" : indexConfigPo.additional.sku == null ? "" : indexConfigPo.additional.sku;
		trackData.params.put("page_title", pageTitle);
		trackData.params.put("layer_first_order_no", firstOrderNo);
		trackData.params.put("layer_second_order_no", secondOrderNo);
		trackData.params.put("layer_type", layerType);
		trackData.params.put("layer_template_id", layerTemplateId);
		trackData.params.put("sku_id", skuInfo);
		trackData.params.put("action_type", actionType);
		// Read when the event is built, so a later change of the selected business does not alter
		// the strings already put in this record.
		BusinessInfo defaultBusiness = StoreManager.getInstance().getSelectedBusiness();
		String defaultPageTab = defaultBusiness == null ? "" : String.valueOf(defaultBusiness.businessCode);
		String defaultPageUrl = defaultBusiness == null ? "" : defaultBusiness.url;
		// For example, with selected business code 1 and businessItem code 2, default_page_tab is
		// 1 and current_page_tab is 2.
		String currentPageTab = businessItem == null ? "" : String.valueOf(businessItem.businessCode);
		String currentPageUrl = businessItem == null ? "" : businessItem.url;
		trackData.params.put("default_page_tab", defaultPageTab);
		trackData.params.put("current_page_tab", currentPageTab);
		trackData.params.put("default_page_url", defaultPageUrl);
		trackData.params.put("current_page_url", currentPageUrl);
	}

	/**
	 * 首页点击
	 * @param context
	 * @param cpage
	 * @param pageTitle 页面标题
	 * @param businessItem 当前业态
	 */
	public HomeSiteEvent(Context context, BasePage cpage,String pageTitle, BusinessInfo businessItem) {
		super(context, cpage, businessItem == null ? null : businessItem.storeId, businessItem == null ? null : businessItem.venderId);
		trackData.scene = "app_home";
		trackData.event = "home_site_click";
		trackData.params.put("page_title", pageTitle);
		BusinessInfo defaultBusiness = StoreManager.getInstance().getSelectedBusiness();
		String defaultPageTab = defaultBusiness == null ? "" : String.valueOf(defaultBusiness.businessCode);
		String defaultPageUrl = defaultBusiness == null ? "" : defaultBusiness.url;
		String currentPageTab = businessItem == null ? "" : String.valueOf(businessItem.businessCode);
		String currentPageUrl = businessItem == null ? "" : businessItem.url;
		trackData.params.put("default_page_tab", defaultPageTab);
		trackData.params.put("current_page_tab", currentPageTab);
		trackData.params.put("default_page_url", defaultPageUrl);
		trackData.params.put("current_page_url", currentPageUrl);
	}
	
	/**
	 * 页面PV
	 * @param context
	 * @param cpage
	 * @param businessItem 当前业态
	 */
	public HomeSiteEvent(Context context, BasePage cpage, BusinessInfo businessItem) {
		super(context, cpage, businessItem == null ? null : businessItem.storeId, businessItem == null ? null : businessItem.venderId);
		trackData.scene = "app_home";
		trackData.event = "home_pv";
		BusinessInfo defaultBusiness = StoreManager.getInstance().getSelectedBusiness();
		String defaultPageTab = defaultBusiness == null ? "" : String.valueOf(defaultBusiness.businessCode);
		String defaultPageUrl = defaultBusiness == null ? "" : defaultBusiness.url;
		String currentPageTab = businessItem == null ? "" : String.valueOf(businessItem.businessCode);
		String currentPageUrl = businessItem == null ? "" : businessItem.url;
		trackData.params.put("default_page_tab", defaultPageTab);
		trackData.params.put("current_page_tab", currentPageTab);
		trackData.params.put("default_page_url", defaultPageUrl);
		trackData.params.put("current_page_url", currentPageUrl);
		trackData.params.put("router", StoreAddrLocator.getInstance().getWifiListJson());
	}
	
}
