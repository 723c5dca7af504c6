/*
 * Store identity and location. Coordinates are doubles here, unlike the String coordinates in the
 * request objects.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

public class StoreInfo implements INoConfuse {
    public String storeId;   //门店ID
    public String name;      //门店名称
    public int businessCode; //业务编码
    public String vendorId;
    public double latitude;
    public double longitude;
    public String storeLogo;         //门店logo
}
