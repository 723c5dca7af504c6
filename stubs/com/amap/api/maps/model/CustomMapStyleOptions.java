/* Stand-in for the AMap (Gaode) map SDK (com.amap.api), which no registry serves: a custom map style's options, kept by the
   map stand-in (no tiles are drawn with it). */
package com.amap.api.maps.model;

public class CustomMapStyleOptions {
    private boolean enable;
    private byte[] styleData;

    public CustomMapStyleOptions setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public CustomMapStyleOptions setStyleData(byte[] styleData) {
        this.styleData = styleData;
        return this;
    }
}
