/*
 * The nested coupon lists inside LimitCardReqParam.couponGiftReq. They can also be serialized on
 * their own through toJsonString.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;
import com.google.gson.Gson;

import java.util.List;

public class LimitCardReqUsableParam implements INoConfuse {
    public List<String> usableCouponNoList; //可用优惠券列表
    public List<String> recommendCouponNoList; //推荐可用补差券
    public List<String> couponCodeList; //已选中优惠券


    /**
     * Serializes with a fresh default Gson, so any list left null is left out of the output.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
