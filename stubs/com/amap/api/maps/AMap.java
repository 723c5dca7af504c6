/* Stand-in for the AMap (Gaode) map, location and search SDK (com.amap.api), which no registry serves: no map tiles are drawn
   and no search reaches a server; the map keeps the state it is given, POI searches run over a small file of places
   (places.json beside PoiSearch), other searches answer with a failure code, locating hands on to the device (the platform
   LocationManager's last known fix, without the SDK's address lookup) and fails when it has none, so the callers take their
   own fallback paths. */
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    /** Beijing at city zoom, the SDK's first camera. */
    private CameraPosition mCamera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private OnCameraChangeListener mCameraChangeListener;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMyLocationChangeListener mMyLocationChangeListener;
    private InfoWindowAdapter mInfoWindowAdapter;
    private MyLocationStyle mMyLocationStyle;
    private boolean mMyLocationEnabled;
    private float mMyLocationRotateAngle;
    private com.amap.api.maps.model.CustomMapStyleOptions mCustomMapStyle;

    public AMap(Context context) {
        mContext = context;
    }

    public UiSettings getUiSettings() { return mUiSettings; }

    public CameraPosition getCameraPosition() { return mCamera; }

    public void moveCamera(CameraUpdate update) {
        mCamera = update.apply(mCamera);
        final CameraPosition position = mCamera;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCameraChangeListener != null) {
                    mCameraChangeListener.onCameraChange(position);
                    mCameraChangeListener.onCameraChangeFinish(position);
                }
            }
        });
    }

    public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        mPolylines.add(polyline);
        return polyline;
    }

    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
    }


    public void setCustomMapStyle(com.amap.api.maps.model.CustomMapStyleOptions options) { mCustomMapStyle = options; }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        locateMe();
    }

    public void setMyLocationStyle(MyLocationStyle style) { mMyLocationStyle = style; }

    public void setMyLocationRotateAngle(float angle) { mMyLocationRotateAngle = angle; }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) { mCameraChangeListener = listener; }

    /** No tiles are loaded here, so the map counts as loaded at once. */
    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMapLoaded();
                }
            });
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) { mMarkerClickListener = listener; }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        mMyLocationChangeListener = listener;
        locateMe();
    }

    /**
     * The my-location layer: once it is enabled and listened to, it reports the device's fix (AMapLocationClient's), with
     * the SDK's error code in the extras; without a fix it reports nothing.
     */
    private void locateMe() {
        if (!mMyLocationEnabled || mMyLocationChangeListener == null) {
            return;
        }
        final AMapLocationClient client = new AMapLocationClient(mContext);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation fix) {
                client.onDestroy();
                if (mMyLocationEnabled && mMyLocationChangeListener != null && fix.getErrorCode() == 0) {
                    Bundle extras = new Bundle();
                    extras.putInt("errorCode", 0);
                    fix.setExtras(extras);
                    mMyLocationChangeListener.onMyLocationChange(fix);
                }
            }
        });
        client.startLocation();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { mInfoWindowAdapter = adapter; }
}
