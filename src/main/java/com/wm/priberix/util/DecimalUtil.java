/*
 * Formats a number with exactly two decimals, without scaling it: 3.456 gives "3.46" and 12.5
 * gives "12.50".
 */
package com.wm.priberix.util;

import java.text.DecimalFormat;

public class DecimalUtil {
    private static DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * 格式化价格，保留两位小数
     *
     * @param priceInFen 价格
     * @return 格式化后的价格
     */
    public static String formatFenToYuan(double priceInFen) {
        return decimalFormat.format(priceInFen);
    }
}
