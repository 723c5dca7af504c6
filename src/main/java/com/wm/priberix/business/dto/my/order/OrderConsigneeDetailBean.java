/*
 * Consignee address record for one order: name, ID card, phones, email, zip, area, coordinates,
 * address prefix and detail, and the address id, all held as strings.
 */
package com.wm.priberix.business.dto.my.order;

import com.priberix.android.INoConfuse;

/**
 * <p>订单收货人地址信息</p>
 */
public class OrderConsigneeDetailBean implements INoConfuse {
    public String orderId;
    public String name;     //收货人姓名
    public String idCard;       //身份证号
    public String phone;    //手机号
    public String tel;      //电话号码
    public String email;
    public String zip;
    public String areaId;
    /**
     * Held as one string, so callers split and parse it; no format check is made here.
     */
    public String addressPosition;  // 地址坐标，格式：纬度，经度；
    public String addressPrefix;   // 地址前缀：门牌号前面地址
    public String addressDetail;    // 地址详情 ：门牌号【如：1号楼-非标等】
    public String addressId;        // 地址id

    @Override
    public String toString() {
        // Prints every field, including the ID card and phone numbers, so logging the result
        // writes them out in full.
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
