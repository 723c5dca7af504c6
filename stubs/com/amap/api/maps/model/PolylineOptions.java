/* Stand-in for the AMap (Gaode) map, location and search SDK (com.amap.api), which no registry serves: no map tiles are drawn
   and no search reaches a server; the map keeps the state it is given, POI searches run over a small file of places
   (places.json beside PoiSearch), other searches answer with a failure code, locating hands on to the device (the platform
   LocationManager's last known fix, without the SDK's address lookup) and fails when it has none, so the callers take their
   own fallback paths. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    private final List<LatLng> mPoints = new ArrayList<>();
    private float mWidth = 10;
    private boolean mUseTexture;
    private BitmapDescriptor mTexture;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            mPoints.add(point);
        }
        return this;
    }

    public PolylineOptions width(float width) { mWidth = width; return this; }

    public PolylineOptions setUseTexture(boolean useTexture) { mUseTexture = useTexture; return this; }

    public PolylineOptions setCustomTexture(BitmapDescriptor texture) { mTexture = texture; return this; }
}
