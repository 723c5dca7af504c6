/*
 * One coupon in the coupon list. It holds amounts, limits, dates, display labels and flags. Two
 * int codes are private and are read only through canSuperimpose and isCanChecked, and
 * showInvalidLine decides whether the reason strip is shown.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;
import com.priberix.framework.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

public class Valid implements INoConfuse, Serializable {
    public long batchId;
    public String id;
    public String couponCode;
    public String title;
    public String frontDisplayName;
    public String limitRemark;//使用限制
    public String superimposeRemark;
    public String startDate; // 生效开始时间
    public String endDate; // 截止时间
    public int value; // 面额
    public String preValue;//面额前的符号
    public String sufValue;
    public int actualValue; //实际面额
    public String quota; // 满减金额
    public String maxValue; // 最大优惠额度
    public String discount; // 折扣
    public String quotaRemark; // 满减备注
    public String statusCode; // 状态码
    /**
     * Only read through canSuperimpose.
     */
    private int limitSuperimpose; // 是否可以叠加 1允许
    public boolean newChecked;
    public boolean checked;
    public String logoLink;
    public String leftDay; //剩余天数
    public String limitMerchantList; //商家限制
    public String limitGoodsList; // 商品限制
    public String limitGoodsExcept; // 商品排除
    public String typeMainCode;
    public String userCouponText;
    public int typeUseCode;
    public List<String> salesTypeDisplay;//优惠券种类小标签（满减，限时购）
    public boolean isOverLine = false;
    public CouponInvalidReasonVO couponInvalidReasonVO;//无效原因
    public String mainTypeLabel;//优惠券大标签，文案样式做特殊处理
    /**
     * Only read through isCanChecked.
     */
    private int canCheck;//可否使用 1:true
    public String displayValue;//红标展示面额（优惠券）
    public String timeStart;//使用有效期的开始时间
    public String timeEnd;//使用有效期的结束时间
    public boolean willoverdue;//是否即将过期
    public boolean isRulesExpand;//规则是否展开
    public boolean recommend;//优惠券推荐（补差券）

    /**
     * Only exactly 1 gives true. An unset field (0) or any other code counts as not stackable.
     */
    public boolean canSuperimpose() {
        return limitSuperimpose == 1;
    }

    /**
     * Only exactly 1 gives true. For example, 0 from a missing value or 2 both mean the coupon
     * can't be checked.
     */
    public boolean isCanChecked() {
        return canCheck == 1;
    }

    // 显示无法选中原因条
    public boolean showInvalidLine() {
        // With no reason object it returns false. Otherwise it returns true only when both
        // invalidTip and invalidDesc are non-empty according to StringUtil.isEmpty, so a tip
        // without a description shows no strip.
        if (couponInvalidReasonVO == null) return false;
        return !StringUtil.isEmpty(couponInvalidReasonVO.invalidTip) && !StringUtil.isEmpty(couponInvalidReasonVO.invalidDesc);
    }
}
