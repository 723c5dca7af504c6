package com.wm.priberix.business.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

/**
 * The same screen helpers as {@link DensityUtil}, under the name the ware screens use, plus a
 * styled price.
 */
public class DisplayUtils extends DensityUtil {

    /**
     * "¥" in labelStyle followed by the price in fen as yuan ("12.50") in priceStyle.
     */
    public static SpannableString formatPrice(Context context, long priceInFen, int labelStyle, int priceStyle) {
        String price = com.wm.priberix.util.StringUtil.get2DecimalsWithFen(priceInFen);
        SpannableString span = new SpannableString("¥" + price);
        span.setSpan(new TextAppearanceSpan(context, labelStyle), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new TextAppearanceSpan(context, priceStyle), 1, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
