/*
 * Sets a text and reports through a callback whether it fits on one line of a given pixel width,
 * measured with the view's own paint.
 */
package com.wm.priberix.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LineCheckTexView extends TextView {
    private OnChangeLineStateListener lineStateListener;
    private static final String TAG = LineCheckTexView.class.getSimpleName();

    public LineCheckTexView(Context context) {
        super(context);
    }

    public LineCheckTexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineCheckTexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnChangeLineStateListener(OnChangeLineStateListener e) {
        this.lineStateListener = e;
    }

    public boolean isOverflow(int TvWidth) {
        // Measures the whole text as one unbroken run with the current paint, so line breaks and
        // padding are not counted.
        float textLength = getPaint().measureText(getText().toString());
        // Equal lengths count as fitting; only a strictly wider text overflows.
        return textLength > TvWidth;
    }

    /**
     * The callback passed to this method is the one that gets told the result. If that callback is
     * null, the method only sets the text.
     */
    public void setTextCallback(String content, int lineWidth, OnChangeLineStateListener changeLineStateListener) {
        this.setText(content);
        if (isOverflow(lineWidth)) {
            if (changeLineStateListener != null) {
                changeLineStateListener.onLineStateChanged(true);
            }
        } else {
            if (changeLineStateListener != null) {
                changeLineStateListener.onLineStateChanged(false);
            }
        }
    }

    public interface OnChangeLineStateListener {
        public void onLineStateChanged(boolean isOverFlow);
    }
}
