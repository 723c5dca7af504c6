/* Stand-in for the AMap (Gaode) map, location and search SDK (com.amap.api), which no registry serves: no map tiles are drawn
   and no search reaches a server; the map keeps the state it is given, POI searches run over a small file of places
   (places.json beside PoiSearch), other searches answer with a failure code, locating hands on to the device (the platform
   LocationManager's last known fix, without the SDK's address lookup) and fails when it has none, so the callers take their
   own fallback paths. */
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.SearchAnswer;
import com.amap.api.services.core.AMapException;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) { mListener = listener; }

    /** No server is reached: the answer is the network failure code with no result. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        SearchAnswer.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRegeocodeSearched(null, AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION);
                }
            }
        });
    }
}
