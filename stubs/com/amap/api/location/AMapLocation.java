/* Stand-in for the AMap (Gaode) map, location and search SDK (com.amap.api), which no registry serves: no map tiles are drawn
   and no search reaches a server; the map keeps the state it is given, POI searches run over a small file of places
   (places.json beside PoiSearch), other searches answer with a failure code, locating hands on to the device (the platform
   LocationManager's last known fix, without the SDK's address lookup) and fails when it has none, so the callers take their
   own fallback paths. */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
    /** The error code of a failed fix: no location service is reachable here. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 4;

    private final AMapLocException mException;
    private String mCountry = "";
    private String mProvince = "";
    private String mCity = "";
    private String mCityCode = "";
    private String mDistrict = "";
    private String mAdCode = "";
    private String mStreet = "";
    private String mRoad = "";
    private String mAddress = "";
    private String mPoiName = "";

    /** A fix of the device (no address lookup: the address fields stay empty). */
    AMapLocation(Location fix) {
        super(fix);
        mException = new AMapLocException(0, "");
    }

    AMapLocation(String provider, int errorCode, String errorInfo) {
        super(provider);
        mException = new AMapLocException(errorCode, errorInfo);
    }

    static AMapLocation failure() {
        return new AMapLocation("lbs", ERROR_CODE_FAILURE_LOCATION, "location unavailable");
    }

    public AMapLocException getAMapException() { return mException; }

    public int getErrorCode() { return mException.getErrorCode(); }

    public String getErrorInfo() { return mException.getErrorMessage(); }

    public String getCountry() { return mCountry; }

    public String getProvince() { return mProvince; }

    public String getCity() { return mCity; }

    public String getCityCode() { return mCityCode; }

    public String getDistrict() { return mDistrict; }

    public String getAdCode() { return mAdCode; }

    public String getStreet() { return mStreet; }

    public String getRoad() { return mRoad; }

    public String getAddress() { return mAddress; }

    public String getPoiName() { return mPoiName; }
}
