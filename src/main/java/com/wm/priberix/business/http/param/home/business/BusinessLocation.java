/*
 * Holds a delivery location made of a region code plus boxed latitude and longitude. It can be
 * filled from saved location prefs, a map POI, explicit values or the current address. Every
 * constructor ends with verifyLocationCorrect, so a zero coordinate never survives construction,
 * and null marks an unknown coordinate.
 */
package com.wm.priberix.business.http.param.home.business;

import com.priberix.address.preference.Addr;
import com.priberix.android.INoConfuse;
import com.priberix.map.common.bean.GAPoiItem;
import com.wm.priberix.business.cache.PriberixPrefs;

public class BusinessLocation implements INoConfuse {
    public String regionCode; // 行政区划编码，需要在一级页面获取
    public Double latitude;   // 纬度，需要在一级页面获取
    public Double longitude;  // 经度，需要在一级页面获取

    //用下面的方法确保总是传正确定位信息
    public BusinessLocation(boolean isRefreshLocation) {
        // When this is false, all three fields stay null and the check below has nothing to clear.
        if (isRefreshLocation) {
            latitude = Double.valueOf(PriberixPrefs.getLocationLatitude());
            longitude = Double.valueOf(PriberixPrefs.getLocationLongitude());
            regionCode = PriberixPrefs.getLocationAdcode();
        }
        verifyLocationCorrect();
    }

    /**
     * poiItem must be non-null, because its fields are read directly.
     */
    public BusinessLocation(GAPoiItem poiItem) {
        this.latitude = poiItem.latitude;
        this.longitude = poiItem.longitude;
        this.regionCode = poiItem.adCode;

        verifyLocationCorrect();
    }

    /**
     * The primitive arguments are boxed, so the coordinates start non-null. Passing 0.0 for either
     * one clears both.
     */
    public BusinessLocation(double tempLatitude, double tempLongitude, String tempRegionCode) {
        latitude = tempLatitude;
        longitude = tempLongitude;
        regionCode = tempRegionCode;

        verifyLocationCorrect();
    }

    /**
     * Reads the current address. With no address set, all three fields stay null.
     */
    public BusinessLocation() {
        if (Addr.getInstance().mAddr != null) {
            this.latitude = Addr.getInstance().mAddr.latitude;
            this.longitude = Addr.getInstance().mAddr.longitude;
            this.regionCode = Addr.getInstance().mAddr.adcode;
        }

        verifyLocationCorrect();
    }

    /**
     * Clears both coordinates when either one equals exactly 0, and keeps regionCode. For example,
     * latitude 0.0 with longitude 116.4 becomes null and null. The null checks avoid unboxing a
     * null Double.
     */
    private void verifyLocationCorrect() {
        if ((latitude != null && latitude == 0) || (longitude != null && longitude == 0)) {
            //a zero coordinate is not a valid location, clear both
            this.latitude = null;
            this.longitude = null;
        }
    }
}
