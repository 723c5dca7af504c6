/*
 * Pairs a Wi-Fi access point's BSSID with its signal reading, both kept as strings.
 */
package com.wm.priberix.business.http.param.home.business;

import com.priberix.android.INoConfuse;

public class BusinessWifiInfo implements INoConfuse {
    public String bssid;
    public String signal;

    public BusinessWifiInfo(String bssid, String signal) {
        this.bssid = bssid;
        this.signal = signal;
    }

}
