/*
 * Callback with no arguments, run once the map has loaded.
 */
package com.priberix.map.common.listener;

public interface OnMapLoadedListener {
    void onMapLoaded();
}
