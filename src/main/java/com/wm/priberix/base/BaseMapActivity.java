package com.wm.priberix.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;

/**
 * Base of the screens with a map: the MapView of the layout follows the activity's lifecycle and its
 * map is aMap (null when the layout has none). mIntent is the intent the screen was started with.
 */
public abstract class BaseMapActivity extends BaseActivity {

	protected MapView mMapView;

	protected AMap aMap;

	private Bundle mSavedState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mSavedState = savedInstanceState;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		mIntent = getIntent();
	}

	@Override
	protected void initView() {
		mMapView = findMapView(getWindow().getDecorView());
		if (mMapView != null) {
			mMapView.onCreate(mSavedState);
			aMap = mMapView.getMap();
		}
	}

	private static MapView findMapView(View view) {
		if (view instanceof MapView) {
			return (MapView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				MapView found = findMapView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mMapView != null) {
			mMapView.onSaveInstanceState(outState);
		}
	}

	@Override
	protected void onDestroy() {
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroy();
	}
}
