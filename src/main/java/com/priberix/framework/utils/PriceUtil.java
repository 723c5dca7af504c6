/*
 * Turns prices into styled text for TextViews, giving the yuan sign, the integer part and the
 * decimal part their own size, font or text appearance. Amounts arrive either as strings already
 * in yuan or as long/double values in fen, which are divided by 100 and written with two decimals.
 * The formatPrice overloads write text and size straight into the view using AbsoluteSizeSpan and
 * MeTypefaceSpan. The setTextPriceStyle variants only build and return a SpannableString from
 * style resources. A lazily created singleton holds the one price typeface that every
 * MeTypefaceSpan here shares.
 */
package com.priberix.framework.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.priberix.framework.ContextHelper;
import com.priberix.framework.utils.font.MeTypefaceSpan;

import java.text.DecimalFormat;
import java.util.Locale;

public class PriceUtil {
    /**
     * Loaded once from the app's assets in the constructor and reused by every span this class
     * builds.
     */
    private Typeface priceFont;

    /**
     * Runs on the first getInstance call, so ContextHelper must already hold the application
     * context by then, because the font is read through its asset manager.
     */
    private PriceUtil() {
        priceFont = Typeface.createFromAsset(ContextHelper.getInstance().getApplicationContext().getAssets(), "fonts/Avenir-Black.ttf");
    }

    /**
     * Holder idiom: the JVM initialises this class, and so builds the single instance, only on
     * first access, and class initialisation is thread-safe.
     */
    private static class PriceUtilHolder {
        private static PriceUtil instance = new PriceUtil();
    }

    public static PriceUtil getInstance() {
        return PriceUtilHolder.instance;
    }

    public Typeface getPriceFont() {
        return priceFont;
    }

    /**
     * 格式化价格
     *
     * @param priceTextView  显示价格内容控件
     * @param priceStr       (只是数字时会加上¥, 或者自带¥符号)
     * @param symbolSize     ¥号的大小
     * @param integerSize    整数部分的大小
     */
    public static void formatPrice(TextView priceTextView, String priceStr, int symbolSize, int integerSize) {
        // Empty input clears the view. A string starting with ¥ is styled as is, a numeric one
        // gets ¥ prepended, and anything else is shown plainly at 14dip with no spans.
        if (!StringUtil.isEmpty(priceStr)) {
            if (priceStr.startsWith("¥")) {
                commonFormat(priceTextView, priceStr, symbolSize, integerSize);
            } else if (StringUtil.isNumeric(priceStr)) {
                // E.g. "199" becomes "¥199", so index 0 is the sign that commonFormat sizes
                // separately.
                priceStr = String.format("¥%1$s", priceStr);
                commonFormat(priceTextView, priceStr, symbolSize, integerSize);
            } else {
                priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                priceTextView.setText(priceStr);
            }
        } else {
            priceTextView.setText("");
        }
    }

    /**
     * Expects priceStr to start with the sign. The view's base size becomes integerSize, index 0
     * gets an AbsoluteSizeSpan of symbolSize in dip, and everything after it, decimals included,
     * gets one MeTypefaceSpan at integerSize. For "¥12.50" that is [0,1) and [1,6).
     */
    private static void commonFormat(TextView priceTextView, String priceStr, int symbolSize, int integerSize) {
        priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, integerSize);
        SpannableString ss = new SpannableString(priceStr);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(symbolSize, true);
        ss.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        MeTypefaceSpan meTypefaceSpan = new MeTypefaceSpan(getInstance().getPriceFont(), integerSize);
        ss.setSpan(meTypefaceSpan, 1, priceStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        priceTextView.setText(ss);
    }

