/*
 * Provides one process-wide entry point for one-shot positioning and point-of-interest search.
 * Each request is checked against the location permission before it is handed to the shared
 * AMap-based location service. init must run first: it stores the application context that every
 * permission check reads, and it initialises the service with that context. Without the
 * permission, the caller's listener gets onError with code 12 and the fixed message, and the
 * service is not called. startLocationAndSearchPoi chains the two operations, building the search
 * parameters from the located position.
 */
package com.priberix.map.common;

import android.content.Context;

import com.priberix.map.amap.AMapLocationService;
import com.priberix.map.common.bean.GALocationResult;
import com.priberix.map.common.bean.GASearchPoiParam;
import com.priberix.map.common.listener.OnLocatedListener;
import com.priberix.map.common.listener.OnPoiSearchedListener;
import com.priberix.map.utils.CommonUtils;

import java.lang.ref.SoftReference;

public class GALocation {

    /**
     * Result code that the walking-route callback in GAMapView compares against before it treats a
     * route search as successful.
     */
    public static final int CODE_MAP_SUCCESS = 1000;
    public static final String NO_LOCATION_PERMISSIONS_MESSAGE = "用户未授权定位权限";
    public static final int NO_LOCATION_PERMISSIONS_CODE = 12;

    /**
     * Holds the application context rather than the caller's, so an Activity passed to init is not
     * retained. It stays null until init runs, and the permission checks below would then throw a
     * NullPointerException.
     */
    private SoftReference<Context> mContextRef;

    private GALocation() {

    }

    /**
     * Holder idiom: the single instance is created the first time getInstance touches this class,
     * and JVM class initialisation makes that happen once.
     */
    private static class GALocationHolder {
        private static GALocation instance = new GALocation();
    }

    public static GALocation getInstance() {
        return GALocationHolder.instance;
    }

    public void init(Context context) {
        mContextRef = new SoftReference<>(context.getApplicationContext());
        AMapLocationService.getInstance().init(mContextRef.get());
    }

    public void startLocation(OnLocatedListener listener) {
        if (CommonUtils.hasPermissions(mContextRef.get(), CommonUtils.LOCATION)) {
            AMapLocationService.getInstance().startLocation(listener);
        } else {
            listener.onError(NO_LOCATION_PERMISSIONS_CODE, NO_LOCATION_PERMISSIONS_MESSAGE);
        }
    }

    public void searchPoi(GASearchPoiParam param, OnPoiSearchedListener listener) {
        if (CommonUtils.hasPermissions(mContextRef.get(), CommonUtils.LOCATION)) {
            AMapLocationService.getInstance().searchPoi(param, listener);
        } else {
            listener.onError(NO_LOCATION_PERMISSIONS_CODE, NO_LOCATION_PERMISSIONS_MESSAGE);
        }
    }

    public void startLocationAndSearchPoi(final String poiType, final int poiRadius, final OnPoiSearchedListener listener) {
        if (CommonUtils.hasPermissions(mContextRef.get(), CommonUtils.LOCATION)) {
            AMapLocationService.getInstance().startLocation(new OnLocatedListener() {
                @Override
                public void onLocated(GALocationResult locationResult) {
                    // Centres the search on the located coordinates, passes 0 as the third
                    // argument and carries over the located city code. The caller's type and
                    // radius are taken unchanged.
                    GASearchPoiParam param = new GASearchPoiParam(
                            locationResult.latitude,
                            locationResult.longitude,
                            0,
                            poiType,
                            poiRadius,
                            locationResult.cityCode);
                    param.setUseTypeSort(true);
                    AMapLocationService.getInstance().searchPoi(param, listener);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // Location failures go to the caller unchanged, so the error code comes from
                    // the location service and not from a search.
                    listener.onError(errorCode, errorMessage);
                }
            });
        } else {
            listener.onError(NO_LOCATION_PERMISSIONS_CODE, NO_LOCATION_PERMISSIONS_MESSAGE);
        }
    }

    /**
     * Delegates teardown to the shared location service that every method above uses.
     */
    public void onDestory() {
        AMapLocationService.getInstance().onDestory();
    }
}
