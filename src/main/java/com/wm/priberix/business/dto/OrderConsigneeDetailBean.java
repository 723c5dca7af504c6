/*
 * Holds the consignee of one order: name, ID card, phone, landline, email, zip, and an address
 * made of area id, position, prefix and detail.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * 收件人详情
 */
public class OrderConsigneeDetailBean implements INoConfuse {

    //订单id
    public String orderId;

    //收件人name
    public String name;
    //收件人idcard
    public String idCard;

    //收件人手机号
    public String phone;

    //收件人固定电话
    public String tel;

    //收件人邮箱
    public String email;

    //收件人邮编
    public String zip;

    //收件人地址 -- 区域id
    public String areaId;

    //收件人地址 -- 地址经纬度
    public String addressPosition;

    //收件人地址 -- 地址前缀
    public String addressPrefix;

    //收件人地址 -- 地址详细
    public String addressDetail;

    /**
     * Kept as a String, like areaId.
     */
    public String addressId;

    @Override
    public String toString() {
        // Prints all twelve fields, including the idCard, phone and email values, so any log that
        // uses this method receives them in full.
        return "OrderConsigneeDetailBean{" +
                "orderId='" + orderId + '\'' +
                ", name='" + name + '\'' +
                ", idCard='" + idCard + '\'' +
                ", phone='" + phone + '\'' +
                ", tel='" + tel + '\'' +
                ", email='" + email + '\'' +
                ", zip='" + zip + '\'' +
                ", areaId='" + areaId + '\'' +
                ", addressPosition='" + addressPosition + '\'' +
                ", addressPrefix='" + addressPrefix + '\'' +
                ", addressDetail='" + addressDetail + '\'' +
                ", addressId='" + addressId + '\'' +
                '}';
    }
}
