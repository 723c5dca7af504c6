/*
 * Holds one address in a single shape, built from an AMap search result, a saved history entry, a
 * server address response, or another instance. The search-result constructor builds a readable
 * full address and a region prefix by joining names. The server-response constructor maps that
 * object's differently named fields onto these ones. Fields are public and mutable, and each
 * constructor except the copy one leaves the fields it doesn't map at null or 0.
 */
package com.wm.priberix.business.dto.bean;

import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.RespAddress;
import com.wm.priberix.pages.home.storeaddr.bean.AddrHistory;

public class AddrBean implements INoConfuse {
    public String adcode;
    public String address;
    public String snippet;
    public double longitude;
    public double latitude;
    public String cityCode;
    public String pcd; // 省市区
    public String addressId;
    public String name;
    public String phone;
    /**
     * Only the copy constructor or a direct assignment fills addressLoc and userId; no other
     * constructor here sets them.
     */
    public String addressLoc;
    public String userId;
    public String poiId;

    // 地址别名
    public String addressAlias;

    public String consigneeAddress;

    public String provinceName;
    public String cityName; // 城市，例如北京
    public String districtName;

    public AddrBean() {
    }

    /**
     * Copies every field one by one, so bean must not be null.
     */
    public AddrBean(AddrBean bean) {
        this.userId = bean.userId;
        this.poiId = bean.poiId;

        this.adcode = bean.adcode;
        this.address = bean.address;
        this.snippet = bean.snippet;
        this.longitude = bean.longitude;
        this.latitude = bean.latitude;
        this.cityCode = bean.cityCode;

        this.pcd = bean.pcd;
        this.addressId = bean.addressId;
        this.name = bean.name;
        this.phone = bean.phone;
        this.consigneeAddress = bean.consigneeAddress;

        this.addressLoc = bean.addressLoc;
        this.provinceName = bean.provinceName;
        this.cityName = bean.cityName;
        this.districtName = bean.districtName;

        this.addressAlias = bean.addressAlias;
    }

    /**
     * The province is left out when it equals the city, so it is not repeated: province "A", city
     * "A", district "D" and title "T" give address "ADT" and pcd "AD". With a distinct province
     * "P" they give "PADT" and "PAD". The item's lat/lon point must be non-null.
     */
    public AddrBean(PoiItem item) {
        adcode = item.getAdCode();

        if (!TextUtils.equals(item.getProvinceName(), item.getCityName())) {
            address = item.getProvinceName() + item.getCityName() + item.getAdName() + item.getTitle();
            pcd = item.getProvinceName() + item.getCityName() + item.getAdName();
        } else {
            address = item.getCityName() + item.getAdName() + item.getTitle();
            pcd = item.getCityName() + item.getAdName();
        }

        latitude = item.getLatLonPoint().getLatitude();
        longitude = item.getLatLonPoint().getLongitude();
        poiId = item.getPoiId();
        snippet = item.getTitle();
        cityCode = item.getCityCode();
        provinceName = item.getProvinceName();
        cityName = item.getCityName();
        districtName = item.getAdName();
    }

    /**
     * Copies location fields only. pcd, addressId, name, phone, consigneeAddress and addressAlias
     * stay null.
     */
    public AddrBean(AddrHistory item) {
        adcode = item.getAdcode();
        address = item.getAddress();
        latitude = item.getLatitude();
        longitude = item.getLongitude();
        poiId = item.getPoiId();
        snippet = item.getSnippet();
        cityCode = item.getCityCode();
        provinceName = item.getProvinceName();
        cityName = item.getCityName();
        districtName = item.getDistrictName();
    }

    /**
     * address joins areaName and communityName, while pcd takes areaName alone and snippet takes
     * communityName alone. For example, areaName "X" and communityName "Y" give address "XY", pcd
     * "X" and snippet "Y".
     */
    public AddrBean(RespAddress addr) {
        adcode = addr.areaId;
        address = addr.areaName + addr.communityName;
        addressId = addr.addressId;
        cityCode = addr.cityId;
        latitude = addr.latitude;
        longitude = addr.longitude;
        pcd = addr.areaName;
        poiId = addr.amapId;
        snippet = addr.communityName;
        name = addr.consigneeName;
        phone = addr.consigneeMobile;
        consigneeAddress = addr.consigneeAddress;
        provinceName = addr.provinceName;
        cityName = addr.cityName;
        districtName = addr.districtName;
        addressAlias = addr.addressAlias;
    }

    /**
     * Lists the fields in braces for logging, with string values in single quotes.
     */
    @Override
    public String toString() {
        return "AddrBean{" +
                "userId='" + userId + '\'' +
                ", poiId='" + poiId + '\'' +
                ", adcode='" + adcode + '\'' +
                ", address='" + address + '\'' +
                ", snippet='" + snippet + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", cityCode='" + cityCode + '\'' +
                ", cityName='" + cityName + '\'' +
                ", pcd='" + pcd + '\'' +
                ", addressId='" + addressId + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", consigneeAddress='" + consigneeAddress + '\'' +
                ", addressLoc='" + addressLoc + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", districtName='" + districtName + '\'' +
                '}';
    }
}
