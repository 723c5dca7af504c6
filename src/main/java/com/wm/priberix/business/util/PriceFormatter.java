/*
 * Formats a price for display by handing it straight to DecimalUtil.formatFenToYuan; no rounding
 * or checks of its own.
 */
package com.wm.priberix.business.util;

import com.wm.priberix.util.DecimalUtil;

/**
 * 价格格式化，保留两位小数（同 {@link DecimalUtil}）
 */
public class PriceFormatter {

    public static String format(double price) {
        return DecimalUtil.formatFenToYuan(price);
    }
}
