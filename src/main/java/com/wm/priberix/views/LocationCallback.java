package com.wm.priberix.views;

import com.amap.api.location.AMapLocation;
import com.wm.priberix.pages.home.storeaddr.helper.PoiSearcher;

/**
 * A fix for the home navigation bar: with type 1 (confirm address) the bar compares it with the
 * delivery address; with type 2 (search POI) the places around it are searched for a delivery
 * address. A failed fix leaves the bar as it is.
 */
class LocationCallback implements PoiSearcher.LocationCallback {

    private static final int LOCATION_TYPE_CONFIRM_ADDRESS = 1;

    private final HomePageNavigationBar bar;
    private final int locationType;

    LocationCallback(HomePageNavigationBar bar, int locationType) {
        this.bar = bar;
        this.locationType = locationType;
    }

    @Override
    public void onLocated(AMapLocation location) {
        if (locationType == LOCATION_TYPE_CONFIRM_ADDRESS) {
            bar.validateAddress(location.getLatitude(), location.getLongitude());
        } else {
            bar.searchPoi(location.getLatitude(), location.getLongitude(), "");
        }
    }

    @Override
    public void onLocateError(String msg, int code) {
    }
}
