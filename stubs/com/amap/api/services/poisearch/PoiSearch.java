/* Stand-in for the AMap (Gaode) map, location and search SDK (com.amap.api), which no registry serves: no map tiles are drawn,
   no position is fixed and no search reaches a server; the map keeps the state it is given, locating and searching answer with
   a failure code, so the callers take their own fallback paths. */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.SearchAnswer;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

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

        public Query(String query, String category) {
            this(query, category, null);
        }

        public Query(String query, String category, String city) {
            mQueryString = query;
            mCategory = category;
            mCity = city;
        }

        public void setPageSize(int size) { mPageSize = size; }

        public void setCityLimit(boolean limit) { mCityLimit = limit; }

        public void setDistanceSort(boolean sort) { mDistanceSort = sort; }

        public void setExtensions(String extensions) { mExtensions = extensions; }
    }

    public static class SearchBound {
        private final LatLonPoint mCenter;
        private final int mRadius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            mCenter = center;
            mRadius = radiusInMeters;
        }
    }

    private Query mQuery;
    private SearchBound mBound;
    private OnPoiSearchListener mListener;

    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setBound(SearchBound bound) { mBound = bound; }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) { mListener = listener; }

    /** No server is reached: the answer is an empty result with the network failure code. */
    public void searchPOIAsyn() {
        final Query query = mQuery;
        SearchAnswer.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPoiSearched(new PoiResult(query, new ArrayList<PoiItem>()), AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION);
                }
            }
        });
    }
}
