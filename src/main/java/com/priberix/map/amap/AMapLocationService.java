/*
 * Singleton that wraps the AMap location client and POI search and turns their results into
 * GALocationResult and GAPoiItem objects for the app's listeners. init must run before
 * startLocation, searchPoi or onDestory, since they use the client and context it sets up.
 * startLocation queues a listener and starts the client; the first callback notifies every queued
 * listener, clears the queue and stops the client. searchPoi picks a keyword search or a search
 * bounded around a point, and both hand their answer to onPoiSearchedResult, which filters and
 * maps the items and can reorder them by type.
 */
package com.priberix.map.amap;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.priberix.map.common.bean.GALocationResult;
import com.priberix.map.common.bean.GAPoiItem;
import com.priberix.map.common.bean.GASearchPoiParam;
import com.priberix.map.common.listener.OnLocatedListener;
import com.priberix.map.common.listener.OnPoiSearchedListener;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 高德地图服务
 */
public class AMapLocationService {

    /**
     * 高德POI搜索成功返回码
     */
    public static final int CODE_AMAP_SUCCESS = 1000;

    /**
     * 定位失败错误码
     */
    private static final int LOCATION_EXCEPTION_CODE = 1000;

    /**
     * 定位失败错误信息
     */
    private static final String LOCATION_EXCEPTION_MESSAGE = "定位失败...";

    /**
     * 搜索参数为空错误码
     */
    private static final int SEARCH_EXCEPTION_CODE = 2000;

    /**
     * 搜索参数为空错误信息
     */
    private static final String SEARCH_EXCEPTION_MESSAGE = "搜索参数不能为空";

    /**
     * 未获取到推荐地址时返回的异常信息
     */
    private static final String SEARCH_EMPTY_MESSAGE = "未获取到附近推荐地址，请手动输入一个地址";

    /**
     * 定位或搜索异常时的提示
     */
    private static final String SEARCH_ERROR_MESSAGE = "定位失败，请检查网络和GPS是否打开...";

    /**
     * 上下文引用对象
     */
    private SoftReference<Context> mContextRef;

    /**
     * 高德定位客户端
     */
    private AMapLocationClient mLocationClient;

    /**
     * 定位监听器
     */
    private List<OnLocatedListener> mOnLocatedListeners = new ArrayList<>();

    /**
     * 单例持有对象
     */
    private static class AMapLocationServiceHolder {
        /**
         * Holder-class idiom: the instance is created on the first getInstance call, and JVM class
         * initialization makes that creation happen once.
         */
        private static AMapLocationService instance = new AMapLocationService();
    }

    private AMapLocationService() {
    }

    public static AMapLocationService getInstance() {
        return AMapLocationService.AMapLocationServiceHolder.instance;
    }

