/*
 * Builds a click record for a home or CMS page layer without sending it; nothing here calls send.
 * Each constructor first sets scene, event and page keys from the page's runtime type in
 * fillPageParams, then adds layer position keys: fillLayerParams for an item inside a layer, or
 * fillLayerOrderParams for the layer itself. Store, vendor and selected business come from the
 * StoreManager singleton as it stands when the event is built.
 */
package com.wm.priberix.business.tracking;

import com.priberix.framework.BasePage;
import com.wm.priberix.business.dto.ThemeRecommendInfo;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.stat.PageInfo;
import com.wm.priberix.pages.home.DMOfflineHomePage;
import com.wm.priberix.pages.home.HomePage;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

public class HomeLayerEvent extends BaseTracker {

	/**
	 * Item click: index is the zero-based position of themeRecommendInfo within the layer, and
	 * request_url is left empty.
	 */
	public HomeLayerEvent(BasePage currentPage,IndexConfigPo indexConfigPo,String actionType,ThemeRecommendInfo themeRecommendInfo, int index) {
		super(currentPage.getContext(), currentPage);
		fillPageParams(currentPage,actionType,"");
		fillLayerParams(indexConfigPo,themeRecommendInfo,index);
	}
	
	/**
	 * Layer click: on a second-floor layer the second order number is orderNo, otherwise it is 1;
	 * for example, orderNo 4 gives 4 on a second floor and 1 elsewhere.
	 */
	public HomeLayerEvent(BasePage currentPage,IndexConfigPo indexConfigPo,String actionType,String requestUrl) {
		super(currentPage.getContext(), currentPage);
		fillPageParams(currentPage,actionType,requestUrl);
		fillLayerOrderParams(indexConfigPo, indexConfigPo.isSecondFloor ? String.valueOf(indexConfigPo.orderNo) : "1");
	}

	private void fillPageParams(BasePage currentPage,String actionType,String requestUrl){
		// HomePage is tested first, then PageInfo, then DMOfflineHomePage; a page matching none of
		// them gets no scene or event from this method, but action_type is still put below.
		if (currentPage instanceof HomePage) {
			trackData.scene = "app_home";
			trackData.event = "home_site_click";
			trackData.params.put("vender_id", StoreManager.getInstance().getVenderId());
			trackData.params.put("store_id", StoreManager.getInstance().getStoreId());
			BusinessInfo defaultBusiness = StoreManager.getInstance().getSelectedBusiness();
			// Default and current tab and url are all read from the same selected business, so the
			// pairs are equal; each becomes an empty string when no business is selected.
			String defaultPageTab = defaultBusiness == null ? "" : String.valueOf(defaultBusiness.businessCode);
			String defaultPageUrl = defaultBusiness == null ? "" : defaultBusiness.url;
			String currentPageTab = defaultBusiness == null ? "" : String.valueOf(defaultBusiness.businessCode);
			String currentPageUrl = defaultBusiness == null ? "" : defaultBusiness.url;
			trackData.params.put("default_page_tab", defaultPageTab);
			trackData.params.put("current_page_tab", currentPageTab);
			trackData.params.put("default_page_url", defaultPageUrl);
			trackData.params.put("current_page_url", currentPageUrl);
		} else if (currentPage instanceof PageInfo) {
			trackData.scene = "app_cms";
			trackData.event = "act_click";
			// CMS pages take tab and url from the page itself, and only this branch puts
			// request_url.
			trackData.params.put("current_page_tab", ((PageInfo)currentPage).getPageTitle());
			trackData.params.put("current_page_url", ((PageInfo)currentPage).getPageRequestUrl());
			trackData.params.put("request_url", requestUrl);
		} else if (currentPage instanceof DMOfflineHomePage) {
			// Offline home mirrors the HomePage branch under its own scene and event names.
			trackData.scene = "app_offline_home";
			trackData.event = "offline_home_site_click";
			trackData.params.put("vender_id", StoreManager.getInstance().getVenderId());
			trackData.params.put("store_id", StoreManager.getInstance().getStoreId());
			BusinessInfo defaultBusiness = StoreManager.getInstance().getSelectedBusiness();
			String defaultPageTab = defaultBusiness == null ? "" : String.valueOf(defaultBusiness.businessCode);
			String defaultPageUrl = defaultBusiness == null ? "" : defaultBusiness.url;
			String currentPageTab = defaultBusiness == null ? "" : String.valueOf(defaultBusiness.businessCode);
			String currentPageUrl = defaultBusiness == null ? "" : defaultBusiness.url;
			trackData.params.put("default_page_tab", defaultPageTab);
			trackData.params.put("current_page_tab", currentPageTab);
			trackData.params.put("default_page_url", defaultPageUrl);
			trackData.params.put("current_page_url", currentPageUrl);
		}
		trackData.params.put("action_type", actionType);
	}
	
	
	private void fillLayerParams(IndexConfigPo indexConfigPo,ThemeRecommendInfo themeRecommendInfo, int index) {
		// The first order number is the layer's orderNo and the second is index plus one, so index
		// 0 gives layer_second_order_no 1.
		String firstOrderNo = String.valueOf(indexConfigPo.orderNo);
		String secondOrderNo = String.valueOf(index + 1);
		String layerType = String.valueOf(indexConfigPo.type);
		String layerTemplateId = String.valueOf(indexConfigPo.templateId);
		// themeRecommendInfo must not be null; its id is put as sku_id unchanged.
		String skuId = themeRecommendInfo.id;
		// A missing groupFeature or titleNew yields an empty title.
		String pageTitle = indexConfigPo.groupFeature == null ? "" : indexConfigPo.groupFeature.titleNew == null ? "" : indexConfigPo.groupFeature.titleNew;
		trackData.params.put("page_title", pageTitle);
		trackData.params.put("layer_first_order_no", firstOrderNo);
		trackData.params.put("layer_second_order_no", secondOrderNo);
		trackData.params.put("layer_type", layerType);
		trackData.params.put("layer_template_id", layerTemplateId);
		trackData.params.put("sku_id", skuId);
	}
	
	private void fillLayerOrderParams(IndexConfigPo indexConfigPo,String secondOrderNo) {
		// Unlike fillLayerParams, the first order number here is orderParentNo, and the sku comes
		// from the layer's additional data, empty when that data or its sku is missing.
		String firstOrderNo = String.valueOf(indexConfigPo.orderParentNo);
		String layerType = String.valueOf(indexConfigPo.type);
		String layerTemplateId = String.valueOf(indexConfigPo.templateId);
		String pageTitle = indexConfigPo.groupFeature == null ? "" : indexConfigPo.groupFeature.titleNew == null ? "" : indexConfigPo.groupFeature.titleNew;
		String skuId = (indexConfigPo.additional == null ||  indexConfigPo.additional.sku == null) ? "" : indexConfigPo.additional.sku;
		trackData.params.put("page_title", pageTitle);
		trackData.params.put("layer_first_order_no", firstOrderNo);
		trackData.params.put("layer_second_order_no", secondOrderNo);
		trackData.params.put("layer_type", layerType);
		trackData.params.put("layer_template_id", layerTemplateId);
		trackData.params.put("sku_id", skuId);
	}

}
