package com.wm.priberix.business.util;

import android.graphics.Typeface;
import android.widget.TextView;

import com.priberix.framework.utils.PriceUtil;

/**
 * The price font and price text of the ware pages; the font and the formatting are {@link PriceUtil}'s.
 */
public class FontManager {
    private static final FontManager INSTANCE = new FontManager();

    public static FontManager getInstance() {
        return INSTANCE;
    }

    public Typeface getPriceTypeface() {
        return PriceUtil.getInstance().getPriceFont();
    }

    /** Shows the price (fen) as "¥" + yuan with the three text sizes given. */
    public static void setPriceText(TextView textView, long price, int symbolSize, int integerSize, int decimalSize) {
        PriceUtil.formatPrice(textView, price, symbolSize, integerSize, decimalSize);
    }

    /** The price (fen) as "¥" + yuan with two decimals. */
    public static String formatPrice(long price) {
        return PriceUtil.formatPrice(price);
    }
}
