/* Stand-in for the AMap (Gaode) map, location and search SDK (com.amap.api), which no registry serves: no map tiles are drawn
   and no search reaches a server; the map keeps the state it is given, POI searches run over a small file of places
   (places.json beside PoiSearch), other searches answer with a failure code, locating hands on to the device (the platform
   LocationManager's last known fix, without the SDK's address lookup) and fails when it has none, so the callers take their
   own fallback paths. */
package com.amap.api.services.core;

public class PoiItem {
    private final String mPoiId;
    private final LatLonPoint mPoint;
    private final String mTitle;
    private final String mSnippet;
    private String mAdCode = "";
    private String mAdName = "";
    private String mCityCode = "";
    private String mCityName = "";
    private String mProvinceCode = "";
    private String mProvinceName = "";
    private String mTypeDes = "";
    private String mTel = "";
    private String mPostcode = "";
    private String mEmail = "";
    private String mWebsite = "";
    private String mDirection = "";
    private int mDistance = -1;

    public PoiItem(String poiId, LatLonPoint point, String title, String snippet) {
        mPoiId = poiId;
        mPoint = point;
        mTitle = title;
        mSnippet = snippet;
    }

    public String getPoiId() { return mPoiId; }

    public LatLonPoint getLatLonPoint() { return mPoint; }

    public String getTitle() { return mTitle; }

    public String getSnippet() { return mSnippet; }

    public String getAdCode() { return mAdCode; }

    public String getAdName() { return mAdName; }

    public String getCityCode() { return mCityCode; }

    public String getCityName() { return mCityName; }

    public String getProvinceCode() { return mProvinceCode; }

    public String getProvinceName() { return mProvinceName; }

    public String getTypeDes() { return mTypeDes; }

    public String getTel() { return mTel; }

    public String getPostcode() { return mPostcode; }

    public String getEmail() { return mEmail; }

    public String getWebsite() { return mWebsite; }

    public String getDirection() { return mDirection; }

    public int getDistance() { return mDistance; }

    public void setDistance(int distance) { mDistance = distance; }

    public void setAdCode(String adCode) { mAdCode = adCode; }

    public void setAdName(String adName) { mAdName = adName; }

    public void setCityCode(String cityCode) { mCityCode = cityCode; }

    public void setCityName(String cityName) { mCityName = cityName; }

    public void setProvinceName(String provinceName) { mProvinceName = provinceName; }

    public void setTypeDes(String typeDes) { mTypeDes = typeDes; }

    public LatLonPoint getEnter() { return null; }

    public LatLonPoint getExit() { return null; }

    @Override
    public String toString() {
        return mTitle;
    }
}
