package com.wm.priberix.pages.home.storeaddr.location;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.priberix.address.util.MapUtils;
import com.wm.priberix.pages.home.storeaddr.helper.PoiSearcher;

/**
 * The home navigation bar's locating: one device fix (through PoiSearcher), and the places named
 * by keywords around a point (all places there when the keywords are empty), nearest first.
 */
public class StoreAddrLocator {

    private static final int PAGE_SIZE = 20;

    private static StoreAddrLocator instance;

    private final Context context;

    private StoreAddrLocator(Context context) {
        this.context = context;
    }

    public static synchronized StoreAddrLocator getInstance(Context context) {
        if (instance == null) {
            instance = new StoreAddrLocator(context.getApplicationContext());
        }
        return instance;
    }

    public void startLocation(PoiSearcher.LocationCallback callback) {
        PoiSearcher.getInstance().locate(true, callback);
    }

    public void searchPoi(double latitude, double longitude, String keywords, final PoiSearcher.PoiSearchCallback callback) {
        PoiSearch.Query query = new PoiSearch.Query(keywords == null ? "" : keywords, MapUtils.ADDRESS_POI_TYPES, "");
        query.setPageSize(PAGE_SIZE);
        query.setDistanceSort(true);
        PoiSearch poiSearch = new PoiSearch(context, query);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), MapUtils.ADDRESS_POI_RADIUS));
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                if (rCode != PoiSearcher.CODE_SUCCESS) {
                    callback.onError("搜索失败，请检查网络", rCode);
                } else if (result == null || result.getPois() == null || result.getPois().isEmpty()) {
                    callback.onError("没有搜索结果", rCode);
                } else {
                    callback.onResult(result.getPois());
                }
            }
        });
        poiSearch.searchPOIAsyn();
    }
}
