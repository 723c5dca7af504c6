package com.wm.priberix.views;

import com.amap.api.services.core.PoiItem;
import com.wm.priberix.pages.home.storeaddr.helper.PoiSearcher;

import java.util.List;

/**
 * The places around the home navigation bar's fix: the nearest one is the delivery address, whose
 * default store the bar then asks for.
 */
class SearchPoiCallback implements PoiSearcher.PoiSearchCallback {

    private final HomePageNavigationBar bar;

    SearchPoiCallback(HomePageNavigationBar bar) {
        this.bar = bar;
    }

    @Override
    public void onResult(List<PoiItem> poiItems) {
        bar.getDefaultStore(poiItems.get(0));
    }

    @Override
    public void onError(String msg, int code) {
    }
}