    public void init(Context context) {
        // The client here and every PoiSearch created later are built from the context this soft
        // reference holds.
        mContextRef = new SoftReference<>(context);
        mLocationClient = new AMapLocationClient(mContextRef.get());
        mLocationClient.setLocationOption(getDefaultOption());
        // Error code 0 counts as success and its coordinates and codes are copied; any other code
        // is passed on with AMap's own message; a null location reports code 1000. The client is
        // stopped after every callback, so although the options request a fix every 1000 ms, each
        // startLocation yields one delivery.
        mLocationClient.setLocationListener(aMapLocation -> {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    GALocationResult result = new GALocationResult();
                    result.longitude = aMapLocation.getLongitude();
                    result.latitude = aMapLocation.getLatitude();
                    result.cityCode = aMapLocation.getCityCode();
                    result.adCode = aMapLocation.getAdCode();
                    notifyLocationSuccess(result);
                } else {
                    notifyLocationError(aMapLocation.getErrorCode(), aMapLocation.getErrorInfo());
                }
            } else {
                notifyLocationError(LOCATION_EXCEPTION_CODE, LOCATION_EXCEPTION_MESSAGE);
            }
            mLocationClient.stopLocation();
        });
    }

    public void startLocation(OnLocatedListener onLocatedListener) {
        // The same listener is queued only once, so it is not notified twice; a call made while a
        // fix is pending restarts the client, and all queued listeners share the next result.
        if (!mOnLocatedListeners.contains(onLocatedListener)) {
            mOnLocatedListeners.add(onLocatedListener);
        }
        mLocationClient.startLocation();
    }

    /**
     * 搜索POI信息
     */
    public void searchPoi(GASearchPoiParam param, OnPoiSearchedListener onPoiSearchedListener) {
        // A null param reports code 2000 at once, but a search type other than 1 or 2 starts no
        // search and calls neither listener method.
        if (param == null) {
            onPoiSearchedListener.onError(SEARCH_EXCEPTION_CODE, SEARCH_EXCEPTION_MESSAGE);
        } else {
            if (param.getSearchType() == 1) {
                searchPoiByKeyword(param, onPoiSearchedListener);
            } else if (param.getSearchType() == 2) {
                searchPoiByLocation(param, onPoiSearchedListener);
            }
        }
    }

    public void onDestory() {
        mLocationClient.onDestroy();
    }

    /**
     * 根据关键字搜索详细地址信息
     */
    private void searchPoiByKeyword(GASearchPoiParam param, OnPoiSearchedListener listener) {
        // A sort rule of 0 asks for distance sorting and any other value turns it off; the result
        // is delivered asynchronously through onPoiSearchedResult.
        PoiSearch.Query query = new PoiSearch.Query(param.getKeywords(), param.getTypes(), param.getCityName());
        query.setDistanceSort(param.getSortRule() == 0);
        query.setExtensions("all");
        PoiSearch poiSearch = new PoiSearch(mContextRef.get(), query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                onPoiSearchedResult(poiResult, rCode, param, listener);
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        poiSearch.searchPOIAsyn();
    }

    /**
     * 根据经纬度搜索详细地址信息
     */
    private void searchPoiByLocation(GASearchPoiParam param, OnPoiSearchedListener listener) {
        // The keyword is empty, so results come from the circle of param's radius around its
        // latitude and longitude, 15 per page, and are limited to the city only when a city name
        // is given.
        PoiSearch.Query query = new PoiSearch.Query("", param.getTypes(), param.getCityName());
        query.setDistanceSort(param.getSortRule() == 0);
        query.setCityLimit(!TextUtils.isEmpty(param.getCityName()));
        query.setPageSize(15);
        query.setExtensions("all");
        PoiSearch poiSearch = new PoiSearch(mContextRef.get(), query);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(param.getLatitude(), param.getLongitude()), param.getRadius()));
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                onPoiSearchedResult(poiResult, rCode, param, listener);
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        poiSearch.searchPOIAsyn();
    }

    private AMapLocationClientOption getDefaultOption() {
        // High-accuracy continuous mode with a 1000 ms interval, a 3000 ms HTTP timeout and
        // address lookup; the listener set in init stops the client after its first result.
        AMapLocationClientOption option = new AMapLocationClientOption();
        //可选，设置定位模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //可选，设置是否gps优先
        option.setGpsFirst(false);

        //可选，设置网络请求超时时间
        option.setHttpTimeOut(3000);

        //可选，设置定位间隔
        option.setInterval(1000);
        //可选，设置是否返回逆地理地址信息
        option.setNeedAddress(true);

        //可选，设置是否单次定位
        option.setOnceLocation(false);

        //可选，设置是否等待wifi刷新
        option.setOnceLocationLatest(false);

        //可选，设置网络请求的协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);

        //可选，设置是否使用传感器
        option.setSensorEnable(false);

        //可选，设置是否开启wifi扫描
        option.setWifiScan(true);

        //可选，设置是否使用缓存定位
        option.setLocationCacheEnable(true);

        //可选，设置逆地理地址信息的语言
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return option;
    }

    /**
     * Listeners are called in the order they were added and then cleared, so each registration
     * hears exactly one outcome.
     */
    private void notifyLocationSuccess(GALocationResult result) {
        for (OnLocatedListener listener : mOnLocatedListeners) {
            listener.onLocated(result);
        }
        mOnLocatedListeners.clear();
    }

    /**
     * Clearing mirrors the success path, so a failed fix also drops every queued listener.
     */
    private void notifyLocationError(int errorCode, String errorMessage) {
        for (OnLocatedListener listener : mOnLocatedListeners) {
            listener.onError(errorCode, errorMessage);
        }
        mOnLocatedListeners.clear();
    }

    /**
     * 处理POI搜索结果
     */
    private void onPoiSearchedResult(PoiResult result, int errorCode, GASearchPoiParam param, OnPoiSearchedListener onPoiSearchedListener) {
        // Only code 1000 counts as success; any other code reaches the listener with the network
        // and GPS hint.
        if (errorCode == CODE_AMAP_SUCCESS) {
            if (result != null && result.getPois() != null && !result.getPois().isEmpty()) {
                List<GAPoiItem> list = new ArrayList<>();
                for (PoiItem poiItem : result.getPois()) {
                    // Items with latitude or longitude at or below 0, or with an empty adCode or
                    // poiId, are skipped; an item at latitude 0 is dropped even though the search
                    // returned it.
                    if (poiItem.getLatLonPoint().getLatitude() <= 0 || poiItem.getLatLonPoint().getLongitude() <= 0
                            || TextUtils.isEmpty(poiItem.getAdCode()) || TextUtils.isEmpty(poiItem.getPoiId())) {
                        continue;
                    }
                    GAPoiItem gaPoiItem = new GAPoiItem();
                    gaPoiItem.poiId = poiItem.getPoiId();
                    gaPoiItem.title = poiItem.getTitle();
                    gaPoiItem.cityCode = poiItem.getCityCode();
                    gaPoiItem.adCode = poiItem.getAdCode();
                    gaPoiItem.longitude = poiItem.getLatLonPoint().getLongitude();
                    gaPoiItem.latitude = poiItem.getLatLonPoint().getLatitude();
                    gaPoiItem.provinceName = poiItem.getProvinceName();
                    gaPoiItem.cityName = poiItem.getCityName();
                    gaPoiItem.districtName = poiItem.getAdName();
                    gaPoiItem.snippet = poiItem.getSnippet();
                    gaPoiItem.poiTypeDesc = poiItem.getTypeDes();
                    list.add(gaPoiItem);
                }
                // When every item was filtered out, the listener gets onError, carrying success
                // code 1000, instead of an empty list.
                if (list.isEmpty()) {
                    onPoiSearchedListener.onError(errorCode, SEARCH_EMPTY_MESSAGE);
                    return;
                }
                // Reordering applies only when type sorting is requested and a types string is
                // present; otherwise the AMap order is kept.
                if (param.isUseTypeSort() && !TextUtils.isEmpty(param.getTypes())) {
                    list = sortPoiItems(param.getTypes(), list);
                    onPoiSearchedListener.onPoiSearched(list);
                } else {
                    onPoiSearchedListener.onPoiSearched(list);
                }
            } else {
                onPoiSearchedListener.onError(errorCode, SEARCH_EMPTY_MESSAGE);
            }
        } else {
            onPoiSearchedListener.onError(errorCode, SEARCH_ERROR_MESSAGE);
        }
    }

    private List<GAPoiItem> sortPoiItems(String types, List<GAPoiItem> datas) {
        // types is split on '|', and each item takes the index of the first part its type
        // description contains: with types "A|B", a description holding only "B" gets index 1. An
        // empty description gets 10000. A description matching no part leaves poiTypeIndex
        // unchanged. The list is then sorted in place by GAPoiItem's own ordering and returned.
        String[] sortedTypes = types.split("\\|");
        for (GAPoiItem poiItem : datas) {
            String typeTitle = poiItem.poiTypeDesc;
            if (!TextUtils.isEmpty(typeTitle)) {
                for (int i = 0; i < sortedTypes.length; i++) {
                    if (typeTitle.contains(sortedTypes[i])) {
                        poiItem.poiTypeIndex = i;
                        break;
                    }
                }
            } else {
                poiItem.poiTypeIndex = 10000;
            }
        }
        Collections.sort(datas);
        return datas;
    }
}
