/*
 * Text view that, after each measure pass, tells an optional listener whether its text needs more
 * than one line: true when the text contains a line break or is wider than the space inside the
 * padding, false when it fits on one line.
 */
package com.wm.priberix.views.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int getAvailableWidth() {
        return this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
    }

    /**
     * The width comes from the measure spec, not from the laid-out width, and no callback fires
     * when that size minus padding is 0 or less, as with a zero-size unspecified spec. Example:
     * spec 300, padding 20 on each side, text 290 wide leaves 260 and calls onPush(true). The
     * listener hears once per measure pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - (getPaddingLeft() + getPaddingRight());
        String testString = getText().toString();
        int textWidth = (int) getPaint().measureText(testString);
        if (testString.contains("\n")) {
            if (pushListener != null) {
                pushListener.onPush(true);
            }
        } else {
            if (widthSize > 0) {
                if (textWidth > widthSize) {
                    if (pushListener != null) {
                        pushListener.onPush(true);
                    }
                } else {
                    if (pushListener != null) {
                        pushListener.onPush(false);
                    }
                }
            }
        }
    }

    public interface OnPushListener {
        public void onPush(boolean pushed);
    }

    private OnPushListener pushListener;

    public void setOnPushListener(OnPushListener pushListener) {
        this.pushListener = pushListener;
    }
}
