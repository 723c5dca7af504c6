/* Stand-in for the AMap (Gaode) map, location and search SDK (com.amap.api), which no registry serves: no map tiles are drawn,
   no position is fixed and no search reaches a server; the map keeps the state it is given, locating and searching answer with
   a failure code, so the callers take their own fallback paths. */
package com.amap.api.maps.model;

public class Polyline {
    private final PolylineOptions mOptions;

    public Polyline(PolylineOptions options) {
        mOptions = options;
    }

    public PolylineOptions getOptions() { return mOptions; }
}
