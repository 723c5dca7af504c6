/*
 * Gets the device location through the AMap SDK, turns it into an address and a street, and
 * reports both to one registered OnLocListener. start registers this singleton for location
 * updates and installs the reverse-geocode listener. Each fix arrives in
 * onLocationChanged(AMapLocation), which stores the coordinates and builds the address. When the
 * fix has no street, a GeocodeSearch request runs asynchronously, and the result is reported from
 * the geocode callback instead. stop unregisters and destroys the location proxy, so a later start
 * creates a new one.
 */
package com.wm.priberix.util;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.wm.priberix.base.MyApplication;

/**
 * 定位工具
 */
public class LocUtil implements AMapLocationListener {

    /**
     * Created on the first getInstance call and reused after that. All callers share its fields
     * and its single listener.
     */
    private static LocUtil locHelper = null;
    private double latitude, longitude;
    /**
     * Public, and overwritten by every successful fix and every reverse-geocode result.
     */
    public String address, street;
    /**
     * First holds the fix's raw address, then is replaced by the geocoded formatted address when
     * one arrives.
     */
    public String addressLoc = "";

    private static final long TIME_RATE = -1;

    public static final String TAG = "LocUtil";
    private LocationManagerProxy mLocationManagerProxy;
    private GeocodeSearch geocoderSearch;
    private Context context;

    private AMapLocation mAMapLocation;

    public interface OnLocListener {
        /**
         * 定位成功
         *
         * @param longitude 经度
         * @param latitude  纬度
         * @param addr      地址
         * @param street    街道小区
         */
        void onResult(double longitude, double latitude, String addr, String street, AMapLocation amapLocation);

        /**
         * 定位失败
         */
        void onError(int code, String msg);
    }

    /**
     * Holds one listener at a time: setOnLocListener replaces the previous one, and while it is
     * null, results and errors are dropped.
     */
    private OnLocListener mOnLocListener;

    private LocUtil() {
    }

    public static LocUtil getInstance() {
        if (locHelper == null) {
            locHelper = new LocUtil();
        }
        return locHelper;
    }

    public void setOnLocListener(OnLocListener l) {
        this.mOnLocListener = l;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getAddress() {
        return StringUtil.isEmpty(address) ? "" : address;
    }
    public AMapLocation getAMapLocation(){
        return mAMapLocation;
    }

    /**
     * A null context returns before anything starts. The context is kept so onLocationChanged can
     * reach MyApplication.
     */
    public void start(Context ctx) {
        if (ctx == null) {
            return;
        }

        context = ctx;
        // The GeocodeSearch object is created once and reused. Its listener is set again on each
        // start, replacing the earlier one.
        if (geocoderSearch == null) {
            geocoderSearch = new GeocodeSearch(ctx);
        }

        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Any code other than 0 is reported through onError.
                if (rCode == 0) {
                    // A successful code can still carry no usable address; that case is reported
                    // through onError, using the stored fix's exception.
                    if (result != null && result.getRegeocodeAddress() != null
                            && result.getRegeocodeAddress().getFormatAddress() != null) {

                        RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();//逆地址编码结果。返回逆地址编码结果
                        String adcode = regeocodeAddress.getAdCode();//行政区划。
                        String building = regeocodeAddress.getBuilding();//获取兴趣点所处建筑物的名称。
                        String city = regeocodeAddress.getCity();//获取地址所属城市名称。
                        String cityCode = regeocodeAddress.getCityCode();//获取城市编码。
                        String district = regeocodeAddress.getDistrict();
                        String formatAddress = regeocodeAddress.getFormatAddress();
                        String neighborhood = regeocodeAddress.getNeighborhood();//获取兴趣点所处小区名称
                        String province = regeocodeAddress.getProvince();//获取地址所在的省份名称
                        String township = regeocodeAddress.getTownship();//地址所属的乡镇

                        DMLog.d(TAG, "adcode:" + adcode);
                        DMLog.d(TAG, "building:" + building);
                        DMLog.d(TAG, "city:" + city);
                        DMLog.d(TAG, "cityCode:" + cityCode);
                        DMLog.d(TAG, "district:" + district);
                        DMLog.d(TAG, "formatAddress:" + formatAddress);
                        DMLog.d(TAG, "neighborhood:" + neighborhood);
                        DMLog.d(TAG, "province:" + province);
                        DMLog.d(TAG, "township:" + township);

                        // Street is what remains after province, city and district names are cut
                        // out of the formatted address. For example, "ProvCityDistRoad 1" with
                        // those three names gives "Road 1".
                        if (!StringUtil.isEmpty(formatAddress)) {
                            addressLoc = formatAddress;
                            address = formatAddress;
                            if (formatAddress.contains(province)) {
                                formatAddress = formatAddress.replace(province, "");
                            }
                            if (formatAddress.contains(city)) {
                                formatAddress = formatAddress.replace(city, "");
                            }
                            if (formatAddress.contains(district)) {
                                formatAddress = formatAddress.replace(district, "");
                            }
                            street = formatAddress;

                            DMLog.d(TAG, " final--------street:" + street);

                            if (mOnLocListener != null) {
                                mOnLocListener.onResult(longitude, latitude, address, street, mAMapLocation);
                            }
                        } else {
                            if (mOnLocListener != null) {
                                // mAMapLocation is assigned in onLocationChanged before any
                                // reverse-geocode request is sent. The error code and message
                                // therefore come from that stored fix, not from the geocode
                                // search.
                                mOnLocListener.onError(mAMapLocation.getAMapException().getErrorCode(), mAMapLocation.getAMapException().getErrorMessage());
                            }
                        }
                    } else {
                        if (mOnLocListener != null) {
                            mOnLocListener.onError(mAMapLocation.getAMapException().getErrorCode(), mAMapLocation.getAMapException().getErrorMessage());
                        }
                    }
                } else if (mOnLocListener != null) {
                    mOnLocListener.onError(rCode, "regeocode failed");
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }

        });