    /**
     * 格式化价格
     *
     * @param priceTextView  显示价格内容控件
     * @param priceStr       (只是数字时会加上¥)
     * @param symbolSize     ¥号的大小
     * @param integerSize    整数部分的大小
     * @param decimalPointer 小数点部分的大小
     */
    public static void formatPrice(TextView priceTextView, String priceStr, int symbolSize, int integerSize, int decimalPointer) {
        if (!StringUtil.isEmpty(priceStr)) {
            // Only numeric strings are styled here, because this overload has no branch for a
            // string that already starts with ¥.
            if (StringUtil.isNumeric(priceStr)) {
                priceStr = String.format("¥%1$s", priceStr);
                priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, integerSize);
                SpannableString ss = new SpannableString(priceStr);
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(symbolSize, true);
                ss.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                MeTypefaceSpan meTypefaceSpan = new MeTypefaceSpan(getInstance().getPriceFont(), integerSize);
                // The integer and the decimal spans meet at the '.'; a whole number is all integer
                // part, so they meet at its end.
                int pointIndex = priceStr.contains(".") ? priceStr.indexOf(".") : priceStr.length();
                ss.setSpan(meTypefaceSpan, 1, pointIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                MeTypefaceSpan decimalMeTypefaceSpan = new MeTypefaceSpan(getInstance().getPriceFont(), decimalPointer);
                // For "¥12.50" pointIndex is 3, so [1,3) "12" uses integerSize and [3,6) ".50"
                // uses decimalPointer. For "¥12" pointIndex equals the length and the decimal span
                // is empty.
                ss.setSpan(decimalMeTypefaceSpan, pointIndex, priceStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                priceTextView.setText(ss);
            } else {
                priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                priceTextView.setText(priceStr);
            }
        } else {
            priceTextView.setText("");
        }
    }

    /**
     * 格式化原价
     *
     * @param originalPriceTextView
     * @param originalPriceStr
     */
    public static void formatOriginalPrice(TextView originalPriceTextView, String originalPriceStr) {
        if (!StringUtil.isEmpty(originalPriceStr)) {
            // There is no numeric check here, so any non-empty text is prefixed, e.g. "299" shows
            // "¥299".
            originalPriceStr = String.format("¥%1$s", originalPriceStr);
            originalPriceTextView.setText(originalPriceStr);
            Paint p = originalPriceTextView.getPaint();
            p.setAntiAlias(true);//去锯齿
            // OR-ing keeps the paint's existing flags. The strike-through stays on this view's
            // paint afterwards, even after a later empty value clears the text.
            p.setFlags(p.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        } else {
            originalPriceTextView.setText("");
        }
    }

    /**
     * 格式化价格
     *
     * @param priceTextView
     * @param price         分
     * @param symbolSize
     * @param integerSize
     * @param decimalPointer
     */
    public static void formatPrice(TextView priceTextView, long price, int symbolSize, int integerSize, int decimalPointer) {
        // Converts fen to yuan with two decimals: 12345 becomes "¥123.45" and 5 becomes "¥0.05".
        // The separator follows the default locale; where it is a comma the string has no '.', and
        // the else branch shows it without spans.
        String priceStr = String.format(Locale.getDefault(), "¥%.2f", price / 100d);
        priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, integerSize);
        if(priceStr.contains(".")) {
            SpannableString ss = new SpannableString(priceStr);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(symbolSize, true);
            ss.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            MeTypefaceSpan meTypefaceSpan = new MeTypefaceSpan(getInstance().getPriceFont(), integerSize);
            // indexOf(".") splits "¥123.45" into [1,4) "123" at integerSize and [4,7) ".45" at
            // decimalPointer.
            ss.setSpan(meTypefaceSpan, 1, priceStr.indexOf("."), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            MeTypefaceSpan decimalMeTypefaceSpan = new MeTypefaceSpan(getInstance().getPriceFont(), decimalPointer);
            ss.setSpan(decimalMeTypefaceSpan, priceStr.indexOf("."), priceStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            priceTextView.setText(ss);
        }else {
            priceTextView.setText(priceStr);
        }
    }

    /**
     * 格式化价格
     *
     * @param price         分
     */
    public static String formatPrice(long price) {
        // Uses the same conversion as the spanned overload, e.g. -250 gives "¥-2.50".
        return String.format(Locale.getDefault(), "¥%.2f", price / 100d);
    }

    /**
     * 方法描述：价格（分）转为带¥的文本，整数部分与其余部分使用不同样式
     */
    public static SpannableString setTextPriceStyle(long price,  Context context,
                                                    int... styles) {
        // The pattern "#0.00" keeps at least one integer digit and always two decimals, so 0.5
        // yuan prints as "0.50".
        DecimalFormat df = new DecimalFormat("#0.00");// 格式化小数，不足的补0
        String filesize;
        try {
            filesize = df.format(Double.valueOf(StringUtil.get2Decimals(price / 100d)));
        } catch (Exception e) {
            // Any failure while rounding or parsing yields an empty span string rather than null.
            return new SpannableString("");
        }
        // The dot is swapped for '_' before splitting because String.split takes a regex, where
        // "." would match every character.
        filesize = filesize.replace(".", "_");
        String[] a = filesize.split("_");
        // E.g. 12300 fen gives "123.00", parts ["123","00"], so the text becomes "123"; 12345 fen
        // keeps "123.45".
        if (a.length == 2 && a[1].equals("00")) {// 整数金额去掉.00
            filesize = a[0];
        } else {
            filesize = filesize.replace("_", ".");
        }
        // The space after ¥ falls inside the integer span, since only index 0 is treated as the
        // sign.
        filesize = "¥ " + filesize;// 拼接¥符号
        SpannableString spanString = new SpannableString(filesize);
        int end = filesize.indexOf(".");// 找到小数点的位置
        // For "¥ 123.45" end is 5, so [0,1) and [5,8) get styles[1] and [1,5) " 123" gets
        // styles[0]. With fewer than two styles no span is set and plain text is returned.
        if (end > 0) {// 如果大于0就说明有小数点，需要把小数点前和之后的字号不同的样式
            if (styles.length > 1) {
                spanString.setSpan(new TextAppearanceSpan(context, styles[1]), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new TextAppearanceSpan(context, styles[0]), 1, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new TextAppearanceSpan(context, styles[1]), end,
                        filesize.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {// 如果没有小数点，就把前面和后面分为两段样式
            // E.g. "¥ 123" gets styles[1] on the sign and styles[0] on " 123".
            if (styles.length > 1) {
                spanString.setSpan(new TextAppearanceSpan(context, styles[1]), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new TextAppearanceSpan(context, styles[0]), 1,
                        filesize.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanString;
    }


    /**
     * 方法描述：价格文本加上¥，整数部分与其余部分使用不同样式
     */
    public static SpannableString setTextPriceStyle1(String price,  Context context, int... styles) {
        // The string is used as given, with no rounding or trimming, so "12.00" shows as "¥ 12.00"
        // with ".00" in styles[1].
        String filesize = "¥ " + price;// 拼接¥符号
        SpannableString spanString = new SpannableString(filesize);
        int end = filesize.indexOf(".");// 找到小数点的位置
        if (end > 0) {// 如果大于0就说明有小数点，需要把小数点前和之后的字号不同的样式
            if (styles.length > 1) {
                spanString.setSpan(new TextAppearanceSpan(context, styles[1]), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new TextAppearanceSpan(context, styles[0]), 1, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new TextAppearanceSpan(context, styles[1]), end,
                        filesize.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {// 如果没有小数点，就把前面和后面分为两段样式
            if (styles.length > 1) {
                spanString.setSpan(new TextAppearanceSpan(context, styles[1]), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new TextAppearanceSpan(context, styles[0]), 1,
                        filesize.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanString;
    }

    /**
     * 格式化价格
     *
     * @param price         元
     */
    public static SpannableString setTextPriceStyle2(String price, Context context, int... styles) {
        // Empty input returns an empty span string before any splitting.
        if(StringUtil.isEmpty(price)) {
            return new SpannableString("");
        }
        String[] a = price.replace(".", "_").split("_");
        // Only an exact "00" after a single dot is dropped: "12.00" becomes "12", while "12.0" or
        // "12.50" stay as given.
        if (a.length == 2 && a[1].equals("00")) {// 整数金额去掉.00
            price = a[0];
        }
        price = "¥ " + price;// 拼接¥符号
        SpannableString spanString = new SpannableString(price);
        int end = price.indexOf(".");// 找到小数点的位置
        if (end > 0) {// 如果大于0就说明有小数点，需要把小数点前和之后的字号不同的样式
            if (styles.length > 1) {
                spanString.setSpan(new TextAppearanceSpan(context, styles[1]), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new TextAppearanceSpan(context, styles[0]), 1, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new TextAppearanceSpan(context, styles[1]), end,
                        price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {// 如果没有小数点，就把前面和后面分为两段样式
            if (styles.length > 1) {
                spanString.setSpan(new TextAppearanceSpan(context, styles[1]), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new TextAppearanceSpan(context, styles[0]), 1,
                        price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanString;
    }

    public static SpannableString setTextPriceStyle3(Context context, double price, int... styles) {
        // The fen amount is divided by 100 before formatFenToYuan, and no space follows the sign.
        String filesize = String.format("¥%1$s", DecimalUtil.formatFenToYuan(price / 100d));
        SpannableString spanString = new SpannableString(filesize);
        // The style order is reversed from the other setTextPriceStyle methods: styles[0] styles
        // the ¥ and styles[1] the whole rest, with no separate decimal span.
        if (styles.length > 1) {
            spanString.setSpan(new TextAppearanceSpan(context, styles[0]), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new TextAppearanceSpan(context, styles[1]), 1,
                    filesize.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }
}
