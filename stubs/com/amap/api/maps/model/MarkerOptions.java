/* Stand-in for the AMap (Gaode) map, location and search SDK (com.amap.api), which no registry serves: no map tiles are drawn
   and no search reaches a server; the map keeps the state it is given, POI searches run over a small file of places
   (places.json beside PoiSearch), other searches answer with a failure code, locating hands on to the device (the platform
   LocationManager's last known fix, without the SDK's address lookup) and fails when it has none, so the callers take their
   own fallback paths. */
package com.amap.api.maps.model;

import java.util.ArrayList;

public class MarkerOptions {
    private LatLng mPosition;
    private String mTitle;
    private BitmapDescriptor mIcon;
    private float mAnchorU = 0.5f;
    private float mAnchorV = 1f;
    private boolean mVisible = true;
    private ArrayList<BitmapDescriptor> mIcons;
    private int mPeriod = 20;
    private int mInfoWindowOffsetX;
    private int mInfoWindowOffsetY;

    public MarkerOptions position(LatLng position) { mPosition = position; return this; }

    public MarkerOptions title(String title) { mTitle = title; return this; }

    public MarkerOptions icon(BitmapDescriptor icon) { mIcon = icon; return this; }

    /** Frames of an animated icon, shown one per period. */
    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) { mIcons = icons; return this; }

    public MarkerOptions period(int period) { mPeriod = period; return this; }

    public MarkerOptions setInfoWindowOffset(int offsetX, int offsetY) {
        mInfoWindowOffsetX = offsetX;
        mInfoWindowOffsetY = offsetY;
        return this;
    }

    public MarkerOptions anchor(float u, float v) { mAnchorU = u; mAnchorV = v; return this; }

    public MarkerOptions visible(boolean visible) { mVisible = visible; return this; }

    public String getTitle() { return mTitle; }
}
