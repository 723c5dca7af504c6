/*
 * Lets the user pick their current position on an AMap map and hand it back to the caller.
 * onCreate lays out the map, adds a marker and the my-location layer, and then starts a single
 * high-accuracy location request. The listener stores each successful fix in mLocation, moves the
 * marker there and centres the camera at zoom 16. Tapping the send button calls sendLocation,
 * which returns latitude, longitude and address as RESULT_OK and does nothing until a fix has
 * arrived. The activity's own resume, pause and destroy callbacks are forwarded to the map view.
 */
package com.hyphenate.easeui.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.StatusBarCompat;

import java.util.ArrayList;

public class EaseMapActivity extends EaseBaseActivity {
    private static final String TAG = "map";
    /**
     * Static, so every instance of this activity shares it; onDestroy clears it only while it
     * still holds this activity's view.
     */
    static MapView mMapView = null;
    FrameLayout mMapViewContainer = null;
    /**
     * Last successful fix, written by the location listener and read by sendLocation; null until
     * the first fix arrives.
     */
    AMapLocation mLocation = null;
    AMapLocationClient mLocationClient = null;
    TextView sendButton = null;
    EditText indexText = null;
    
    /**
     * Set in initMapView and used by the location listener together with marker.
     */
    AMap aMap;
    Marker marker;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this);
        setContentView(R.layout.ease_activity_baidumap);

        // initView must run first, because the listener that doAutoLocate starts dereferences aMap
        // and marker.
        initView();
        doAutoLocate();
    }
    
    private void initView() {
    	mMapView = (MapView) findViewById(R.id.bmapView);
    	initMapView();
    	
    	sendButton = (TextView) findViewById(R.id.btn_location_send);
        sendButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            	sendLocation();
            }
        });
    }
    
    private void initMapView() {
        // Null bundle means the map restores no saved state; onResume, onPause and onDestroy below forward
        // the rest of the lifecycle.
        mMapView.onCreate(null);
        mMapView.setSaveEnabled(true);
        aMap = mMapView.getMap();
        
        ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
        giflist.add(BitmapDescriptorFactory
                .fromResource(R.drawable.ease_icon_marka));
        // Anchor 0.5, 0.5 centres the icon on the marker position; the listener moves this marker
        // to each good fix.
        marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .icons(giflist).period(50));
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.ease_icon_marka));
		myLocationStyle.strokeColor(Color.BLACK);
		myLocationStyle.strokeWidth(5);
		aMap.setMyLocationStyle(myLocationStyle);
		// Built-in my-location layer and button, separate from the marker that the listener moves.
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
	}

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the location client before the map view is torn down.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        // Destroys the view found in this activity's layout rather than the static field, which
        // another instance may have replaced.
        MapView view = (MapView) findViewById(R.id.bmapView);
        if (view != null) {
            view.onDestroy();
        }
        if (mMapView == view) {
            mMapView = null;
        }
        super.onDestroy();
    }

    @Override
    public void back(View view) {
        // Finishes without calling setResult, so the caller receives the default cancelled result.
        finish();
    }

    /**
     * Requests one high-accuracy fix; the client is kept so it can be destroyed with the activity.
     */
    private void doAutoLocate() {
        //声明AMapLocationClient类对象
		mLocationClient = new AMapLocationClient(getApplicationContext());
		//声明定位回调监听器
		AMapLocationListener mLocationListener = new AMapLocationListener() {
		
			@Override
			public void onLocationChanged(AMapLocation location) {
				// A null location or a nonzero error code leaves mLocation unchanged and also
				// skips the stopLocation call below.
				if (location == null || location.getErrorCode() != 0) {
					return;
				}
				mLocation = location;
	            LatLng nowLatLng = new LatLng(location.getLatitude(),
	                    location.getLongitude());
	            
	            // The bearing is read before moveCamera resets it, since the new CameraPosition
	            // has zoom 16, tilt 0 and bearing 0; it is then reapplied to the my-location icon.
	            float rotate = aMap.getCameraPosition().bearing;
	            
	            marker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
				aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(nowLatLng, 16f, 0, 0)));
				aMap.setMyLocationRotateAngle(rotate);
	            // Stops the client after the first good fix, so mLocation stays as it is until a
	            // new request is made.
	            mLocationClient.stopLocation();
			}
		};
		//初始化定位参数
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		//设置定位监听
		mLocationClient.setLocationListener(mLocationListener);
		//设置定位模式为高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置单次定位
		mLocationOption.setOnceLocation(true);
		//设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		//启动定位
		mLocationClient.startLocation();
	}

    public void sendLocation() {
        // no location received yet
        if (mLocation == null) {
            return;
        }
        // Reuses the launching intent, so the caller gets back any extras it sent plus latitude,
        // longitude and address.
        Intent intent = this.getIntent();
        intent.putExtra("latitude", mLocation.getLatitude());
        intent.putExtra("longitude", mLocation.getLongitude());
        intent.putExtra("address", mLocation.getAddress());
        this.setResult(RESULT_OK, intent);
        finish();
        // Called after finish to set the exit animation.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
}
