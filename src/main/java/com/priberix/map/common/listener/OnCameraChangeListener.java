/*
 * Callback handed a map location once a camera change has finished.
 */
package com.priberix.map.common.listener;

import com.priberix.map.common.bean.GALatLng;

public interface OnCameraChangeListener {
    void onCameraChangeFinish(GALatLng location);
}
