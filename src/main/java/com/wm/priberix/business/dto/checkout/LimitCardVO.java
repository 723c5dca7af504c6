/*
 * Response holder for the limit card module. It gives the list of card items plus the deducted and
 * undeducted totals and the count of checked cards.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

import java.util.List;

public class LimitCardVO implements INoConfuse {
    public long giftCouponDeductionAmount;
    public List<LimitCardItemVO> noWasteCouponGiftList;
    public int checkedCouponAmount; // 已选补差券数量
    public long giftCouponUnDeductionAmount; // 补差券未抵扣部分
}
