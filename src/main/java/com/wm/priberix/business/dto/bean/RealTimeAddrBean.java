/*
 * Takes a snapshot of one AMap location fix as plain fields, storing the coordinates as text and
 * stamping the time the snapshot was built.
 */
package com.wm.priberix.business.dto.bean;

import com.amap.api.location.AMapLocation;
import com.priberix.android.INoConfuse;

public class RealTimeAddrBean implements INoConfuse {
  /**
   * 纬度
   */
  public String latitude;
  
  /**
   * 经度
   */
  public String longitude;

  /**
   * 国家
   */
  public String country;
  
  /**
   * 省
   */
  public String province;
  
  /**
   * 城市
   */
  public String city;
  
  /**
   * 区
   */
  public String adName; 
  
  /**
   * 街道+小区
   */
  public String street_community;
  
  /**
   * 区编码
   */
  public String adCode;
  
  /**
   * 地址
   */
  public String address; 
    
  /**
   * 城市编码
   */
  public String cityCode;
  
  /**
   * 道路
   */
  public String road;
  
  /**
   * Milliseconds since the epoch at construction when built from a location; null when built with
   * the no-argument constructor.
   */
  public Long getLngTime;

  public RealTimeAddrBean() {

  }

  public RealTimeAddrBean(AMapLocation aMapLocation) {

    // The doubles are turned into text by concatenation, so 39.9 becomes "39.9".
    latitude = "" + aMapLocation.getLatitude();
    longitude = "" + aMapLocation.getLongitude();
    country = aMapLocation.getCountry();
    province = aMapLocation.getProvince();
    city = aMapLocation.getCity();
    adName = aMapLocation.getDistrict();
    // The POI name of the fix is stored as the street and community text.
    street_community = aMapLocation.getPoiName();
    adCode = aMapLocation.getAdCode();
    address = aMapLocation.getAddress();
    cityCode = aMapLocation.getCityCode();
    road = aMapLocation.getRoad();
    // This is the wall-clock time when the bean was built, not a time read from the fix.
    getLngTime = System.currentTimeMillis();

  }

  @Override
  public String toString() {
    return "RealTimeAddrBean{" + "latitude='" + latitude + '\'' + ", longitude='" + longitude + '\'' + ", country='"
      + country + '\'' + ", province='" + province + '\'' + ", city='" + city + '\'' + ", adName='" + adName + '\''
      + ", street_community='" + street_community + '\'' + ", adCode='" + adCode + '\'' + ", address='" + address
      + '\'' + ", cityCode='" + cityCode + '\'' + ", road='" + road + '\'' + ", getLngTime='" + getLngTime + '\'' + '}';
  }
}
