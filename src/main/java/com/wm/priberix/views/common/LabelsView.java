/*
 * A flow layout of TextView labels built from a list of strings. setLabels makes one view per
 * string and tags it with its index; onClick reads the tag back to drive the single selection held
 * in selected. onMeasure and onLayout share one wrapping rule: a label moves to a new row when the
 * row width plus spacing plus the label's width exceeds the width inside the padding. Because they
 * share it, the measured height matches the rows that get laid out. The styles applied come from
 * resource ids given to setLabelProperties.
 */
package com.wm.priberix.views.common;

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
 * Labels (texts) laid out in rows that wrap, left to right (or right aligned). A tap on a label
 * tells the click listener and selects it, or clears it when it was selected; at most one label
 * is selected, and each change of selection is told to the select-change listener.
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {

    public interface OnLabelClickListener {
        void onLabelClick(View label, String labelText, int position);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(View label, String labelText, boolean isSelected, int position);
    }

    /**
     * Texts in child order, so entry i belongs to the label whose tag is i.
     */
    private final List<String> labels = new ArrayList<>();
    private int bgRes;
    private int selectedBgRes;
    private int textColorRes;
    private int selectedTextColorRes;
    private boolean alignRight;
    /**
     * Index of the selected child, or -1 when no label is selected.
     */
    private int selected = -1;
    /**
     * Gap in pixels between labels in a row and between rows, made from 10dp.
     */
    private final int spacing;
    private final int padH;
    private final int padV;
    private OnLabelClickListener labelClickListener;
    private OnLabelSelectChangeListener selectChangeListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = dp(10);
        padH = dp(12);
        padV = dp(6);
    }

    private int dp(float dp) {
        // Converts dp to pixels with the screen density and truncates; for example, 12dp at
        // density 1.5 gives 18.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /** Backgrounds and text colours (resource ids) of a label, unselected and selected. */
    public void setLabelProperties(int bgRes, int selectedBgRes, int textColorRes, int selectedTextColorRes) {
        this.bgRes = bgRes;
        this.selectedBgRes = selectedBgRes;
        this.textColorRes = textColorRes;
        this.selectedTextColorRes = selectedTextColorRes;
        // Existing labels are restyled here, so a later call takes effect without rebuilding them.
        for (int i = 0; i < getChildCount(); i++) {
            applyStyle((TextView) getChildAt(i), i == selected);
        }
    }

    public void setAlignRight(boolean alignRight) {
        this.alignRight = alignRight;
        requestLayout();
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.labelClickListener = listener;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        this.selectChangeListener = listener;
    }

    public void setLabels(List<String> newLabels) {
        removeAllViews();
        labels.clear();
        // The selection is reset without calling the select-change listener.
        selected = -1;
        if (newLabels == null) {
            return;
        }
        labels.addAll(newLabels);
        for (int i = 0; i < labels.size(); i++) {
            TextView label = new TextView(getContext());
            label.setText(labels.get(i));
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            label.setPadding(padH, padV, padH, padV);
            // This tag is the index that onClick reads back.
            label.setTag(i);
            label.setOnClickListener(this);
            applyStyle(label, false);
            addView(label);
        }
    }

    public List<String> getLabels() {
        return labels;
    }

    /** Selects the label at the first position given (telling the select-change listener). */
    public void setSelects(int... positions) {
        if (positions == null || positions.length == 0) {
            return;
        }
        // Only the first position is used. select ignores a position that is out of range or
        // already selected.
        select(positions[0]);
    }

    public int getSelected() {
        return selected;
    }

    private void select(int position) {
        if (position < 0 || position >= getChildCount() || position == selected) {
            return;
        }
        int old = selected;
        selected = position;
        // The old label is reported as unselected before the new one is reported as selected.
        if (old >= 0) {
            TextView oldLabel = (TextView) getChildAt(old);
            applyStyle(oldLabel, false);
            notifySelect(oldLabel, old, false);
        }
        TextView label = (TextView) getChildAt(position);
        applyStyle(label, true);
        notifySelect(label, position, true);
    }

    private void notifySelect(TextView label, int position, boolean isSelected) {
        if (selectChangeListener != null) {
            selectChangeListener.onLabelSelectChange(label, labels.get(position), isSelected, position);
        }
    }

    private void applyStyle(TextView label, boolean isSelected) {
        int bg = isSelected ? selectedBgRes : bgRes;
        int color = isSelected ? selectedTextColorRes : textColorRes;
        // A zero id, the value before setLabelProperties is called, leaves the label's current
        // background or colour in place.
        if (bg != 0) {
            label.setBackgroundResource(bg);
        }
        if (color != 0) {
            label.setTextColor(getResources().getColor(color));
        }
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        // The click listener hears every tap before the selection changes.
        if (labelClickListener != null) {
            labelClickListener.onLabelClick(v, labels.get(position), position);
        }
        // A second tap on the selected label clears the selection and sets selected back to -1.
        if (position == selected) {
            selected = -1;
            applyStyle((TextView) v, false);
            notifySelect((TextView) v, position, false);
        } else {
            select(position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so every label stays on one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // lineWidth > 0 keeps a label on its row when it is the first one there, even if it is
            // wider than the available space.
            if (lineWidth > 0 && bounded && lineWidth + spacing + w > available) {
                widest = Math.max(widest, lineWidth);
                // Example: three labels 100 wide with spacing 20 and 250 available. The first row
                // reaches 220; 220+20+100 = 340 > 250, so the third label starts a new row.
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
        }
        widest = Math.max(widest, lineWidth);
        height += lineHeight;
        // An EXACTLY width keeps the given size; otherwise the widest row plus padding is
        // requested, and resolveSize limits it under AT_MOST.
        int width = bounded && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? maxWidth : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int y = getPaddingTop();
        int start = 0;
        while (start < getChildCount()) {
            // one row: as many labels as fit
            int end = start;
            int rowWidth = 0;
            int rowHeight = 0;
            while (end < getChildCount()) {
                View child = getChildAt(end);
                int w = child.getMeasuredWidth();
                // This is the same rule as in onMeasure, applied to the width actually laid out.
                if (end > start && rowWidth + spacing + w > available) {
                    break;
                }
                rowWidth += (end > start ? spacing : 0) + w;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
                end++;
            }
            // Right alignment shifts the row by the space it leaves; Math.max keeps a label wider
            // than the space at the left padding.
            int x = getPaddingLeft() + (alignRight ? Math.max(0, available - rowWidth) : 0);
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                x += child.getMeasuredWidth() + spacing;
            }
            // Each row advances by its tallest label plus spacing, as in onMeasure.
            y += rowHeight + spacing;
            start = end;
        }
    }
}
