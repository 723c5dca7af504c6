/*
 * Lays out four TextViews stacked vertically. setData fills them from one CouponInfo object, and a
 * later call replaces all four texts.
 */
package com.priberix.live.zhibo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.live.zhibo.bean.CouponInfo;

/**
 * The coupon of a lottery prize in the lottery dialogs: its value (prefix, value, suffix), the
 * threshold, the limit and the valid dates, one line each.
 */
public class CouponDrawItemView extends LinearLayout {
    private TextView tvValue;
    private TextView tvDesc;
    private TextView tvLimit;
    private TextView tvDate;

    public CouponDrawItemView(Context context) {
        super(context);
        init(context);
    }

    public CouponDrawItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CouponDrawItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All constructors end here, so the four text views exist before setData can be called.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        tvValue = new TextView(context);
        tvDesc = new TextView(context);
        tvLimit = new TextView(context);
        tvDate = new TextView(context);
        addView(tvValue);
        addView(tvDesc);
        addView(tvLimit);
        addView(tvDate);
    }

    public void setData(CouponInfo coupon) {
        // A null coupon leaves whatever the views showed before.
        if (coupon == null) {
            return;
        }
        // Each part that is null or empty adds nothing, so the value line never shows the text
        // "null": preValue "a", displayValue "10" and a null sufValue give "a10".
        tvValue.setText(join(coupon.preValue) + join(coupon.displayValue) + join(coupon.sufValue));
        tvDesc.setText(coupon.quotaRemark);
        tvLimit.setText(coupon.limitRemark);
        tvDate.setText(coupon.effectiveDate);
    }

    private static String join(String s) {
        // Turns a null into "" so the string concatenation above stays clean; empty text passes
        // through as "".
        return TextUtils.isEmpty(s) ? "" : s;
    }
}
