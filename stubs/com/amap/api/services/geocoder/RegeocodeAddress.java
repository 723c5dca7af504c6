/* Stand-in for the AMap (Gaode) map, location and search SDK (com.amap.api), which no registry serves: no map tiles are drawn
   and no search reaches a server; the map keeps the state it is given, POI searches run over a small file of places
   (places.json beside PoiSearch), other searches answer with a failure code, locating hands on to the device (the platform
   LocationManager's last known fix, without the SDK's address lookup) and fails when it has none, so the callers take their
   own fallback paths. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    private String mFormatAddress = "";
    private String mProvince = "";
    private String mCity = "";
    private String mCityCode = "";
    private String mDistrict = "";
    private String mAdCode = "";
    private String mTownship = "";
    private String mNeighborhood = "";
    private String mBuilding = "";
    private StreetNumber mStreetNumber = new StreetNumber("", "");
    private List<PoiItem> mPois = new ArrayList<>();

    public String getFormatAddress() { return mFormatAddress; }

    public String getProvince() { return mProvince; }

    public String getCity() { return mCity; }

    public String getCityCode() { return mCityCode; }

    public String getDistrict() { return mDistrict; }

    public String getAdCode() { return mAdCode; }

    public String getTownship() { return mTownship; }

    public String getNeighborhood() { return mNeighborhood; }

    public String getBuilding() { return mBuilding; }

    public StreetNumber getStreetNumber() { return mStreetNumber; }

    public List<PoiItem> getPois() { return mPois; }
}
