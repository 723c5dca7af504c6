/*
 * Holds the two strings that explain why a limit card item can't be used. LimitCardItemVO carries
 * it as couponInvalidReason.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

import java.io.Serializable;

public class LimitCardItemInvalidReasonVO implements INoConfuse, Serializable {
    public String invalidTip; // 标签文案
    public String invalidDesc; // 不可使用原因
}
