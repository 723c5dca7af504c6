package com.priberix.framework.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Money amounts: prices in fen (long) and yuan (text with two decimals), as the API and the
 * screens hold them.
 */
public class DecimalUtil {

    /**
     * Two decimals, half-even rounding: 12.5 gives "12.50" (the app's util.DecimalUtil). The value
     * is already in yuan (callers divide the fen by 100).
     */
    public static String formatFenToYuan(double priceInFen) {
        return com.wm.priberix.util.DecimalUtil.formatFenToYuan(priceInFen);
    }

    /**
     * As formatFenToYuan, without trailing zeros: 3.50 gives "3.5", 3.00 gives "3".
     */
    public static String formatFenToYuanDelZero(double priceInFen) {
        return new DecimalFormat("0.##").format(priceInFen);
    }

    /**
     * 1234 fen gives "12.34".
     */
    public static String fen2yuan(long fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2).toPlainString();
    }

    /**
     * "12.34" yuan gives 1234 fen (more decimals are rounded half-up); an empty or unreadable
     * amount gives 0.
     */
    public static long yuan2fen(String yuan) {
        if (yuan == null || yuan.trim().length() == 0) {
            return 0;
        }
        try {
            return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
