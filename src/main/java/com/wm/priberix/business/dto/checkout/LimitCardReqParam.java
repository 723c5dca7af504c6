/*
 * Request body for the limit card query. It carries the trade configuration, the selected coupon
 * codes, the chosen shipment slot, the location and store, and a nested list object for usable
 * coupons. toJsonString turns the whole tree into the JSON that gets sent.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;
import com.google.gson.Gson;

import java.util.List;

public class LimitCardReqParam implements INoConfuse {
    public String tradeConfId;
    public List<String> couponCodeList; // 使用优惠券列表
    public int shipmentType;
    public String shipmentDate;
    public int timeInfoType;
    public String shipmentTime;
    public LimitCardReqUsableParam couponGiftReq; // 可用优惠券列表
    public boolean recommendCoupon;
    public String longitude; // 经度
    public String latitude; // 纬度
    public String storeId; // 门店id
    public String selectedDeliveryType; // 选择的送达方式
    public String selectedStationStoreId; // 选择的提货点storeId


    /**
     * Builds a new Gson on each call and serializes every field, including the nested
     * couponGiftReq. With Gson's defaults, null Strings and lists are left out, while ints and
     * booleans are always written. For example, an unset shipmentType appears as 0 and
     * recommendCoupon appears as false.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
