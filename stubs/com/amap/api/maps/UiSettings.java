/* Stand-in for the AMap (Gaode) map, location and search SDK (com.amap.api), which no registry serves: no map tiles are drawn
   and no search reaches a server; the map keeps the state it is given, POI searches run over a small file of places
   (places.json beside PoiSearch), other searches answer with a failure code, locating hands on to the device (the platform
   LocationManager's last known fix, without the SDK's address lookup) and fails when it has none, so the callers take their
   own fallback paths. */
package com.amap.api.maps;

public class UiSettings {
    private boolean mZoomControlsEnabled = true;
    private boolean mMyLocationButtonEnabled;
    private boolean mZoomGesturesEnabled = true;
    private boolean mScrollGesturesEnabled = true;
    private boolean mRotateGesturesEnabled = true;
    private boolean mTiltGesturesEnabled = true;
    private int mLogoBottomMargin;

    public void setZoomControlsEnabled(boolean enabled) { mZoomControlsEnabled = enabled; }

    public void setMyLocationButtonEnabled(boolean enabled) { mMyLocationButtonEnabled = enabled; }

    public void setZoomGesturesEnabled(boolean enabled) { mZoomGesturesEnabled = enabled; }

    public void setScrollGesturesEnabled(boolean enabled) { mScrollGesturesEnabled = enabled; }

    public void setRotateGesturesEnabled(boolean enabled) { mRotateGesturesEnabled = enabled; }

    public void setTiltGesturesEnabled(boolean enabled) { mTiltGesturesEnabled = enabled; }

    public void setAllGesturesEnabled(boolean enabled) {
        mZoomGesturesEnabled = enabled;
        mScrollGesturesEnabled = enabled;
        mRotateGesturesEnabled = enabled;
        mTiltGesturesEnabled = enabled;
    }

    public void setLogoBottomMargin(int margin) { mLogoBottomMargin = margin; }
}
