/* Stand-in for the AMap (Gaode) map, location and search SDK (com.amap.api), which no registry serves: no map tiles are drawn
   and no search reaches a server; the map keeps the state it is given, POI searches run over a small file of places
   (places.json beside PoiSearch), other searches answer with a failure code, locating hands on to the device (the platform
   LocationManager's last known fix, without the SDK's address lookup) and fails when it has none, so the callers take their
   own fallback paths. */
package com.amap.api.services.district;

import android.content.Context;

import com.amap.api.services.SearchAnswer;
import com.amap.api.services.core.AMapException;

import java.util.ArrayList;

public class DistrictSearch {
    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    private DistrictSearchQuery mQuery;
    private OnDistrictSearchListener mListener;

    public DistrictSearch(Context context) {
    }

    public void setQuery(DistrictSearchQuery query) { mQuery = query; }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) { mListener = listener; }

    /** No server is reached: the answer carries the network failure and no district. */
    public void searchDistrictAnsy() {
        final DistrictSearchQuery query = mQuery;
        SearchAnswer.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onDistrictSearched(new DistrictResult(query, new ArrayList<DistrictItem>(),
                            new AMapException(AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION, "no search service")));
                }
            }
        });
    }
}
