/*
 * Callback handed the new position each time my-location changes.
 */
package com.priberix.map.common.listener;

import com.priberix.map.common.bean.GALatLng;

public interface OnMyLocationChangeListener {
    void onMyLocationChange(GALatLng location);
}
