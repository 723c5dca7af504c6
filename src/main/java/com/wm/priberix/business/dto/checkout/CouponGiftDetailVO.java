package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;
import com.priberix.framework.utils.StringUtil;

import java.util.List;

/**
 * One gift (补差) coupon offered at checkout, as CouponListItemView.setSelectCouponGiftData shows it:
 * name, threshold remark, limit remark, scope labels, validity, face value, why it can't be chosen,
 * and the view's own expand state of the rule text (isOverLine, isRulesExpand).
 */
public class CouponGiftDetailVO implements INoConfuse {
    public String frontDisplayName;
    public String quotaRemark;
    public String limitRemark;
    public List<String> salesTypeDisplay;
    public String timeStart;
    public String timeEnd;
    public String preValue;
    public String displayValue;
    public boolean checked;
    public CouponInvalidReasonVO couponInvalidReason;
    public boolean isOverLine = false;
    public boolean isRulesExpand;

    /**
     * The reason bar shows only when the reason has both its tip and its description.
     */
    public boolean showInvalidLine() {
        if (couponInvalidReason == null) return false;
        return !StringUtil.isEmpty(couponInvalidReason.invalidTip) && !StringUtil.isEmpty(couponInvalidReason.invalidDesc);
    }
}
