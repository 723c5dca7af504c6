/*
 * Reports product list views and clicks under scene app_list. The constructor puts the list's
 * category, tab, brand, page, sort, search source, last filter and params JSON once, and both
 * methods send those keys together with their own.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;

import com.priberix.framework.BasePage;

public class ProductListEvent extends BaseTracker {

	public ProductListEvent(Context context, BasePage currentPage, String categoryId, String currentPageTab, String brandId, String pageNo,String sortType,String searchSource,String lastFilter,String paramsJson) {
		super(context, currentPage);
		trackData.scene = "app_list";
		trackData.params.put("category_id", categoryId);
		trackData.params.put("current_page_tab", currentPageTab);
		trackData.params.put("brand_id", brandId);
		trackData.params.put("page_no", pageNo);
		trackData.params.put("sort_type", sortType);
		trackData.params.put("search_source", searchSource);
		trackData.params.put("last_filter", lastFilter);
		trackData.params.put("params_json", paramsJson);
	}

	public void listPv(){
		trackData.event = "list_pv";
		send();
	}
	
	public void listClick(String clickSkuId, String category,String pageType){
		trackData.event = "list_click";
		trackData.params.put("sku_id", clickSkuId);
		// category is put as action_type and pageType as page_flag, beside the clicked sku.
		trackData.params.put("action_type", category);
		trackData.params.put("page_flag", pageType);
		send();
	}

}
