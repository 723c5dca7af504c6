/*
 * Builds a coupon price label as one SpannableString with up to four styled ranges: the symbol,
 * the integer part of the price, the rest of the price from its decimal point, and the unit. The
 * range boundaries are computed from the pieces' lengths, and a null or empty piece adds zero
 * length.
 */
package com.priberix.live.zhibo.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;

public class SpannableFontUtil {
    /**
     * style needs at least three resource ids (0 for the symbol and the fractional part, 1 for the
     * integer part, 2 for the unit); fewer throws ArrayIndexOutOfBoundsException. Returns null if
     * all pieces are empty.
     */
    public static SpannableString setTextCouponStyle(String couponSymbol, String couponPriceText, String couponUnitText, Context context, int... style) {
        String couponContent = (TextUtils.isEmpty(couponSymbol) ? "" : couponSymbol)
                + (TextUtils.isEmpty(couponPriceText) ? "" : couponPriceText)
                + (TextUtils.isEmpty(couponUnitText) ? "" : couponUnitText);
        if(TextUtils.isEmpty(couponContent))
            return null;

        int symbolEndIndex = 0, couponPriceEndIndex = 0;
        if (!TextUtils.isEmpty(couponSymbol))
            symbolEndIndex = couponSymbol.length();
        if (!TextUtils.isEmpty(couponPriceText)) {
            // The price range stops at the first "."; for "$", "12.50", "off" this gives symbol
            // end 1, price end 3, unit start 9-3=6, so the spans are [0,1), [1,3), [3,6) ".50",
            // [6,9).
            couponPriceEndIndex = symbolEndIndex + (couponPriceText.contains(".") ? couponPriceText.indexOf(".") : couponPriceText.length());
        } else {
            couponPriceEndIndex = symbolEndIndex;
        }
        // With no unit, the unit start equals the price end, so the third span is empty and any
        // fractional part takes style[2].
        int couponUnitIndex = (TextUtils.isEmpty(couponUnitText)) ? couponPriceEndIndex : couponContent.length() - couponUnitText.length();
        SpannableString ss = new SpannableString(couponContent);
        ss.setSpan(new TextAppearanceSpan(context, style[0]), 0, symbolEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(context, style[1]), symbolEndIndex, couponPriceEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(context, style[0]), couponPriceEndIndex, couponUnitIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(context, style[2]), couponUnitIndex, couponContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
