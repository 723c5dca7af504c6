/*
 * Gift coupon summary: a text, the usable and chosen counts, and the deducted and undeducted
 * amounts in fen. It also holds recommended coupon numbers, the no-waste and unusable coupons as
 * LimitCardItemVO lists, and an instructions link.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * 补差券：可用张数、已选张数与抵扣金额（分）
 */
public class CouponGiftVO implements INoConfuse {
    public String text;
    public int validCouponGiftSize;
    public int checkedCouponAmount;
    public long giftCouponDeductionAmount;
    public long giftCouponUnDeductionAmount;
    public List<String> recommendCouponNoList;
    public List<LimitCardItemVO> noWasteCouponGiftList;
    public List<LimitCardItemVO> unusableCouponGiftList;
    public String useInstructionsUrl;
}
