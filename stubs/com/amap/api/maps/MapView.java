/* Stand-in for the AMap (Gaode) map, location and search SDK (com.amap.api), which no registry serves: no map tiles are drawn
   and no search reaches a server; the map keeps the state it is given, POI searches run over a small file of places
   (places.json beside PoiSearch), other searches answer with a failure code, locating hands on to the device (the platform
   LocationManager's last known fix, without the SDK's address lookup) and fails when it has none, so the callers take their
   own fallback paths. */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap mMap = new AMap(getContext());

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AMap getMap() { return mMap; }

    public void onCreate(Bundle savedInstanceState) { }

    public void onResume() { }

    public void onPause() { }

    public void onSaveInstanceState(Bundle outState) { }

    public void onDestroy() { }
}
