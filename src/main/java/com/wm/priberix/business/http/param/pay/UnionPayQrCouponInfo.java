/*
 * Holds one coupon's type, id, description, extra info and deduction amount. It has no
 * constructor, so instances are filled field by field.
 */
package com.wm.priberix.business.http.param.pay;

import com.priberix.framework.network.http.ApiParam;

public class UnionPayQrCouponInfo extends ApiParam {
    // 优惠券类型
    public String type;

    // 扩展信息
    public String addnInfo;

    // 抵扣金额,
    public long offstAmt;

    // id
    public String id;

    // 描述
    public String desc;

    public String spnsrId;
}
