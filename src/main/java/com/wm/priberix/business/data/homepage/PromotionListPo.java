/*
 * Describes one promotion on an item as a type and a subtype, each with a numeric code and a
 * display name.
 */
package com.wm.priberix.business.data.homepage;

import com.wm.priberix.business.data.BasePo;

/**
 * 促销列表
 */
public class PromotionListPo extends BasePo {
    public int type;// 活动类型
    public String typeName;// 活动类型名字
    public int subType;// 活动子类型
    public String subTypeName;// 活动子类型名字
}
