/*
 * Describes one limit card coupon row at checkout. Amounts are kept as long values next to their
 * display strings, together with the validity window, the selection and recommendation flags, an
 * optional reason object for an unusable item and an optional dialog object. Because the class is
 * Serializable, every object it holds must also be serializable when it is written out.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

import java.io.Serializable;
import java.util.List;

public class LimitCardItemVO implements INoConfuse, Serializable {
    public String couponCode;
    public String frontDisplayName;
    public String limitRemark;
    public String displayValue; // 带符号的面额
    public String preValue; // 符号
    public long denomination; // 面额
    public long balance; // 面值
    public String timeStart;
    public String timeEnd;
    public String remainingDays; // 剩余天数
    public boolean checked;
    public List<String> salesTypeDisplay; // 使用范围, 标签
    public String couponLable;
    public boolean canChoose; // 是否可选择
    /**
     * Kept apart from denomination and balance, so the amount actually deducted can be smaller
     * than the card's face value.
     */
    public long actualValue; // 实际抵扣
    public LimitCardItemInvalidReasonVO couponInvalidReason;
    public boolean recommend;
    public LimitCardDialogVO couponGiftWareInfoVO; // 补差弹框vo
}
