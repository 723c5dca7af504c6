/*
 * Shows the current position as "n/total" in a single white label over a background shape. The
 * view stays hidden until the first setCurrentIndex, which makes it visible and re-adds the label.
 * setTotal must come first, because the index is checked against the stored total.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;

/**
 * Description : 数字索引指示器
 */
public class NumberIndicator extends LinearLayout {

    private static final String TAG = NumberIndicator.class.getSimpleName();

    private int padding;

    private int total;
    private TextView label;

    public NumberIndicator(Context context) {
        this(context, null);
    }

    public NumberIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupView(context);

    }

    private void setupView(Context context) {
        padding = AndroidUtil.dp2px(context, 6);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.indicator_ware_num);
        setPadding(padding, 0, padding, 0);

        // The label is created here but attached only in setCurrentIndex.
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

        setVisibility(GONE);
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setCurrentIndex(int index) {
        setVisibility(VISIBLE);
        // Removing all views and re-adding the label keeps exactly one child, however often this
        // runs.
        removeAllViews();
        addView(label);
        // While total is still 0, every index fails this check. An out-of-range index shows the
        // view but leaves the label's previous text.
        if (index >= total || index < 0) {
            return;
        }
        // The index is zero-based and shown one-based: index 2 with total 5 gives "3/5".
        String content = ((index + 1) + "/" + total);
        SpannableString ss = new SpannableString(content);
        // The span starts at the last slash, so "/5" is drawn at 85% of the label size while "3"
        // keeps full size.
        ss.setSpan(new RelativeSizeSpan(0.85f), content.lastIndexOf("/"), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        label.setText(ss);
    }
}
