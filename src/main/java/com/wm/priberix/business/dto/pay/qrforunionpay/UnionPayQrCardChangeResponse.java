/*
 * Carries a long actualFee and the matching coupon list, serializable over BasePo.
 */
package com.wm.priberix.business.dto.pay.qrforunionpay;

import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.business.http.param.pay.UnionPayQrCouponInfo;

import java.io.Serializable;
import java.util.List;

public class UnionPayQrCardChangeResponse extends BasePo implements Serializable {
    public long actualFee;
    public List<UnionPayQrCouponInfo> unionPayQrCouponInfoList;

}
