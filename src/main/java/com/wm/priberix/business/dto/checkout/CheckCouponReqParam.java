package com.wm.priberix.business.dto.checkout;

import java.util.List;

import com.priberix.framework.network.http.ApiParam;

/**
 * Checks a selection of coupons against the order being confirmed (where and when it is delivered).
 */
public class CheckCouponReqParam extends ApiParam {
    public String venderId;
    public String storeId;
    public String tradeConfId;
    public int shipmentType;
    public String shipmentDate;
    public String shipmentTime;
    public int timeInfoType;
    public String shipmentOption;
    public String latitude;
    public String longitude;
    public String selectedDeliveryType;
    public String selectedStationStoreId;
    public List<CheckCouponReqItem> couponReqVOList;
}
