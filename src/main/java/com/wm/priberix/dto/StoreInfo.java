/*
 * Holds one store's data: location, area, vendor and delivery options, distance and a checked
 * flag, with a text form and a cloning method.
 */
package com.wm.priberix.dto;

/**
 * 门店信息
 */
public class StoreInfo implements Cloneable {

    public int cityCode;
    public String cityName;
    public String storeAddress;
    public String storeId;
    public int areaCode;
    public String storeImg;
    public double latitude;
    public String storeType;
    public double longitude;
    public double distance;
    public boolean checked;
    public String areaName;
    public String venderId;   //合作商ID
    public boolean delivery;  //是否支持配送
    public String venderLogo; //合作商图标
    public int deliveryType;  //配送方式：0表示自提、1表示送货上门、2表示自提和送货上门
    /**
     * Starts as an empty string, while the other String fields start as null.
     */
    public String storeName = "";

    /**
     * Prints every field except deliveryType, and the delivery value appears under the label
     * dlivery.
     */
    @Override
    public String toString() {
        return "StoreInfo [cityCode=" + cityCode + ", cityName=" + cityName
                + ", storeAddress=" + storeAddress + ", storeId=" + storeId
                + ", storeName=" + storeName + ", areaCode=" + areaCode
                + ", storeImg=" + storeImg + ", latitude=" + latitude
                + ", storeType=" + storeType + ", longitude=" + longitude
                + ", distance=" + distance + ", checked=" + checked
                + ", areaName=" + areaName + ", venderId=" + venderId
                + ", dlivery=" + delivery + ", venderLogo=" + venderLogo + "]";
    }

    /**
     * Object.clone makes a shallow copy, and since the class is Cloneable the call does not throw.
     * Every field is a primitive or a String, so the copy shares no changeable state. It stays
     * protected, so only this package and subclasses can call it.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
