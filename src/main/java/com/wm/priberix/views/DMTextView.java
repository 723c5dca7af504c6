/*
 * Replaces a text view's measured height with one computed from its text. The number of wrapped
 * lines is estimated from the text's pixel width and the usable line width, and each explicit
 * newline adds one line. Each line then gets the font height plus the extra line spacing, while
 * the width from the normal measure is kept.
 */
package com.wm.priberix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class DMTextView extends TextView {
    private Context context;

    public DMTextView(Context context) {
        super(context);
        this.context = context;
    }

    public DMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DMTextView(Context context, AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The mode of the height spec decides which width the line estimate divides by.
        int measureMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = 0;
        // Before a layout exists, the size measured by the parent class is kept unchanged.
        if (getLayout() != null) {
            float textHeight = measureTextHeight(getText().toString(),
                    measureMode);

            height = (int) Math.ceil(textHeight) + getCompoundPaddingTop()
                    + getCompoundPaddingBottom();

            int newWidth = getMeasuredWidth();
            setMeasuredDimension(newWidth, height);
        }
    }

    private float measureTextHeight(String text, int measureMode) {
        int lineCount = 0;
        int seperate = 0;

        float screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        float viewWidth = getMeasuredWidth();
        float lineSpace = getLineSpacingExtra();

        // The parent is cast to View and read for its padding, so this view must sit inside a
        // parent when it is measured.
        View parent = (View) getParent();
        float paddingLeft = parent.getPaddingLeft();
        float paddingRight = parent.getPaddingRight();

        if (text.contains("\n")) {
            // split drops trailing empty pieces, so a newline at the very end of the text adds no
            // line.
            String[] splitString = text.split("\n");
            seperate = splitString.length - 1;
        }

        // With an UNSPECIFIED mode the line width comes from the screen width minus this view's
        // and the parent's horizontal padding. Otherwise it comes from the measured width minus
        // this view's padding.
        if (measureMode == MeasureSpec.UNSPECIFIED) {
            float useableWidth = screenWidth - getPaddingLeft()
                    - paddingLeft - paddingRight - getPaddingRight();
            lineCount = (int) Math.ceil(getPaint().measureText(text)
                    / useableWidth);
        } else {
            float useableWidth = viewWidth - getPaddingLeft()
                    - getPaddingRight();
            lineCount = (int) Math.ceil(getPaint().measureText(text)
                    / useableWidth);
        }

        float fontSpace = getPaint().getFontMetrics().descent
                - getPaint().getFontMetrics().ascent;

        lineCount = lineCount + seperate;

        // Example: text 500 px wide over a usable 200 px gives ceil(2.5) = 3 lines. One newline
        // makes it 4, so the height is 4 × (line spacing extra + descent − ascent).
        return lineSpace * lineCount + fontSpace * lineCount;
    }
}
