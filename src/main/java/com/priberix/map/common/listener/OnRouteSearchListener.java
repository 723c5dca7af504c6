package com.priberix.map.common.listener;

import com.priberix.map.common.bean.GALatLng;

import java.util.List;

/**
 * The points of a route found between two places, per way of travel.
 */
public interface OnRouteSearchListener {
    void onBusRouteSearched(List<GALatLng> locationList);

    void onDriveRouteSearched(List<GALatLng> locationList);

    void onWalkRouteSearched(List<GALatLng> locationList);

    void onRideRouteSearched(List<GALatLng> locationList);
}
