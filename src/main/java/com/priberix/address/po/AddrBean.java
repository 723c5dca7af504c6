package com.priberix.address.po;

import android.text.TextUtils;

import com.priberix.android.INoConfuse;
import com.priberix.map.common.bean.GAPoiItem;

/**
 * The address in use (the chosen delivery address or the located place), kept by
 * {@link com.priberix.address.preference.Addr}. Each constructor fills the fields its source holds;
 * the rest stay null or 0.
 */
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
        this.provinceName = bean.provinceName;
        this.cityName = bean.cityName;
        this.districtName = bean.districtName;
        this.addressAlias = bean.addressAlias;
    }

    /**
     * From a place found on the map: the address is province, city, district and the place's
     * title (the province left out when it is the city).
     */
    public AddrBean(GAPoiItem item) {
        adcode = item.getAdCode();
        pcd = pcdOf(item.getProvinceName(), item.getCityName(), item.getDistrictName());
        address = pcd + item.getTitle();
        latitude = item.getLatitude();
        longitude = item.getLongitude();
        poiId = item.getPoiId();
        snippet = item.getTitle();
        cityCode = item.getCityCode();
        provinceName = item.getProvinceName();
        cityName = item.getCityName();
        districtName = item.getDistrictName();
    }

    /**
     * From a search history entry: no consignee, id or alias.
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
        pcd = pcdOf(provinceName, cityName, districtName);
    }

    /**
     * Province, city and district, the province left out when it is the city.
     */
    private static String pcdOf(String provinceName, String cityName, String districtName) {
        return TextUtils.equals(provinceName, cityName) ? cityName + districtName : provinceName + cityName + districtName;
    }

    /**
     * From a saved delivery address: address is areaName followed by communityName.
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
}
