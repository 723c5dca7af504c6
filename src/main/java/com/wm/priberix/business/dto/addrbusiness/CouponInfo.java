package com.wm.priberix.business.dto.addrbusiness;

import com.priberix.android.INoConfuse;

/**
 * Coupon display data. value, preValue and sufValue are strings shown as received.
 */
public class CouponInfo  implements INoConfuse
{
    /**卡券类型 1、直降券（代金券） 2、随机券（现金券）3、折扣券4、直降券（5元无门槛）*/
    public int couponType;
    /**状态 0 未开始 1 进行中 2 已结束**/
    public int status;
    /** 面值**/
    public String value;
    /** face value as shown, between preValue and sufValue **/
    public String displayValue;
    /**  副标题**/
    public String title;
    /** 标题上的运营角标文案**/
    public String titleUpperLeftCorner;

    public String titleFor420;
    /** 去使用标题**/
    public String titleGoTuUse;
    /**  限使用**/
    public String limitRemark;
    /**  有限期**/
    public String effectiveDate;
    /**  使用门槛**/
    public String quotaRemark;

    public String imgUrl;
    /** 卡券水印**/
    public String watermark;
    /** 渐变卡券颜色1**/
    public String bgColor1st;
    /** 渐变卡券颜色2**/
    public String bgColor2ed;
    /** 跳转活动连接**/
    public String outActivityLink;
    /**  面值前缀**/
    public String preValue;
    /**  面值后缀**/
    public String sufValue;

    /**
     * taskCode, taskId and rewardId are sent together when claiming a coupon; a missing one stays
     * null or 0.
     */
    public String taskCode; //领券必传活动代码
    public int taskId; //领券必传活动id
    public int rewardId; //领券必传注册模板id

    /** 是否用户手动领券**/
    public boolean userDrawCoupon;
    /** 主色**/
    public String couponMainColor;
}
