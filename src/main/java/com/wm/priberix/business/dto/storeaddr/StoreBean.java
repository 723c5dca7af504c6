/*
 * Store model that mirrors RespStoreInfo field for field. The copy constructor turns a response
 * store into this bean. The no-argument constructor leaves every field at its Java default for
 * callers that fill the fields themselves.
 */
package com.wm.priberix.business.dto.storeaddr;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * 门店Bean
 *
 */
public class StoreBean implements INoConfuse {
    
    /**
     * 城市Code
     */
    public String cityCode;
    /**
     * 城市名
     */
    public String cityName;
    /**
     * 门店具体地址
     */
    public String storeAddress;
    /**
     * 门店Id
     */
    public String storeId;
    /**
     * 门店名
     */
    public String storeName;
    /**
     * 区县Code
     */
    public String areaCode;
    
    /**
     * 区县名
     */
    public String areaName;
    
    /**
     * 门店图片
     */
    public String storeImg;
    /**
     * 门店类型
     */
    public String storeType;
    
    /**
     * 是否选中
     */
    public boolean checked;
    
    /**
     * lat纬度
     */
    public double latitude;
    /**
     * lng经度
     */
    public double longitude;
    /**
     * 距离
     */
    public double distance;

    /**
     * 商家ID
     */
    public String venderId;
    /**
     * 商家名称
     */
    public String venderName;
    /**
     * 是否支持快递
     */
    public boolean delivery;
    /**
     * 是否支持自提
     */
    public boolean pickup;
    /**
     * 配送类型，取值见RespStoreInfo.DELIVERY_TYPE_*
     */
    public int deliveryType;
    /**
     * 商家logo url
     */
    public String venderLogo;

    /**
     * 商家标签
     */
    public List<RespStoreFeature> featurePhotos;

    /**
     * Numbers start at 0, booleans at false and references at null.
     */
    public StoreBean() {
    }

    /**
     * Copies each field shallowly, so featurePhotos is the same list object as in the source and a
     * change made through either object shows in both. A null info throws NullPointerException on
     * the first field read.
     */
    public StoreBean(RespStoreInfo info) {
        storeId = info.storeId;
        storeName = info.storeName;
        cityName = info.cityName;
        cityCode = info.cityCode;
        areaCode = info.areaCode;
        areaName = info.areaName;
        storeAddress = info.storeAddress;
        storeImg = info.storeImg;
        checked = info.checked;
        storeType = info.storeType;
        longitude = info.longitude;
        latitude = info.latitude;
        distance = info.distance;
        venderId = info.venderId;
        venderName = info.venderName;
        delivery = info.delivery;
        pickup = info.pickup;
        // Copied unchanged, so the value still uses the RespStoreInfo.DELIVERY_TYPE_* codes.
        deliveryType = info.deliveryType;
        venderLogo = info.venderLogo;
        featurePhotos = info.featurePhotos;
    }

    @Override
    public String toString() {
        // Uses the same text layout as RespStoreInfo.toString, including its leading RespStoreInfo
        // label, and likewise leaves out venderName, pickup, deliveryType and featurePhotos.
        return "RespStoreInfo [cityCode=" + cityCode + ", cityName=" + cityName
                + ", storeAddress=" + storeAddress + ", storeId=" + storeId
                + ", storeName=" + storeName + ", areaCode=" + areaCode
                + ", storeImg=" + storeImg + ", latitude=" + latitude
                + ", storeType=" + storeType + ", longitude=" + longitude
                + ", distance=" + distance + ", checked=" + checked
                + ", areaName=" + areaName + ", vendorId=" + venderId
                + ", dlivery=" + delivery + ", venderLogo="
                + venderLogo + "]";
    }
}
