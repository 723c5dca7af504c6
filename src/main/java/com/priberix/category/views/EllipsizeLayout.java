/*
 * Horizontal LinearLayout that, when its width is exact, makes a single ellipsizing TextView
 * absorb any overflow so its siblings keep their natural widths. onMeasure measures each visible
 * child with no width limit and sums the widths plus margins. It then caps that TextView's max
 * width before the normal LinearLayout measure runs.
 */
package com.priberix.category.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EllipsizeLayout extends LinearLayout {
    public EllipsizeLayout(Context context) {
        this(context, null);
    }

    public EllipsizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getOrientation() == HORIZONTAL && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            final int count = getChildCount();
            final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            // Despite its name, heightSpec is passed as the width spec: the available width with
            // UNSPECIFIED mode, so each child reports its natural width.
            int heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.UNSPECIFIED);

            //这里需要考虑到weight,也就是如果出现的几个控件中，如果有weight属性的布局，那么需要跳过，我们只对其
            //控件进行处理
            boolean skip = false;
            TextView textView = null;
            int width = 0;
            // The loop stops once skip is set. A second ellipsizing TextView, a child with weight,
            // or a child without layout params each cancel the adjustment.
            for (int i = 0; i < count && !skip; i++) {
                final View child = getChildAt(i);
                if (child == null || child.getVisibility() == GONE) {
                    continue;
                }
                if (child instanceof TextView) {
                    final TextView tv = (TextView) child;
                    Log.e("1818", "onMeasure: =======" + (tv.getEllipsize() != null));
                    if (tv.getEllipsize() != null) {
                        if (textView == null) {
                            textView = tv;
                            // Removes any cap left from the previous pass, so the text is measured
                            // at its full width.
                            tv.setMaxWidth(Integer.MAX_VALUE);

                        } else {
                            skip = true;
                        }
                    }
                }

                measureChildWithMargins(child, heightSpec, 0, heightMeasureSpec, 0);
                final LayoutParams params = (LayoutParams) child.getLayoutParams();
                if (params != null) {
                    Log.e("1818", "onMeasure: ====宽度===" + params.width);
                    skip |= params.weight > 0;
                    width += child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
                } else {
                    skip = true;
                }
            }
            // Example: widthSize 300, summed width 360 and the TextView at 200 give a cap of 200 -
            // 60 = 140. An overflow larger than the TextView clamps the cap to 0.
            if (!skip && textView != null && width != 0) {
                if (width > widthSize) {
                    // 宽度不足时缩小可省略的TextView
                    int w = textView.getMeasuredWidth() - (width - widthSize);
                    textView.setMaxWidth(w < 0 ? 0 : w);
                }
            }
        }
        // This always runs, so the LinearLayout measures with whatever cap was just set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
