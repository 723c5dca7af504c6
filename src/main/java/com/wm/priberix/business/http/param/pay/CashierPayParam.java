/*
 * Builds the cashier pay request. The constructor sets the order identity, type, source and pay
 * way, copies coupon figures from an optional PayCouponReqParam, and adds return URLs for one pay
 * way. Fields such as password, userId, baitiaoBillInfo and payExtInfo are left for the caller to
 * fill after construction.
 */
package com.wm.priberix.business.http.param.pay;

import com.priberix.framework.network.http.ApiParam;
import com.wm.priberix.business.dto.pay.PayCouponReqParam;
import com.wm.priberix.business.dto.pay.PayExtInfo;
import com.wm.priberix.business.dto.pay.PayStagesAndCouponMessageInfo;

public class CashierPayParam extends ApiParam {
    // 支付单号
    public String payNo;

    // 订单号
    public String orderNo;

    // 业务域id，有vendorId + stationNo决定
    public String vendorId;

    // 门店编号
    public String stationNo;

    // 支付中心-定义的类型常量值
    public int type;

    // 支付渠道，取货P-支付方式选择-支付方式枚举中的code，例如招商卡支付的code
    public String payChannelId;

    // 支付方式
    public int payWay;

    // 支付系统分配给支付方的ID
    public String thirdAppType;

    // 1- 中台true  ： 中台false  标识经由中台的支付请求
    public int source;

    // 用户ID
    public String userId;


    // 非必填

    // 支付密码
    public String password;

    // 签约支付标识，1：是
    public String signPayType;

    // 分期订单对象，当baitiao支付且STAGE ORDER显示时必填
    public PayStagesAndCouponMessageInfo baitiaoBillInfo;

    // 扩展字段
    public PayExtInfo payExtInfo;



    // 在支付方式列表接口上返回设备号
    public String payItemId;

    // 终端类型  0：DEFAULT  1：MOBILE 2：PC
    public int terminalType;

    // 优惠券码
    public String couponCode;

    // 优惠券条码
    public int couponBodyCode;

    // 优惠金额（代金券减免/优惠券减免/折扣券减免之后又满减抵扣后的金额）单位分
    public long couponAmount;

    // 显示价格，单位分，前台显示的金额
    public long showPayFee;

    public String returnUrl;

    // 支付宝支付前端使用
    public String requestFromUrl;

    /**
     * The argument order puts mSource before mPayWay, while the fields declare payWay first.
     */
    public CashierPayParam(String mPayNo, String mOrderNo,
                           String mVendorId, String mStationNo, int mType,
                           int mSource,int mPayWay,
                           PayCouponReqParam couponInfo) {
        this.payNo = mPayNo;
        this.orderNo = mOrderNo;
        this.vendorId = mVendorId;
        this.stationNo = mStationNo;
        this.type = mType;
        this.source = mSource;
        this.payWay = mPayWay;

        // With a null couponInfo the coupon fields keep their defaults: couponCode is null and the
        // three numbers are 0.
        if (couponInfo != null) {
            this.couponCode = couponInfo.couponCode;

            // The amounts are copied exactly as given, with no unit conversion.
            this.couponAmount = couponInfo.couponAmount;
            this.showPayFee = couponInfo.showPayFee;
            this.couponBodyCode = couponInfo.couponBodyCode;
        }

        // Only pay way 13 gets returnUrl and requestFromUrl, and both get the same fixed scheme
        // URL. For any other pay way they stay null.
        if (mPayWay == 13) {
            // 支付宝
            returnUrl = "dmallalipay://OrderPayPage";

            requestFromUrl = "dmallalipay://OrderPayPage";
        }
    }
}
