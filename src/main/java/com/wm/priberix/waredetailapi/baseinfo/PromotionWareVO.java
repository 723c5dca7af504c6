/*
 * Promotion and price data for one SKU: three long price fields, a line-price display flag and two
 * PromotionInfoVO lists, plus the promotion id used for pricing.
 */
package com.wm.priberix.waredetailapi.baseinfo;

import com.priberix.android.INoConfuse;

import java.util.List;

public class PromotionWareVO implements INoConfuse {

    public String venderId;
    public String skuId;
    public String skuName;
    public String storeId;
    public String skuType;
    public long marketPrice;
    public long unitProPrice;
    public long origPrice;
    public boolean showLinePrice;
    public List<PromotionInfoVO> promotionInfoList;
    /**
     * Holds entries of the same PromotionInfoVO shape as promotionInfoList, but kept as a separate
     * list.
     */
    public List<PromotionInfoVO> promotionInfoListUp;

    //商品计价使用的优惠ID
    public String priceCalcProId;
    //是否满足简版的优惠匹配规则
    public boolean isMatchSimplePro;
}
