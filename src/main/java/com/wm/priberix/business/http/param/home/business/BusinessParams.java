package com.wm.priberix.business.http.param.home.business;

import com.priberix.framework.network.http.ApiParam;

import java.util.List;

/**
 * The store/business request of StoreAddrLocator: the delivery and user locations, the nearby wifi
 * list, the answer's mode of the last request, and the last online store with its business.
 * StoreAddrLocator reuses one instance and sets every field before each request.
 */
public class BusinessParams extends ApiParam {
    public BusinessLocation deliveryLocation;
    public BusinessLocation userLocation;
    public List<BusinessWifiInfo> wifiList;
    public String mode;
    public String onlineStore;
    public int onlineShowType;
    public int onlineBizCode;
}