        // The proxy is created, and GPS enabled, once per start/stop cycle; repeated start calls
        // reuse it.
        if (mLocationManagerProxy == null) {
            mLocationManagerProxy = LocationManagerProxy.getInstance(ctx);
            mLocationManagerProxy.setGpsEnable(true);
        }
        // Registers this object for network-provider fixes, with TIME_RATE as the minimum time and
        // 500000f as the minimum distance.
        mLocationManagerProxy.requestLocationData(
                LocationProviderProxy.AMapNetwork, TIME_RATE, 500000f, this);
    }

    public void stop() {
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(this);
            mLocationManagerProxy.destroy();
        }
        // Clearing the proxy makes the next start build and configure a fresh one. geocoderSearch,
        // the context and the listener are kept.
        mLocationManagerProxy = null;
    }

    /**
     * Only the AMapLocation overload further down acts on fixes; this overload and the status
     * callbacks do nothing.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null fix is ignored and the listener is not called.
        if (amapLocation != null) {
            // Error code 0 marks a usable fix; any other code goes straight to onError with the
            // SDK's code and message.
            if (amapLocation.getAMapException().getErrorCode() == 0) {
            	mAMapLocation=amapLocation;
                // 定位成功回调信息，设置相关消息
                latitude = mAMapLocation.getLatitude();
                longitude = mAMapLocation.getLongitude();
                addressLoc = mAMapLocation.getAddress();
                // context is set in start before updates are requested, so this branch runs for
                // fixes delivered after start.
                if (context != null) {
                    ((MyApplication) context.getApplicationContext()).
                            mTempCity.cityCode = amapLocation.getCityCode();
                }
                DMLog.d(TAG, "s:" + amapLocation.getProvince() + " si:" + amapLocation.getCity());
                // Address is built from the parts. With province and city both empty, it is
                // district + street. With an empty province, or a province equal to the city (e.g.
                // both "CityX"), it is city + district + street, so the name is not repeated.
                // Otherwise it is province + city + district + street.
                if (StringUtil.isEmpty(amapLocation.getProvince()) && StringUtil.isEmpty(amapLocation.getCity())) {
                    address = amapLocation.getDistrict() + amapLocation.getStreet();
                } else if (StringUtil.isEmpty(amapLocation.getProvince()) || amapLocation.getProvince().equals(amapLocation.getCity())) {
                    address = amapLocation.getCity() + amapLocation.getDistrict() + amapLocation.getStreet();
                } else {
                    address = amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict() + amapLocation.getStreet();
                }

                street = amapLocation.getStreet();

                // An empty street sends an asynchronous reverse-geocode query with radius 50. The
                // listener is then called from onRegeocodeSearched rather than here.
                if (StringUtil.isEmpty(street)) {
                    LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
                    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 50,
                            GeocodeSearch.AMAP);
                    // 异步逆地理编码请求
                    geocoderSearch.getFromLocationAsyn(query);
                } else if (mOnLocListener != null) {
                    /**提供商名称*/
                    String provider = amapLocation.getProvider();
                    /**位置精度*/
                    float accuracy = amapLocation.getAccuracy();
                    /**定位速度*/
                    float speed = amapLocation.getSpeed();
                    /**定位方向*/
                    float bearing = amapLocation.getBearing();

                    /**省名称*/
                    String province = amapLocation.getProvince();
                    /**城市名称*/
                    String city = amapLocation.getCity();
                    /**城市编码*/
                    String cityCode = amapLocation.getCityCode();
                    /**区（县）名称*/
                    String district = amapLocation.getDistrict();
                    /**区域编码*/
                    String adCode = amapLocation.getAdCode();

                    // desc stays "" when the fix has no extras. If the extras lack the "desc" key,
                    // Bundle.getString returns null.
                    String desc = "";
                    Bundle locBundle = amapLocation.getExtras();
                    if (locBundle != null) {
                        desc = locBundle.getString("desc");
                    }

                    DMLog.e(TAG, "提供商:" + provider);
                    DMLog.e(TAG, "精度:" + accuracy);
                    DMLog.e(TAG, "定位速度:" + speed);
                    DMLog.e(TAG, "定位方向:" + bearing);
                    DMLog.e(TAG, "省名称:" + province);
                    DMLog.e(TAG, "城市名称:" + city);
                    DMLog.e(TAG, "城市编码:" + cityCode);
                    DMLog.e(TAG, "区（县）名称:" + district);
                    DMLog.e(TAG, "区域编码:" + adCode);
                    DMLog.e(TAG, "街道和门牌信息:" + street);
                    DMLog.e(TAG, "描述信息:" + desc);
                    DMLog.e(TAG, "详细地址:" + address);

                    // The listener receives the address and street just built, plus the raw fix.
                    mOnLocListener.onResult(longitude, latitude, address, street, amapLocation);
                }
            } else if (mOnLocListener != null) {
                // Failed fixes pass the SDK's own error code and message straight to the listener.
                mOnLocListener.onError(amapLocation.getAMapException().getErrorCode(), amapLocation.getAMapException().getErrorMessage());
            }
        }
    }

    class LocAddr {
        String province, city, cityCode, district, adcode, formatAddress;
    }
}
