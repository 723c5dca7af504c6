/*
 * Shows a row of small round dots, one per item, with one dot highlighted. setCount rebuilds the
 * row with every dot unselected. setCurrentIndex then recolours the existing dots, so it has an
 * effect only after setCount. The dots are 6dp wide with a 4dp gap.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.priberix.framework.utils.AndroidUtil;

public class CircleIndicator extends LinearLayout {

    private static final String TAG = CircleIndicator.class.getSimpleName();

    /**
     * Field initializers run after the LinearLayout constructor returns, so getContext() already
     * works here. setupView and initDotParams read these values.
     */
    private int spacing = AndroidUtil.dp2px(getContext(), 4);
    private int dotSize = AndroidUtil.dp2px(getContext(), 6);
    private LayoutParams itemParams;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupView(context);

        initDotParams(context);
    }

    private void setupView(Context context) {
        int p = spacing;
        // The padding equals the dot gap and is applied only on the left and bottom.
        setPadding(p, 0, 0, p);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

    }

    private void initDotParams(Context context) {
        itemParams = new LayoutParams(dotSize, dotSize);
        // Each dot takes the gap as its right margin, so the last dot also carries a trailing gap.
        itemParams.rightMargin = spacing;
    }

    /**
     * One dot a page (the mini detail's picture pager); setCurrentIndex marks the page shown.
     */
    public void setCount(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            dot.setBackground(dotDrawable(false));
            // Each dot gets its own copy of the template params rather than sharing one
            // LayoutParams object.
            addView(dot, new LayoutParams(itemParams));
        }
    }

    public void setCurrentIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            // A new drawable is built for each dot on every call. An index outside 0 to count-1
            // leaves every dot unselected.
            getChildAt(i).setBackground(dotDrawable(i == index));
        }
    }

    private GradientDrawable dotDrawable(boolean selected) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // ARGB colours: fully opaque for the selected dot, and black at 0x33 alpha for the others.
        drawable.setColor(selected ? 0xFFFF680A : 0x33000000);
        return drawable;
    }

}
