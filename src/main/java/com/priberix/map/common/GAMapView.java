/*
 * Wraps an AMap map in a FrameLayout that holds exactly one map child: a TextureMapView or a
 * MapView, chosen by the useTexture XML attribute or by setUseTexture. It exposes camera, marker,
 * polyline, route and listener operations in the library's own GALatLng type. Every operation goes
 * through the single AMap handle that initView captures, and the constructor already creates a
 * map. The host must forward onResume, onPause and onDestroy, which go to whichever child
 * useTexture selects. Walking routes are computed asynchronously and returned as a flat point list
 * that a caller can pass to addPolyline.
 */
package com.priberix.map.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.location.Location;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.priberix.map.R;
import com.priberix.map.common.bean.GALatLng;
import com.priberix.map.common.bean.MapGesturesParams;
import com.priberix.map.common.listener.OnCameraChangeListener;
import com.priberix.map.common.listener.OnMapInfoWindowListener;
import com.priberix.map.common.listener.OnMapLoadedListener;
import com.priberix.map.common.listener.OnMarkerClickListener;
import com.priberix.map.common.listener.OnMyLocationChangeListener;
import com.priberix.map.common.listener.OnRouteSearchListener;
import com.priberix.map.utils.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class GAMapView extends FrameLayout {

    /**
     * Selects which of the two view fields is live; the lifecycle methods read it to pick the
     * non-null child.
     */
    private boolean useTexture;
    private TextureMapView mTextureMapView;
    private MapView mMapView;
    /**
     * Map handle from the current child. It is cleared on every view swap, so initView fetches it
     * again from the new child.
     */
    private AMap mAMap;

    public GAMapView(Context context) {
        this(context, null);
    }

    public GAMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GAMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads useTexture from XML, defaulting to false, and setUseTexture then builds the child,
        // so a map exists once the constructor returns. The TypedArray is recycled right after the
        // read, as the platform requires.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GAMapView);
        setUseTexture(array.getBoolean(R.styleable.GAMapView_useTexture, false));
        array.recycle();
    }

    public void setUseTexture(boolean useTexture) {
        this.useTexture = useTexture;
        // Destroys and drops the previously created map view so only one child is ever attached.
        if (mTextureMapView != null) {
            mTextureMapView.onDestroy();
            mTextureMapView = null;
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        // Nulling the handle here is what makes initView's null check take the map from the new
        // child instead of keeping the destroyed one's.
        mAMap = null;
        removeAllViews();
        if (useTexture) {
            mTextureMapView = new TextureMapView(getContext());
            addView(mTextureMapView, new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            mMapView = new MapView(getContext());
            addView(mMapView, new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        initView();
    }

    /**
     * Passes null as saved state to onCreate, so no earlier map state is restored. The handle is
     * fetched only if it is not already set.
     */
    private void initView() {
        if (this.useTexture) {
            mTextureMapView.onCreate(null);
            if (mAMap == null) {
                mAMap = mTextureMapView.getMap();
            }
        } else {
            mMapView.onCreate(null);
            if (mAMap == null) {
                mAMap = mMapView.getMap();
            }
        }
    }

    public void setUpMap(MapGesturesParams mapGesturesParams) {
        mAMap.getUiSettings().setLogoBottomMargin(-300);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        // allGesturesEnabled wins: when true, the four individual flags are ignored. When false,
        // each gesture follows its own flag, so all four can still end up on.
        if (mapGesturesParams.allGesturesEnabled) {
            mAMap.getUiSettings().setAllGesturesEnabled(true);
        } else {
            mAMap.getUiSettings().setZoomGesturesEnabled(mapGesturesParams.zoomGesturesEnabled);
            mAMap.getUiSettings().setScrollGesturesEnabled(mapGesturesParams.scrollGesturesEnabled);
            mAMap.getUiSettings().setRotateGesturesEnabled(mapGesturesParams.rotateGesturesEnabled);
            mAMap.getUiSettings().setTiltGesturesEnabled(mapGesturesParams.tiltGesturesEnabled);
        }
        CommonUtils.setMapCustomStyleFile(getContext(), mAMap);
    }

    public void setLocationStyle(int locationIcon) {
        // Turns on the location layer before styling it. A stroke width of 0 and a fill colour int
        // of 0 (fully transparent) leave the accuracy circle with no outline and no fill.
        mAMap.setMyLocationEnabled(true);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(6);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(locationIcon));
        myLocationStyle.strokeWidth(0);
        myLocationStyle.radiusFillColor(0);
        mAMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * Zoom is an int here, so fractional levels cannot be requested, and bearing and tilt are
     * reset to 0. No callback is passed, so the end of the animation is not reported.
     */
    public void animateCamera(double latitude, double longitude, int zoom, long duration) {
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                new LatLng(latitude,
                longitude), zoom, 0, 0));
        mAMap.animateCamera(update, duration, null);
    }

    public void moveCamera(double latitude, double longitude, int zoom) {
        // A latitude or longitude of exactly 0 counts as no position, and only the zoom changes.
        // For example, (0, 116.4, 15) just zooms to 15, while (39.9, 116.4, 15) centres on that
        // point at zoom 15.
        if (latitude == 0 || longitude == 0) {
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        } else {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,
                    longitude), zoom));
        }
    }

    /**
     * Fits the camera to the bounding box of all the points, with the left, right, top and bottom
     * padding passed in that order. Null or empty input leaves the camera unchanged.
     */
    public void moveCamera(List<GALatLng> locationList, int left, int right, int top, int bottom) {
        if (locationList == null || locationList.isEmpty()) {
            return;
        }
        List<LatLng> aMapLocationList = new ArrayList<>();
        for (GALatLng location : locationList) {
            aMapLocationList.add(new LatLng(location.latitude, location.longitude));
        }
        LatLngBounds latLngBounds = getLatLngBounds(aMapLocationList);
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, left, right, top, bottom));
    }

    /**
     * Grows the bounds by including each point in turn; both callers reach here only with a
     * non-empty list.
     */
    private LatLngBounds getLatLngBounds(List<LatLng> latLngs) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (int i = 0; i < latLngs.size(); i++) {
            builder.include(latLngs.get(i));
        }
        return builder.build();
    }

    public void addMarker(GALatLng location, int resId) {
        // Decodes the resource through an instrumented BitmapFactory wrapper, so resId must name a
        // decodable bitmap.
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getContext().getResources(), resId);
        Marker marker = mAMap.addMarker(new MarkerOptions()
                .position(new LatLng(location.latitude, location.longitude))
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
        marker.setVisible(true);
    }

    public void addMarker(GALatLng location, View view) {
        Marker marker = mAMap.addMarker(new MarkerOptions()
                .position(new LatLng(location.latitude, location.longitude))
                .icon(BitmapDescriptorFactory.fromView(view)));
        marker.setVisible(true);
    }

    /**
     * Stores position as the marker title, and the click listener parses the title back into the
     * index it reports. For example, position 3 gives the title "3", and a click on that marker
     * reports 3.
     */
    public void addMarker(GALatLng location, int position, View view) {
        Marker marker = mAMap.addMarker(new MarkerOptions()
                .position(new LatLng(location.latitude, location.longitude))
                .title(String.valueOf(position))
                .icon(BitmapDescriptorFactory.fromView(view)));
        marker.setVisible(true);
    }

    /**
     * The info window adapter is set on the whole map, so it replaces any earlier adapter and
     * serves every marker. It ignores which marker is asked for and returns the listener's views.
     * The window is opened only when a listener is given.
     */
    public void addMarker(GALatLng location, int resId, final OnMapInfoWindowListener listener) {
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getContext().getResources(), resId);
        Marker marker = mAMap.addMarker(new MarkerOptions()
                .position(new LatLng(location.latitude, location.longitude))
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
        marker.setVisible(true);
        if (listener != null) {
            mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    return listener.getInfoWindow();
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return listener.getInfoContents();
                }
            });
            marker.showInfoWindow();
        }
    }

    /**
     * Starts an asynchronous walking-route search from fromLocation to toLocation, and the result
     * arrives later through the listener. The bus, drive and ride callbacks each forward an empty
     * list.
     */
    public void addRoute(GALatLng fromLocation, GALatLng toLocation, final OnRouteSearchListener listener) {
        RouteSearch routeSearch = new RouteSearch(getContext());
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
                if (listener != null) {
                    listener.onBusRouteSearched(new ArrayList<>());
                }
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
                if (listener != null) {
                    listener.onDriveRouteSearched(new ArrayList<>());
                }
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
                // The listener is called only when the code equals CODE_MAP_SUCCESS and there is
                // at least one path with at least one step. Any other outcome reports nothing.
                if (i == GALocation.CODE_MAP_SUCCESS
                        && walkRouteResult != null
                        && walkRouteResult.getPaths() != null
                        && walkRouteResult.getPaths().size() > 0) {
                    // Uses only the first path and appends each step's polyline points in step
                    // order, so the list runs from start to destination.
                    WalkPath walkPath = walkRouteResult.getPaths().get(0);
                    if (walkPath.getSteps().size() > 0) {
                        List<GALatLng> locationList = new ArrayList<>();
                        for (WalkStep step : walkPath.getSteps()) {
                            List<LatLonPoint> points = step.getPolyline();
                            for (LatLonPoint point : points) {
                                locationList.add(new GALatLng(point.getLatitude(), point.getLongitude()));
                            }
                        }
                        if (listener != null) {
                            listener.onWalkRouteSearched(locationList);
                        }
                    }
                }
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
                if (listener != null) {
                    listener.onRideRouteSearched(new ArrayList<>());
                }
            }
        });
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(fromLocation.latitude, fromLocation.longitude),
                new LatLonPoint(toLocation.latitude, toLocation.longitude));
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
        routeSearch.calculateWalkRouteAsyn(query);
    }

    /**
     * Draws the points as one textured polyline. filename names an asset used as the texture, and
     * width goes straight to the line. Null or empty input draws nothing.
     */
    public void addPolyline(List<GALatLng> locationList, int width, String filename) {
        if (locationList == null || locationList.isEmpty()) {
            return;
        }
        List<LatLng> aMapLocationList = new ArrayList<>();
        for (GALatLng location : locationList) {
            aMapLocationList.add(new LatLng(location.latitude, location.longitude));
        }
        PolylineOptions options = new PolylineOptions();
        options.addAll(aMapLocationList);
        options.setCustomTexture(BitmapDescriptorFactory.fromAsset(filename));
        options.setUseTexture(true);
        options.width(width);
        mAMap.addPolyline(options);
    }

    public void clear() {
        // Removes the markers, polylines and info windows added through this view, since they all
        // live on the same map.
        mAMap.clear();
    }

    public void setOnCameraChangeListener(final OnCameraChangeListener listener) {
        // Only the end of a camera move is reported; the in-progress callback is left empty, so
        // the listener is not called during the move.
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (listener != null) {
                    LatLng location = cameraPosition.target;
                    listener.onCameraChangeFinish(new GALatLng(location.latitude, location.longitude));
                }
            }
        });
    }

    public void setOnMyLocationChangeListener(final OnMyLocationChangeListener listener) {
        mAMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // A fix is forwarded only when it has extras and both coordinates are strictly
                // above 0. Any fix with a zero or negative latitude or longitude is dropped.
                if (listener != null
                        && location != null
                        && location.getExtras() != null
                        && location.getLatitude() > 0
                        && location.getLongitude() > 0) {
                    listener.onMyLocationChange(new GALatLng(location.getLatitude(), location.getLongitude()));
                }
            }
        });
    }

    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                if (listener != null) {
                    listener.onMapLoaded();
                }
            }
        });
    }

    public void setOnMarkerClickListener(final OnMarkerClickListener listener) {
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Reads back the index that the three-argument addMarker stored as the title, and
                // markers without a title report 0. When no listener is set, the callback returns
                // true.
                String position = marker.getOptions().getTitle();
                int index = TextUtils.isEmpty(position) ? 0 : Integer.parseInt(position);
                if (listener != null) {
                    return listener.onMarkerClick(index);
                }
                return true;
            }
        });
    }

    /**
     * The host must call these from its own lifecycle. Each call goes to whichever child the
     * current useTexture selects, and the other field is null.
     */
    public void onResume() {
        if (this.useTexture) {
            mTextureMapView.onResume();
        } else {
            mMapView.onResume();
        }
    }

    public void onPause() {
        if (this.useTexture) {
            mTextureMapView.onPause();
        } else {
            mMapView.onPause();
        }
    }

    /**
     * Destroys the current child but keeps the reference. setUseTexture destroys whichever child
     * still exists before it builds a new one.
     */
    public void onDestroy() {
        if (this.useTexture) {
            mTextureMapView.onDestroy();
        } else {
            mMapView.onDestroy();
        }
    }
}
