package com.wm.priberix.business.statistics.advert;

import com.priberix.framework.databury.BuryPointApi;
import com.wm.priberix.pages.main.BasePage;

/**
 * Reports the exposure and the clicks of an advert shown on a page: the page's name, the advert's
 * position code and its name.
 */
public class AdvertTracker {

    private final BasePage page;

    public AdvertTracker(BasePage page) {
        this.page = page;
    }

    public void trackExposure(String code, String name) {
        BuryPointApi.onElementImpression(page.getPageName(), code, name);
    }

    public void trackClick(String code, String name) {
        BuryPointApi.onElementClick(page.getPageName(), code, name);
    }
}
