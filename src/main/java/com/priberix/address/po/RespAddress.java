package com.priberix.address.po;

import com.priberix.framework.network.http.BasePo;

/**
 * One saved delivery address as the address API returns it.
 */
public class RespAddress extends BasePo {
    private static final long serialVersionUID = 1L;

    public String addressId;
    public String consigneeName;
    public String consigneeMobile;
    /** area text (province, city, district) */
    public String areaName;
    public String areaId;
    public String cityId;
    public String provinceName;
    public String cityName;
    public String districtName;
    public String communityId;
    public String communityName;
    /** the detail (house number) typed by the user */
    public String consigneeAddress;
    public String amapId;
    public double latitude;
    public double longitude;
    public String addressAlias;
    /** "1" marks the default address */
    public String isDefault;
    /** the server asks the user to pick the location again */
    public boolean needUpdate;
    /** the address chosen in a list (kept on the client) */
    public boolean isChoosed;
}
