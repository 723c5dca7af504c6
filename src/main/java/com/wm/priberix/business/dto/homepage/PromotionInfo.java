package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * promotionType is one of the string keys listed in the block comment below, for example
 * "fullReduction".
 */
public class PromotionInfo implements INoConfuse {
    public List<String> promotionIds;
        /*                    "fullReduction", //满减
            "freightFree",  //满包邮
            "fullGift",     //满送赠品
            "fullGiftCoupon",    //满赠券
            "fullDiscount",     //满打折
            "registered"    //注册有礼

        "flashPurchase"*/
    public String promotionType;

    public String labelUrl;
    public int labelWidth;
    /**
     * Pixel size of the labelUrl image, 0 when unset.
     */
    public int labelHeight;
    public int limitCount;//限购数量
    public String tabText;
    public String searchType;//参加促销的福利品关联促销时，管家接口传递过来的促销类型
}
