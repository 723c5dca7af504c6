/*
 * Adds fields to BasePo: biz code, merchant id, risk verification phone and type, two trade
 * numbers, and a coupon full-deduct flag.
 */
package com.wm.priberix.business.dto.pay;

import com.priberix.framework.network.http.BasePo;

public class PayStagesBaitiaoVerficationCodeInfo extends BasePo {
    public String bizCode;
    public String mchId;
    public boolean payCouponFullDeduct;
    public String riskVerifyPhone;
    public String riskVerifyType;
    public String thirdTradeNo;
    public String tradeNo;

}
