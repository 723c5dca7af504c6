/*
 * Horizontal layout that, when its width is fixed, shrinks its one ellipsizing text child so all
 * children fit and the text cuts off instead of pushing the others out. It measures every visible
 * child at its natural width and sums the widths and margins. It then lowers that text view's max
 * width by the overflow before the normal measure runs.
 */
package com.wm.priberix.views;

import android.content.Context;
import android.util.AttributeSet;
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
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            boolean exactlyWidthMode = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;

            if (exactlyWidthMode) {
                int count = getChildCount();

                TextView ellipsizeTv = null;
                int excludeEllipsizeViewChildWidth = 0;
                int layoutWidth = MeasureSpec.getSize(widthMeasureSpec);
                int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.UNSPECIFIED);
                boolean needDefaultMeasure = false;
                for (int i = 0; i < count && !needDefaultMeasure; i++) {
                    View child = getChildAt(i);
                    if (child != null && child.getVisibility() != View.GONE) {

                        if (child instanceof TextView && ((TextView) child).getEllipsize() != null) {

                            if (ellipsizeTv == null) {
                                ellipsizeTv = (TextView) child;
                                // Any cap from an earlier pass is lifted first, so the text is
                                // measured at its full width.
                                ellipsizeTv.setMaxWidth(Integer.MAX_VALUE);
                            } else {
                                // A second ellipsizing text view makes the shrinking ambiguous, so
                                // the default measure is used instead. The loop stops as soon as
                                // this flag is set.
                                needDefaultMeasure = true;
                            }
                        }

                        measureChildWithMargins(child, newWidthMeasureSpec, 0, heightMeasureSpec, 0);
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                        if (lp == null) {
                            needDefaultMeasure = true;
                        } else {
                            // Weighted children also cancel the adjustment, because their width
                            // depends on the space left over.
                            needDefaultMeasure |= lp.weight > 0;

                            excludeEllipsizeViewChildWidth += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                        }
                    }
                }

                if (!needDefaultMeasure && ellipsizeTv != null && excludeEllipsizeViewChildWidth != 0 && excludeEllipsizeViewChildWidth > layoutWidth) {
                    // Example: with a layout width of 300 and children summing to 380, including a
                    // 200 px text, the text's max width becomes 200 − 80 = 120. If the overflow
                    // exceeds the text's width, the result is clamped at 0.
                    int maxWidth = ellipsizeTv.getMeasuredWidth() - (excludeEllipsizeViewChildWidth - layoutWidth);

                    ellipsizeTv.setMaxWidth(maxWidth < 0 ? 0 : maxWidth);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
