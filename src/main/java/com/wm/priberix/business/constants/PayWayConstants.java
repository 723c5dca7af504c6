/*
 * Integer codes that name each password-free pay channel in requests. The source-retained IntDef
 * lets lint check that a PayWayState value is one of them.
 */
package com.wm.priberix.business.constants;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The password-free pay channels as the sign / unsign requests name them (payWay).
 */
public class PayWayConstants {
    public static final int ALIPAY = 13;
    public static final int WECHAT = 23;
    public static final int BANK_CARD = 24;
    public static final int UNION_CARD = 321;
    public static final int BEST_PAY = 410;
    public static final int CLOUD_FLASH_PAY = 420;

    @IntDef({ALIPAY, WECHAT, BANK_CARD, UNION_CARD, BEST_PAY, CLOUD_FLASH_PAY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayWayState {
    }
}
