/*
 * Shows a page label such as 3/5 inside a padded, backgrounded horizontal container that starts
 * GONE. The total comes from setTotal or initTabCount and is only drawn on the next showPage or
 * checkIndexView call, which also makes the view visible. The label is 1-based, while the page
 * passed in counts from 0.
 */
package com.wm.priberix.waredetailapi.page;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;

public class NumberIndicator extends LinearLayout {

    private static final String logTag = NumberIndicator.class.getSimpleName();

    private TextView pageText;
    private int total;
    private int padding;

    public NumberIndicator(Context context) {
        this(context, null);
    }

    public NumberIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        padding = AndroidUtil.dp2px(context, 6);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.indicator_ware_num);
        setPadding(padding, 0, padding, 0);

        // The text view is not attached here; showPage clears the container and adds it back on
        // every call, keeping exactly one child.
        pageText = new TextView(context);
        pageText.setTextColor(0xFFFFFFFF);
        pageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

        setVisibility(GONE);
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /** The module's names: the count of pages, and the page (from 0) to show. */
    public void initTabCount(int tabCount) {
        setTotal(tabCount);
    }

    public void checkIndexView(int index) {
        showPage(index);
    }

    public void showPage(int page) {
        setVisibility(VISIBLE);
        removeAllViews();
        addView(pageText);
        // An out-of-range page, including any page while total is 0, keeps the old text, but the
        // view still becomes visible. Example: page 2 with total 5 gives 3/5, and the span from
        // the slash at index 1 to 3 shrinks /5 to 85%.
        if (page < total && page >= 0) {
            int showNum = page + 1;
            String numText = showNum + "/" + total;
            SpannableString spannableString = new SpannableString(numText);
            spannableString.setSpan(new RelativeSizeSpan(0.85f), numText.lastIndexOf("/"), numText.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            pageText.setText(spannableString);
        }
    }
}
