/* Stand-in for the AMap (Gaode) map, location and search SDK (com.amap.api), which no registry serves: no map tiles are drawn
   and no search reaches a server; the map keeps the state it is given, POI searches run over a small file of places
   (places.json beside PoiSearch), other searches answer with a failure code, locating hands on to the device (the platform
   LocationManager's last known fix, without the SDK's address lookup) and fails when it has none, so the callers take their
   own fallback paths. */
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    public enum AMapLocationProtocol { HTTP, HTTPS }

    public enum GeoLanguage { DEFAULT, ZH, EN }

    private static AMapLocationProtocol sProtocol = AMapLocationProtocol.HTTP;

    private AMapLocationMode mLocationMode = AMapLocationMode.Hight_Accuracy;
    private boolean mOnceLocation;
    private long mInterval = 2000;

    public static void setLocationProtocol(AMapLocationProtocol protocol) { sProtocol = protocol; }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { mLocationMode = mode; return this; }

    public AMapLocationClientOption setOnceLocation(boolean once) { mOnceLocation = once; return this; }

    public AMapLocationClientOption setOnceLocationLatest(boolean latest) { return this; }

    public AMapLocationClientOption setInterval(long interval) { mInterval = interval; return this; }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) { return this; }

    public AMapLocationClientOption setHttpTimeOut(long timeout) { return this; }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) { return this; }

    public AMapLocationClientOption setSensorEnable(boolean enable) { return this; }

    public AMapLocationClientOption setWifiScan(boolean scan) { return this; }

    public AMapLocationClientOption setLocationCacheEnable(boolean enable) { return this; }

    public AMapLocationClientOption setGeoLanguage(GeoLanguage language) { return this; }
}
