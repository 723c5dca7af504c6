/*
 * Holds one coupon batch's data as public fields with no logic: ids and codes, display values with
 * prefix and suffix, status, type codes and labels, logo and activity links, validity text, limit
 * and quota numbers with remarks, and sales type labels. It implements INoConfuse.
 */
package com.priberix.mine.view.coupon;

import com.priberix.framework.other.INoConfuse;

import java.util.List;

public class WareBatchInfo implements INoConfuse {

    public String activityId;
    public String activityCode;
    public String taskId;
    public String id;
    public String code;
    public String displayValue;
    public String preValue;
    public String sufValue;
    /**
     * 状态
     */
    public int status;
    public String statusName;
    public int value;
    public int type;
    public int typeMainCode;
    public String mainTypeLabel;
    public String logoLink;
    /**
     * 前台显示名
     */
    public String frontDisplayName;
    public String validDateDesc;
    public String limitRemark;
    public int quota;
    /**
     * 附加信息说明
     */
    public String quotaRemark;
    public int maxValue;
    public List<String> salesTypeDisplay;
    public String outActivityLink;
}
