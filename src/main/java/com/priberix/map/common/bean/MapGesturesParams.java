package com.priberix.map.common.bean;

/**
 * Which gestures a map takes: all of them, or each of zoom, scroll and rotate (tilt follows
 * rotate).
 */
public class MapGesturesParams {
    public boolean allGesturesEnabled;
    public boolean zoomGesturesEnabled;
    public boolean scrollGesturesEnabled;
    public boolean rotateGesturesEnabled;
    public boolean tiltGesturesEnabled;

    public MapGesturesParams(boolean allGesturesEnabled, boolean zoomGesturesEnabled, boolean scrollGesturesEnabled,
                             boolean rotateGesturesEnabled) {
        this.allGesturesEnabled = allGesturesEnabled;
        this.zoomGesturesEnabled = zoomGesturesEnabled;
        this.scrollGesturesEnabled = scrollGesturesEnabled;
        this.rotateGesturesEnabled = rotateGesturesEnabled;
        this.tiltGesturesEnabled = rotateGesturesEnabled;
    }
}
