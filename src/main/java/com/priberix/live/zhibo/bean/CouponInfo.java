package com.priberix.live.zhibo.bean;

import com.priberix.android.INoConfuse;

/**
 * One coupon of the live room (shopping-bag header, lottery prize). status: 1 and 3 can still be
 * claimed or used, 2 is already claimed; the value is shown as preValue + displayValue + sufValue.
 * taskId and taskCode are sent back when the coupon is claimed.
 */
public class CouponInfo implements INoConfuse {
    public int status;
    public String preValue;
    public String displayValue;
    public String sufValue;
    public String quotaRemark;
    public String limitRemark;
    public String effectiveDate;
    public String title;
    public String watermark;
    public long taskId;
    public String taskCode;
}
