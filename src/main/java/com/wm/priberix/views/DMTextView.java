package com.wm.priberix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class DMTextView extends TextView {
    private Context context;

    public DMTextView(Context paramContext) {
        super(paramContext);
        this.context = paramContext;
    }

    public DMTextView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.context = paramContext;
    }

    public DMTextView(Context paramContext, AttributeSet paramAttributeSet,
                      int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.context = paramContext;
    }

    /**
     * Keeps TextView's measured width but replaces the height with one estimated from text width,
     * line spacing and font metrics, plus compound padding. This is skipped until a layout exists.
     */
    @Override
    protected void onMeasure(int paramInt1, int paramInt2) {
        super.onMeasure(paramInt1, paramInt2);
        int MeasureMode = MeasureSpec.getMode(paramInt2);
        int height = 0;
        if (getLayout() != null) {
            float textHeight = measureTextHeight(getText().toString(),
                    MeasureMode);

            height = (int) Math.ceil(textHeight) + getCompoundPaddingTop()
                    + getCompoundPaddingBottom();

            int newWidth = getMeasuredWidth();
            setMeasuredDimension(newWidth, height);
        }
    }

    private float measureTextHeight(String paramString, int paramInt) {
        int lineCount = 0;
        int seperate = 0;

        float screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        float viewWidth = getMeasuredWidth();
        float lineSpace = getLineSpacingExtra();

        // The parent must be a View. Its padding is used only in the unspecified branch.
        View parent = (View) getParent();
        float paddingLeft = parent.getPaddingLeft();
        float paddingRight = parent.getPaddingRight();

        // Each inner newline adds one line on top of the wrap estimate. split drops trailing empty
        // pieces, so trailing newlines are not counted.
        if (paramString.contains("\n")) {
            String[] splitString = paramString.split("\n");
            seperate = splitString.length - 1;
        }

        // Mode 0 is UNSPECIFIED. The line width then comes from the screen width minus this view's
        // and the parent's horizontal padding. Otherwise it comes from the measured width minus
        // this view's padding.
        if (paramInt == 0) {
            float useableWidth = screenWidth - getPaddingLeft()
                    - paddingLeft - paddingRight - getPaddingRight();
            // For example, 500 px of text over 240 usable px gives ceil(2.08) = 3 lines.
            lineCount = (int) Math.ceil(getPaint().measureText(paramString)
                    / useableWidth);
        } else {
            float useableWidth = viewWidth - getPaddingLeft()
                    - getPaddingRight();
            lineCount = (int) Math.ceil(getPaint().measureText(paramString)
                    / useableWidth);
        }

        float fontSpace = getPaint().getFontMetrics().descent
                - getPaint().getFontMetrics().ascent;

        lineCount = lineCount + seperate;

        return lineSpace * lineCount + fontSpace * lineCount;
    }
}
