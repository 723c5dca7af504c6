package com.wm.priberix.business.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

import com.priberix.framework.utils.StringUtil;

/**
 * Common utils used by the card bag page: the network check and the money text.
 */
public class CommonUtils {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    /**
     * "¥" followed by the money. styles[0] styles the integer part, styles[1] the "¥" and the
     * decimal part.
     */
    public static SpannableString formatMoney(String money, Context context, int[] styles) {
        String value = StringUtil.isEmpty(money) ? "0" : money;
        String text = "¥" + value;
        int intEnd = 1 + (value.contains(".") ? value.indexOf(".") : value.length());
        SpannableString string = new SpannableString(text);
        string.setSpan(new TextAppearanceSpan(context, styles[1]), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new TextAppearanceSpan(context, styles[0]), 1, intEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new TextAppearanceSpan(context, styles[1]), intEnd, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }
}
