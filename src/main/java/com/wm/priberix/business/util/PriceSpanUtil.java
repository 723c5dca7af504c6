/*
 * Joins a currency sign, an amount and a suffix into one styled string. The split falls at the
 * amount's first dot, so the integer part, the part after the dot and the suffix can carry
 * different text appearances. The colored variant adds one foreground color over the whole result.
 */
package com.wm.priberix.business.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.R;

/**
 * 优惠券组建价格展示Util
 */
public class PriceSpanUtil {

    /**
     * 构建价格输出格式
     *
     * @param pre 货币指示
     * @param mid 价格数值
     * @param suf 可能包含年费等附加内容,也可包含活动利率等无法拆分的内容
     * @param context 上下文
     * @param styles 处于0,1,2处的值为文字样式的主题值
     * @return 可以富文本构建的价格Span对象
     */
    public static SpannableString buildPriceSpan(
            final @Nullable String pre,
            final @Nullable String mid,
            final @Nullable String suf,
            final @Nullable Context context,
            final @StyleRes int ... styles) {
        String priceStr = (StringUtil.isEmpty(pre) ? "" : pre) +
                (StringUtil.isEmpty(mid) ? "" : mid) +
                (StringUtil.isEmpty(suf) ? "" : suf);
        // Null and empty parts count as absent; when all three are absent the result is null, not
        // an empty span.
        if (StringUtil.isEmpty(priceStr)) return null;
        int priceIndex;
        int priceMidIndex;
        int priceSufIndex;
        if (!StringUtil.isEmpty(pre)) {
            priceIndex = pre.length();
        } else {
            priceIndex = 0;
        }
        if (!StringUtil.isEmpty(mid)) {
            int midPointIndex = mid.contains(".") ? mid.indexOf(".") : mid.length();
            priceMidIndex = priceIndex + midPointIndex;
        } else {
            priceMidIndex = priceIndex;
        }
        if (!StringUtil.isEmpty(suf)) {
            // Example: pre "¥", mid "12.50" and suf "/年" give "¥12.50/年" of length 8, so
            // priceIndex is 1, priceMidIndex 3 and priceSufIndex 6. "¥" and ".50" take styles[0],
            // "12" takes styles[1] and "/年" takes styles[2].
            priceSufIndex = priceStr.length() - suf.length();
        } else {
            // With no suffix, priceSufIndex equals priceMidIndex, so the styles[0] span is empty
            // and the part after the dot (".50" above) takes styles[2] instead.
            priceSufIndex = priceMidIndex;
        }
        SpannableString string = new SpannableString(priceStr);
        // styles must hold at least three entries, or indexing throws.
        TextAppearanceSpan preSpan = new TextAppearanceSpan(context, styles[0]);
        TextAppearanceSpan midSpan = new TextAppearanceSpan(context, styles[1]);
        TextAppearanceSpan sufSpan = new TextAppearanceSpan(context, styles[0]);
        TextAppearanceSpan midPointSpan = new TextAppearanceSpan(context, styles[2]);
        string.setSpan(preSpan, 0, priceIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(midSpan, priceIndex, priceMidIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(sufSpan, priceMidIndex, priceSufIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(midPointSpan, priceSufIndex, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return string;
    }

    /**
     * 使用优惠券默认样式构建带颜色的价格信息
     * @param pre ¥信息
     * @param mid 价格数值
     * @param suf 后缀内容
     * @param context 上下文
     * @param textSpanColor 整段文字的颜色
     * @return 构建好的富文本价格信息
     */
    public static SpannableString buildColoredPriceSpan(
            final @Nullable String pre,
            final @Nullable String mid,
            final @Nullable String suf,
            final @Nullable Context context,
            @ColorInt final int textSpanColor) {
        SpannableString priceSpan = PriceSpanUtil.buildPriceSpan(
                pre, mid, suf, context,
                R.style.offline_coupon_text_money_pre,
                R.style.offline_coupon_text_money_mid,
                R.style.offline_coupon_text_money_suf);

        // 设置颜色主题
        final int priceLength = !TextUtils.isEmpty(priceSpan) ? priceSpan.length() : 0;
        // A null result from buildPriceSpan gives length 0, so null is returned with no color span
        // added.
        if (priceLength > 0) {
            // The color span covers every character and sits alongside the appearance spans set
            // earlier.
            priceSpan.setSpan(new ForegroundColorSpan(textSpanColor), 0, priceLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return priceSpan;
    }
}
