/*
 * Holds the coupon popup's data as plain fields. The only logic is in CouponVOListBean, whose
 * helpers turn the integer flags limitSuperimpose and canCheck into booleans and decide whether an
 * invalid-reason line shows. The nested classes are static and Serializable, so they can be built
 * and passed without an outer instance.
 */
package com.priberix.trade.vo.coupon.pop;

import com.priberix.framework.utils.StringUtil;
import com.priberix.trade.vo.coupon.TradeCouponInvalidReasonWareVO;

import java.io.Serializable;
import java.util.List;

/**
 * 结算页优惠券弹层数据：可用、不可用的券，已选张数与展示文案
 */
public class TradeCouponVO implements Serializable {
    public String userCouponForDisplay;
    public int checkedCouponCount;
    /** 所选的券会浪费（如面额超出可用金额）：先请用户确认 */
    public boolean waste;
    public List<CouponVOListBean> availableCouponVOList;
    public List<CouponVOListBean> unavailableCouponVOList;

    /**
     * 一张券（字段同订单确认页的券 business.dto.checkout.Valid；不可用原因里的商品为结算页的 TradeCouponInvalidReasonWareVO）
     */
    public static class CouponVOListBean implements Serializable {
        public String couponCode;
        public String frontDisplayName;
        public String limitRemark;//使用限制
        public String superimposeRemark;
        public String startDate;
        public String endDate;
        public String preValue;//面额前的符号
        public String displayValue;//展示面额
        public String sufValue;
        public String quotaRemark;
        public String statusCode;
        /** 1 可叠加 */
        private int limitSuperimpose;
        /** 1 可选 */
        private int canCheck;
        public boolean checked;
        public boolean newChecked;
        public String logoLink;
        public String leftDay;
        public List<String> salesTypeDisplay;
        public String mainTypeLabel;
        public boolean willoverdue;
        public boolean recommend;
        public CouponInvalidReasonVO couponInvalidReasonVO;
        public boolean isOverLine = false;
        public boolean isRulesExpand;

        /**
         * Any value other than exactly 1, including the default 0 when the field is absent, means
         * the coupon does not stack.
         */
        public boolean canSuperimpose() {
            return limitSuperimpose == 1;
        }

        /**
         * A missing canCheck reads as 0, so a coupon cannot be selected unless the data sends 1.
         */
        public boolean isCanChecked() {
            return canCheck == 1;
        }

        // 显示无法选中原因条：提示与说明都有时
        public boolean showInvalidLine() {
            // The null check comes first, so a coupon without a reason object returns false
            // instead of throwing.
            if (couponInvalidReasonVO == null) return false;
            return !StringUtil.isEmpty(couponInvalidReasonVO.invalidTip) && !StringUtil.isEmpty(couponInvalidReasonVO.invalidDesc);
        }
    }

    /**
     * 券不可用的原因：提示、说明与不可用的商品
     */
    public static class CouponInvalidReasonVO implements Serializable {
        public String invalidTip;
        public String invalidDesc;
        public List<TradeCouponInvalidReasonWareVO> couponInvalidReasonWareVOList;
    }
}
