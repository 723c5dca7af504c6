package com.wm.priberix.business.dto.bean;

import com.priberix.android.INoConfuse;

/**
 * The last location fix as the web pages read it from storage ("address.realTimePosition"): latitude, longitude and
 * the fix's time (epoch milliseconds), all as text.
 */
public class GalleonAddr implements INoConfuse {
    public String latitude;
    public String longitude;
    public String timestamp;

    public GalleonAddr(String latitude, String longitude, String timestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timestamp = timestamp;
    }
}
