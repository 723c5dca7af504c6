package com.priberix.live.zhibo.bean;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * The live room's shopping bag: its wares, the coupons shown above them, and popSku, the ware the
 * anchor pushes on screen (null when none).
 */
public class ShoppingBagDto implements INoConfuse {
    public String subTitle;
    public List<PromotionDto> skus;
    public List<CouponInfo> coupons;
    public PromotionDto popSku;
}
