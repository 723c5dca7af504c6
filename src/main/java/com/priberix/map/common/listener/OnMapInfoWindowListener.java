package com.priberix.map.common.listener;

import android.view.View;

/**
 * Builds a marker's info window: the whole window, or only its contents (null: the default).
 */
public interface OnMapInfoWindowListener {
    View getInfoWindow();

    View getInfoContents();
}
