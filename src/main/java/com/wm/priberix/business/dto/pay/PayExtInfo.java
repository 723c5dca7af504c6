/*
 * Has no logic and no checks. Every field is a string, including numeric readings such as
 * brightness and battery level, so the caller formats each value before setting it, and any field
 * may be left null.
 */
package com.wm.priberix.business.dto.pay;

import com.priberix.android.INoConfuse;

/**
 * Device and app facts sent with a cashier payment.
 */
public class PayExtInfo implements INoConfuse {
    public String appId;
    public String appName;
    public String appVersion;
    public String model;
    public String brand;
    public String deviceType;
    public String uuid;
    public String imei;
    public String fcuuid;
    public String openUDID;
    public String idfv;
    public String wifiList;
    public String androidId;
    public String oaid;
    public String serialNo;
    public String idfa;
    public String ssid;
    public String bssid;
    public String macAddress;
    public String ip;
    public String brightness;
    public String batteryLevel;
    public String fp;
    public String eid;
}
