/*
 * One claimable coupon batch: ids, status, type codes, display and limit texts, value parts and
 * sales labels. WareCouponListBean.fromBatchInfo copies most fields but not activityId,
 * activityCode, quota, value or maxValue.
 */
package com.wm.priberix.waredetailapi.extendinfo;

import com.priberix.android.INoConfuse;

import java.util.List;

public class WareBatchInfo implements INoConfuse {
    public String id;
    public String code;
    public String activityId;
    public String activityCode;
    public int status;
    public String statusName;
    public int typeMainCode;
    public int type;
    public String frontDisplayName;
    public String taskId;
    public String outActivityLink;
    public int quota;
    public String quotaRemark;
    public String limitRemark;
    public String validDateDesc;
    public String preValue;
    public String displayValue;
    public int value;
    public String sufValue;
    public String logoLink;
    public List<String> salesTypeDisplay;
    public String mainTypeLabel;
    public int maxValue;
}
