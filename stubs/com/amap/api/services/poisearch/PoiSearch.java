/* Stand-in for the AMap (Gaode) map, location and search SDK (com.amap.api), which no registry serves: no map tiles are drawn
   and no search reaches a server; the map keeps the state it is given, POI searches run over a small file of places
   (places.json beside PoiSearch), other searches answer with a failure code, locating hands on to the device (the platform
   LocationManager's last known fix, without the SDK's address lookup) and fails when it has none, so the callers take their
   own fallback paths. */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.SearchAnswer;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        /** The new SDK's callback for one item. */
        default void onPoiItemSearched(PoiItem item, int rCode) {
        }

        /** The old SDK's callback for one item. */
        default void onPoiItemDetailSearched(PoiItemDetail item, int rCode) {
        }
    }

    public static class Query {
        private final String mQueryString;
        private final String mCategory;
        private final String mCity;
        private int mPageSize = 20;
        private boolean mCityLimit;
        private boolean mDistanceSort = true;
        private String mExtensions = "base";

        public Query(String query, String category, String city) {
            mQueryString = query;
            mCategory = category;
            mCity = city;
        }

        public void setPageSize(int size) { mPageSize = size; }

        public void setCityLimit(boolean limit) { mCityLimit = limit; }

        public void setDistanceSort(boolean sort) { mDistanceSort = sort; }

        public void setExtensions(String extensions) { mExtensions = extensions; }

        String keyword() { return mQueryString == null ? "" : mQueryString; }

        String category() { return mCategory == null ? "" : mCategory; }

        String city() { return mCity == null ? "" : mCity; }

        boolean cityLimit() { return mCityLimit; }

        boolean distanceSort() { return mDistanceSort; }

        int pageSize() { return mPageSize; }
    }

    public static class SearchBound {
        private final LatLonPoint mCenter;
        private final int mRadius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            mCenter = center;
            mRadius = radiusInMeters;
        }

        LatLonPoint center() { return mCenter; }

        int radius() { return mRadius; }
    }

    private Query mQuery;
    private SearchBound mBound;
    private OnPoiSearchListener mListener;

    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setBound(SearchBound bound) { mBound = bound; }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) { mListener = listener; }

    /** Searches the places file (Places); answers on the main thread, with the success code. */
    public void searchPOIAsyn() {
        final Query query = mQuery;
        final SearchBound bound = mBound;
        SearchAnswer.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPoiSearched(new PoiResult(query, Places.search(query, bound)), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
