package com.wm.priberix.business.http.param.home;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for a page (curPage) of a theme's wares in a store, naming the page it is shown on.
 */
public class ThemeRecommendPageParam extends ApiParam {
    public String pageName;
    public String pageType;
    public int storeId;
    public String themeId;
    public int curPage;

    public ThemeRecommendPageParam(String pageName, String pageType, int storeId, String themeId) {
        this.pageName = pageName;
        this.pageType = pageType;
        this.storeId = storeId;
        this.themeId = themeId;
    }
}
