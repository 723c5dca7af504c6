/*
 * Folds long text to three lines under a toggle label, with both views built in code. setText
 * first shows the text with no line limit, then a posted runnable counts its lines after layout
 * and shows the toggle only for longer text. Taps on either view flip mExpanded through
 * setExpanded, which reapplies the limit and label and then tells the listener. apply() is the one
 * place that keeps the line limit and toggle text in step with mExpanded.
 */
package com.wm.priberix.pages.member.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text shown in a few lines with "展开" under it when it is longer; a tap shows it whole
 * ("收起" folds it again). The listener hears of each change (the height changes with it).
 */
public class ExpandableTextView extends LinearLayout {

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * A text of 4 lines gets the toggle and folds to 3; a text of 3 lines shows whole with no
     * toggle.
     */
    private static final int COLLAPSED_LINES = 3;

    private final TextView mTextView;
    private final TextView mToggleView;
    private boolean mExpanded;
    private OnExpandStateChangeListener mListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTextView.setTextColor(Color.parseColor("#666666"));
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mToggleView = new TextView(context);
        mToggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mToggleView.setTextColor(Color.parseColor("#999999"));
        mToggleView.setVisibility(GONE);
        addView(mToggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        OnClickListener toggle = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the toggle is gone, a tap on a short text changes no state and fires no
                // listener.
                if (mToggleView.getVisibility() == VISIBLE) {
                    setExpanded(!mExpanded);
                }
            }
        };
        mTextView.setOnClickListener(toggle);
        mToggleView.setOnClickListener(toggle);
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * Every new text starts folded, and the listener is not called here.
     */
    public void setText(String text) {
        mExpanded = false;
        // Dropping any earlier limit first means the line count read later belongs to the new
        // text, not to a folded view.
        mTextView.setMaxLines(Integer.MAX_VALUE);
        mTextView.setText(text);
        // The line count is only known after the new text has been laid out, hence the post.
        mTextView.post(new Runnable() {
            @Override
            public void run() {
                boolean longer = mTextView.getLineCount() > COLLAPSED_LINES;
                // A short text keeps no line limit and needs no apply().
                mToggleView.setVisibility(longer ? VISIBLE : GONE);
                if (longer) {
                    apply();
                }
            }
        });
    }

    private void setExpanded(boolean expanded) {
        mExpanded = expanded;
        apply();
        if (mListener != null) {
            mListener.onExpandStateChanged(mTextView, mExpanded);
        }
    }

    private void apply() {
        // Integer.MAX_VALUE stands for no limit.
        mTextView.setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        mToggleView.setText(mExpanded ? "收起" : "展开");
    }
}
