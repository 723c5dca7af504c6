/*
 * Reports bottom tab views and clicks under the "app_bottom" scene, both with the event
 * "bottom_tab_click" set once in the constructor. Each call records the business selected in
 * StoreManager as default_page, plus the page name, before sending.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

public class BottomTabTracker extends BaseTracker {

    public BottomTabTracker(Context context, BasePage page) {
        super(context, page);
        trackData.scene = "app_bottom";
        trackData.event = "bottom_tab_click";

        String storeId = StoreManager.getInstance().getStoreId();
        String venderId = StoreManager.getInstance().getVenderId();
        trackData.params.put("vender_id", venderId);
        trackData.params.put("store_id", storeId);
    }

    /**
     * A null business on either side is sent as "" instead of a code.
     */
    public void trackBottomTabView(String pageName, BusinessInfo currentPage) {
        BusinessInfo defaultPage = StoreManager.getInstance().getSelectedBusiness();
        trackData.params.put("default_page", defaultPage == null ? "" : String.valueOf(defaultPage.businessCode));
        trackData.params.put("current_page", currentPage == null ? "" : String.valueOf(currentPage.businessCode));
        trackData.params.put("page_name", pageName);
        send();
    }

    public void trackBottomTabClick(String pageName, boolean isOffLine) {
        BusinessInfo defaultPage = StoreManager.getInstance().getSelectedBusiness();
        trackData.params.put("default_page", defaultPage == null ? "" : String.valueOf(defaultPage.businessCode));
        // current_page here is a fixed label picked by isOffLine, not a business code as in
        // trackBottomTabView.
        trackData.params.put("current_page", isOffLine ? "去线下" : "回线上");
        trackData.params.put("page_name", pageName);
        String pageTitle = isOffLine ? "bbar_offline" : "bbar_online";
        String elementContent = isOffLine ? "去门店" : "送到家";
        //大数据埋点
        BuryPointApi.onElementClick("", pageTitle, elementContent);
        send();
    }
}
