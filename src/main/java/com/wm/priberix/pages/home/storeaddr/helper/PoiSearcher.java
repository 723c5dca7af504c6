/*
 * Wraps the AMap location and POI search SDKs behind one lazily created singleton. Each locate or
 * search call builds its own client or PoiSearch object and reports once through the caller's
 * callback. locate stops and destroys its client after the first fix, and both searches share
 * search(), which maps the SDK result code and the POI list onto onResult or onError. A null
 * callback means the result is dropped silently.
 */
package com.wm.priberix.pages.home.storeaddr.helper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.priberix.address.util.MapUtils;
import com.wm.priberix.PriberixApplication;

import java.util.List;

/**
 * 定位与POI搜索：一次定位，定位点附近的POI，城市内关键字搜索（选址、地图选点、新建地址共用）。
 */
public class PoiSearcher {

    /**
     * 高德搜索成功返回码；成功但没有结果时也以此码回调onError
     */
    public static final int CODE_SUCCESS = 1000;

    /**
     * Both searches ask for one page of at most 20 POIs; no further pages are requested.
     */
    private static final int PAGE_SIZE = 20;

    public interface LocationCallback {
        void onLocated(AMapLocation aMapLocation);

        void onLocateError(String msg, int code);
    }

    public interface PoiSearchCallback {
        void onResult(List<PoiItem> poiItems);

        void onError(String msg, int code);
    }

    /**
     * The holder class is only initialised on the first getInstance call, which makes creation
     * lazy and thread-safe by the JVM's class initialisation rules.
     */
    private static class Holder {
        private static final PoiSearcher INSTANCE = new PoiSearcher();
    }

    private PoiSearcher() {
    }

    public static PoiSearcher getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 单次定位；needAddress为true时定位结果带城市编码等地址信息（随后要按城市搜索POI）。
     */
    public void locate(boolean needAddress, final LocationCallback callback) {
        // A new client for each call, so overlapping locate calls share no state.
        final AMapLocationClient client = new AMapLocationClient(PriberixApplication.getContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setNeedAddress(needAddress);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Stopping and destroying the client before calling back releases it even if the
                // callback throws or starts another locate.
                client.stopLocation();
                client.onDestroy();
                if (callback == null) {
                    return;
                }
                // Error code 0 counts as success; any other code is passed on with the SDK's error
                // text, and a null location becomes code -1.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    callback.onLocated(aMapLocation);
                } else if (aMapLocation != null) {
                    callback.onLocateError(aMapLocation.getErrorInfo(), aMapLocation.getErrorCode());
                } else {
                    callback.onLocateError("定位失败", -1);
                }
            }
        });
        client.startLocation();
    }

    /**
     * 坐标附近的POI（按距离排序）。
     */
    public void searchNearby(double latitude, double longitude, String city, PoiSearchCallback callback) {
        // An empty keyword with the address POI types, bounded by a circle of ADDRESS_POI_RADIUS
        // around the point, lists what is nearby; distance sort puts the nearest first.
        PoiSearch.Query query = new PoiSearch.Query("", MapUtils.ADDRESS_POI_TYPES, city);
        query.setPageSize(PAGE_SIZE);
        query.setDistanceSort(true);
        PoiSearch poiSearch = new PoiSearch(PriberixApplication.getContext(), query);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), MapUtils.ADDRESS_POI_RADIUS));
        search(poiSearch, callback);
    }

    /**
     * 城市内按关键字搜索POI。
     */
    public void searchKeyword(String keyword, String city, PoiSearchCallback callback) {
        // No type filter here, unlike searchNearby: the keyword alone selects the POIs.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        query.setPageSize(PAGE_SIZE);
        // Restricts the results to the given city.
        query.setCityLimit(true);
        search(new PoiSearch(PriberixApplication.getContext(), query), callback);
    }

    private void search(PoiSearch poiSearch, final PoiSearchCallback callback) {
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                if (callback == null) {
                    return;
                }
                // Any code other than CODE_SUCCESS is reported with the same network message and
                // the SDK's own code.
                if (rCode != CODE_SUCCESS) {
                    callback.onError("搜索失败，请检查网络", rCode);
                } else if (result == null || result.getPois() == null || result.getPois().isEmpty()) {
                    callback.onError("没有搜索结果", rCode);
                } else {
                    callback.onResult(result.getPois());
                }
            }
        });
        // searchPOIAsyn returns at once; the listener set above receives the result later.
        poiSearch.searchPOIAsyn();
    }
}
