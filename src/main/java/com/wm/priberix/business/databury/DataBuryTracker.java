package com.wm.priberix.business.databury;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.BuryPointData;
import com.wm.priberix.pages.main.BasePage;

/**
 * The page events of the app's own pages for the bury-point system: the same page_enter and
 * page_view events BuryPointApi sends for the framework's pages, with this page's url, title,
 * referer, tab and store.
 */
public class DataBuryTracker {

    public static void reportPageEnter(String startTime, boolean backToMe, BasePage page) {
        pageData(BuryPointApi.EVENT_PAGE_ENTER, page)
                .put("start_time", startTime)
                .put("is_back", backToMe ? "1" : "0")
                .submit();
    }

    public static void reportPageStay(String startTime, String during, boolean backToMe, BasePage page) {
        pageData(BuryPointApi.EVENT_PAGE_VIEW, page)
                .put("start_time", startTime)
                .put("during", during)
                .put("is_back", backToMe ? "1" : "0")
                .submit();
    }

    private static BuryPointData pageData(String event, BasePage page) {
        return new BuryPointData(event)
                .put("page_url", page.getPageUrl())
                .put("page_title", page.getPageName())
                .put("ref", page.pageReferer)
                .put("page_tab_id", page.pageTabId)
                .put("page_tab_title", page.pageTabTitle)
                .put("belong_store_id", page.pageStoreId)
                .put("belong_vender_id", page.pageVenderId);
    }
}
