/*
 * Delivery address as checkout shows it: coordinates, consignee and phone, the address texts,
 * three area levels as ids and names, and amapId. ConsignVO reuses these fields.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

/**
 * 结算页的收货地址
 */
public class CheckoutAddr implements INoConfuse {
    public String latitude;
    public String longitude;
    public String addressName;
    public String id;
    public String consignee;
    public String mobilPhone;
    public String addressDetail;
    public String addressAlias;
    public String currentFullAddress;
    public String areaId3;
    public String areaId1;
    public String areaId2;
    public String idCard;
    public String amapId;
    public String version;
    public String areaName1;
    public String areaName2;
    public String areaName3;
}
