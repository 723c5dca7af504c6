/* Stand-in for the AMap (Gaode) map, location and search SDK (com.amap.api), which no registry serves: no map tiles are drawn
   and no search reaches a server; the map keeps the state it is given, POI searches run over a small file of places
   (places.json beside PoiSearch), other searches answer with a failure code, locating hands on to the device (the platform
   LocationManager's last known fix, without the SDK's address lookup) and fails when it has none, so the callers take their
   own fallback paths. */
package com.amap.api.services.district;

import com.amap.api.services.core.LatLonPoint;

public class DistrictItem {
    private final String mName;
    private final String mAdcode;
    private final String mCitycode;
    private final String mLevel;
    private final LatLonPoint mCenter;

    public DistrictItem(String name, String adcode, String citycode, String level, LatLonPoint center) {
        mName = name;
        mAdcode = adcode;
        mCitycode = citycode;
        mLevel = level;
        mCenter = center;
    }

    public String getName() { return mName; }

    public String getAdcode() { return mAdcode; }

    public String getCitycode() { return mCitycode; }

    public String getLevel() { return mLevel; }

    public LatLonPoint getCenter() { return mCenter; }
}
