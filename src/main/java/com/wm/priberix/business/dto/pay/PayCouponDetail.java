/*
 * Carries one coupon of a pay type's coupon list: its code and value, its display texts, validity
 * dates, status and stacking rule, plus the checked, rules-expanded and over-line flags the page
 * keeps.
 */
package com.wm.priberix.business.dto.pay;

import com.priberix.android.INoConfuse;
import java.util.List;

/**
 * A payment coupon offered at the cashier (values in fen).
 */
public class PayCouponDetail implements INoConfuse, java.io.Serializable {
    public boolean checked;
    public String couponCode;
    public String catchline;
    public long actualValue; // 分
    public int typeMainCode;
    public String recommendPlans;
    public String couponInfo;
    public String payCouponTitle;
    public String supportPlans;
    public String preValue;
    public String displayValue;
    public String sufValue;
    public int statusCode;
    public boolean isRulesExpand;
    public boolean isOverLine;
    public String frontDisplayName;
    public String quotaRemark;
    public String limitRemark;
    public List<String> salesTypeDisplay;
    public String endDate;
    public String startDate;
    public String mainTypeLabel;
    public String logoLink;
    public int isWilloverdue; // 1: 即将过期
    public String leftDay;
    public String couponType4JDText;
    public String planLetter;
    public int limitSuperimpose; // 1: 可叠加

    /**
     * True only when limitSuperimpose is exactly 1; 0 or any other value means the coupon cannot
     * be stacked.
     */
    public boolean canSuperimpose() {
        return limitSuperimpose == 1;
    }
}
