/*
 * A ViewGroup that creates one TextView per string in setLabels and keeps mLabels in the same
 * order as its children. Selection is the single index mSelected, changed only through setSelects,
 * which restyles labels through applyStyle. onMeasure and onLayout use the same wrap rule: a row
 * breaks when the next label plus mSpacing would pass the inner width. This keeps the measured
 * height in line with the rows that are placed. setAlignRight moves each row against the right
 * edge.
 */
package com.priberix.address.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Text labels laid out in wrapping rows. A tap selects the label (one at a time) or, on the
 * selected one, clears the selection; the listeners hear of taps and of selection changes.
 */
public class LabelsView extends ViewGroup {

    public interface OnLabelClickListener {
        void onLabelClick(View label, String labelText, int position);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(View label, String labelText, boolean isSelect, int position);
    }

    /**
     * The gap between labels in a row and between rows is 10dp, so 20 px at density 2.
     */
    private final int mSpacing;
    private final int mPaddingH;
    private final int mPaddingV;
    /**
     * These resource ids stay 0 until setLabelProperties runs, and applyStyle leaves a property
     * untouched while its id is 0.
     */
    private int mBackgroundRes;
    private int mSelectedBackgroundRes;
    private int mTextColorRes;
    private int mSelectedTextColorRes;
    private boolean mAlignRight;
    /**
     * Positions given to the listeners index this list.
     */
    private final List<TextView> mLabels = new ArrayList<>();
    /**
     * A value of -1 means no label is selected.
     */
    private int mSelected = -1;
    private OnLabelClickListener mOnLabelClickListener;
    private OnLabelSelectChangeListener mOnLabelSelectChangeListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mSpacing = (int) (10 * density);
        mPaddingH = (int) (12 * density);
        mPaddingV = (int) (5 * density);
    }

    /**
     * Background and text colour (resource ids) of a label, unselected and selected.
     */
    public void setLabelProperties(int backgroundRes, int selectedBackgroundRes, int textColorRes, int selectedTextColorRes) {
        mBackgroundRes = backgroundRes;
        mSelectedBackgroundRes = selectedBackgroundRes;
        mTextColorRes = textColorRes;
        mSelectedTextColorRes = selectedTextColorRes;
        for (int i = 0; i < mLabels.size(); i++) {
            applyStyle(mLabels.get(i), i == mSelected);
        }
    }

    public void setAlignRight(boolean alignRight) {
        mAlignRight = alignRight;
        requestLayout();
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        mOnLabelClickListener = listener;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        mOnLabelSelectChangeListener = listener;
    }

    public void setLabels(ArrayList<String> labels) {
        removeAllViews();
        mLabels.clear();
        // The old index would point at a discarded label, so the selection is reset.
        mSelected = -1;
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            final TextView label = new TextView(getContext());
            label.setText(labels.get(i));
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            label.setPadding(mPaddingH, mPaddingV, mPaddingH, mPaddingV);
            applyStyle(label, false);
            // The loop index is copied to a final so each click listener reports its own position.
            final int position = i;
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click listener hears the tap before any selection change. Tapping the
                    // selected label passes -1, which clears the selection.
                    if (mOnLabelClickListener != null) {
                        mOnLabelClickListener.onLabelClick(label, label.getText().toString(), position);
                    }
                    setSelects(mSelected == position ? -1 : position);
                }
            });
            mLabels.add(label);
            addView(label);
        }
    }

    /**
     * Selects the label at position (-1: none); the previously selected one is cleared first.
     */
    public void setSelects(int position) {
        // Returning early means repeated calls fire no duplicate callbacks; setSelects(-1) with
        // nothing selected does nothing.
        if (position == mSelected) {
            return;
        }
        int old = mSelected;
        // An out-of-range position counts as -1: with three labels selected at 1, setSelects(5)
        // clears the selection.
        mSelected = position >= 0 && position < mLabels.size() ? position : -1;
        // The old label is cleared and reported with false before the new one is reported with
        // true.
        if (old >= 0) {
            TextView label = mLabels.get(old);
            applyStyle(label, false);
            if (mOnLabelSelectChangeListener != null) {
                mOnLabelSelectChangeListener.onLabelSelectChange(label, label.getText().toString(), false, old);
            }
        }
        if (mSelected >= 0) {
            TextView label = mLabels.get(mSelected);
            applyStyle(label, true);
            if (mOnLabelSelectChangeListener != null) {
                mOnLabelSelectChangeListener.onLabelSelectChange(label, label.getText().toString(), true, mSelected);
            }
        }
    }

    public int getSelect() {
        return mSelected;
    }

    private void applyStyle(TextView label, boolean selected) {
        int bg = selected ? mSelectedBackgroundRes : mBackgroundRes;
        int color = selected ? mSelectedTextColorRes : mTextColorRes;
        // Because setLabelProperties restyles existing labels, it may be called before or after
        // setLabels.
        if (bg != 0) {
            label.setBackgroundResource(bg);
        }
        if (color != 0) {
            label.setTextColor(getResources().getColor(color));
        }
        // The selected state lets state-list backgrounds and colours react too.
        label.setSelected(selected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // When the width is UNSPECIFIED there is no wrapping, and all labels are measured as one
        // row.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The first label of a row is always placed, even if it is wider than maxWidth.
            // Example: with maxWidth 300, spacing 20 and labels 100 wide, the row reaches 100,
            // then 220; a third label would make 340, so it starts a new row.
            if (lineWidth > 0 && !unbounded && lineWidth + mSpacing + w > maxWidth) {
                height += lineHeight + mSpacing;
                widest = Math.max(widest, lineWidth);
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += (lineWidth > 0 ? mSpacing : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        // The last row is only added after the loop; with no children the height is 0.
        height += lineHeight;
        widest = Math.max(widest, lineWidth);
        // With an EXACTLY width the given size is used; otherwise the widest row plus padding is
        // used.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are broken against the laid-out width, using the same test as onMeasure.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int start = 0;
        while (start < getChildCount()) {
            int end = start;
            int lineWidth = 0;
            int lineHeight = 0;
            while (end < getChildCount()) {
                View child = getChildAt(end);
                int w = child.getMeasuredWidth();
                if (end > start && lineWidth + mSpacing + w > maxWidth) {
                    break;
                }
                lineWidth += (end > start ? mSpacing : 0) + w;
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
                end++;
            }
            // With right alignment the row is shifted by the spare width: maxWidth 300 and a row
            // of 220 start 80 px in from the left padding.
            int left = getPaddingLeft() + (mAlignRight ? Math.max(0, maxWidth - lineWidth) : 0);
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + mSpacing;
            }
            // The next row starts below the tallest label of this row plus the spacing.
            top += lineHeight + mSpacing;
            start = end;
        }
    }
}
