/*
 * Describes one promotion on a ware: type and subtype codes with their names, activity id, name
 * and link, the discount amount and a description.
 */
package com.wm.priberix.business.dto.my;

import com.wm.priberix.business.data.BasePo;

/**
 * 促销信息
 *
 */
public class PromotionItem extends BasePo {

    /**促销类型*/
    public long type;
    /**促销子类型，对应促销类型中的子类型 */
    public long subType;
    /** 活动ID*/
    public String activityId;
    /**活动的名字*/
    public String activityName;
	/**参与促销活动的链接*/
	public String activityUrl;
	
    /** 促销类型的名字*/
    public String typeName;
    
    public String subTypeName;
    /**  满减活动的优惠金额 */
	public String discountAmount;
    
    /** 促销详细描述信息  */
	public String promotionName;
}
