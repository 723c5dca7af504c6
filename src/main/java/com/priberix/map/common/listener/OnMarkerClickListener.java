package com.priberix.map.common.listener;

/**
 * A tap on the marker at index (its position among the added markers); true when handled.
 */
public interface OnMarkerClickListener {
    boolean onMarkerClick(int index);
}
