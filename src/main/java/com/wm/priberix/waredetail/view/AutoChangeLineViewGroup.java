/*
 * Arranges children in rows that wrap to the next row when the available width runs out. onMeasure
 * measures each visible child and packs it into the current FlowLine, closing lines through
 * startNewLine. startNewLine enforces maxLines and can notify OnShowAllLabelListener. onMeasure
 * then sets the height from the line heights plus spacing. onLayout places each line stored by the
 * last onMeasure below the previous one, and the spacing and line-limit setters request a new
 * layout only when the value changes.
 */
package com.wm.priberix.waredetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.priberix.framework.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoChangeLineViewGroup extends ViewGroup {
    private int defaultSpacing;
    private int verticalSpacing;
    private int horizontalSpacing;
    /**
     * Starts true; onLayout clears it on the first pass whose bounds changed, and nothing sets it
     * again.
     */
    boolean layoutPending;
    private FlowLine currentLine;
    private final List<FlowLine> lines;
    /**
     * -1 means unset; when the child count equals this value, startNewLine keeps opening lines
     * past maxLines.
     */
    int childsEnoughSize;
    private int currentLineWidth;
    /**
     * Integer.MAX_VALUE by default, which in practice means no line limit.
     */
    private int maxLines;
    private OnShowAllLabelListener onShowAllLabelListener;

    public interface OnShowAllLabelListener {
        void onShowAll();
    }

    class FlowLine {
        List<View> views = new ArrayList<>();
        /**
         * Tallest child added so far, used as the line's height in both measure and layout.
         */
        int maxHeight = 0;
        /**
         * Sum of child widths only; layoutViews subtracts the spacing between them separately.
         */
        int totalWidth = 0;

        FlowLine() {
        }

        public void addView(View view) {
            this.views.add(view);
            this.totalWidth += view.getMeasuredWidth();
            int measuredHeight = view.getMeasuredHeight();
            int height = this.maxHeight;
            if (height < measuredHeight) {
                height = measuredHeight;
            }
            this.maxHeight = height;
        }

        public int getViewCount() {
            return this.views.size();
        }

        /** Lays the line's views out left to right, vertically centered within the line. */
        public void layoutViews(int left, int top) {
            int viewCount = getViewCount();
            // Free width left in the content area after the children and the gaps between them;
            // for example, a content width of 600, children of 150 and 200, and spacing of 30
            // leave 220.
            int remainingWidth = (((AutoChangeLineViewGroup.this.getMeasuredWidth() - AutoChangeLineViewGroup.this.getPaddingLeft()) - AutoChangeLineViewGroup.this.getPaddingRight()) - this.totalWidth) - AutoChangeLineViewGroup.this.horizontalSpacing * (viewCount - 1);
            if (remainingWidth >= 0) {
                // remainingWidth / viewCount is integer division done before the cast, so 220 over
                // 2 is 110 and 221 over 2 is also 110.
                double extraPerView = (double) (remainingWidth / viewCount);
                int extraWidth = (int) (extraPerView + 0.5d);
                for (int index = 0; index < viewCount; index++) {
                    View view = this.views.get(index);
                    int width = view.getMeasuredWidth();
                    int height = view.getMeasuredHeight();
                    double heightGap = (double) (this.maxHeight - height);
                    // Rounded half of the height gap; for example, a 30px child in a 45px line
                    // gets 8px from the top.
                    int topOffset = (int) ((heightGap / 2.0d) + 0.5d);
                    if (topOffset < 0) {
                        topOffset = 0;
                    }
                    view.getLayoutParams().width = width;
                    if (extraWidth > 0) {
                        // This re-measures the view at exactly its current size.
                        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                    }
                    int childTop = topOffset + top;
                    view.layout(left, childTop, left + width, childTop + height);
                    left += width + AutoChangeLineViewGroup.this.horizontalSpacing;
                }
                return;
            }
            // A line that holds one oversized child places it at its measured size at the start of
            // the line.
            if (viewCount == 1) {
                View view = this.views.get(0);
                view.layout(left, top, view.getMeasuredWidth() + left, view.getMeasuredHeight() + top);
            }
        }
    }

    public void setOnShowAllLabelListener(OnShowAllLabelListener onShowAllLabelListener) {
        this.onShowAllLabelListener = onShowAllLabelListener;
    }

    public AutoChangeLineViewGroup(Context context) {
        this(context, null);
    }

    public AutoChangeLineViewGroup(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AutoChangeLineViewGroup(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.currentLine = null;
        this.defaultSpacing = 20;
        this.horizontalSpacing = this.defaultSpacing;
        this.verticalSpacing = this.horizontalSpacing;
        this.layoutPending = true;
        this.currentLineWidth = 0;
        this.lines = new ArrayList<>();
        this.maxLines = Integer.MAX_VALUE;
        this.childsEnoughSize = -1;
        // Replaces the 20px spacing set above with 10dp on both axes.
        initSpacing(context);
    }

    private void initSpacing(Context context) {
        int dp2px = AndroidUtil.dp2px(context, 10);
        this.defaultSpacing = dp2px;
        this.verticalSpacing = dp2px;
        this.horizontalSpacing = dp2px;
    }

    public int getHorizontalSpacing() {
        return this.horizontalSpacing;
    }

    public void setHorizontalSpacing(int spacing) {
        if (this.horizontalSpacing != spacing) {
            this.horizontalSpacing = spacing;
            relayout();
        }
    }

    public int getVerticalSpacing() {
        return this.verticalSpacing;
    }

    public void setVerticalSpacing(int spacing) {
        if (this.verticalSpacing != spacing) {
            this.verticalSpacing = spacing;
            relayout();
        }
    }

    public void setMaxLines(int lines) {
        if (this.maxLines != lines) {
            this.maxLines = lines;
            relayout();
        }
    }

    private void relayout() {
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int availableWidth = (MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight()) - getPaddingLeft();
        int availableHeight = (MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop()) - getPaddingBottom();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        resetLines();
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            // Gone children take no space.
            if (child.getVisibility() != View.GONE) {
                // An EXACTLY size becomes AT_MOST, so children
                // size to their content up to the available width. Height is treated the same way.
                if (widthMode == MeasureSpec.EXACTLY) {
                    widthMode = MeasureSpec.AT_MOST;
                }
                child.measure(MeasureSpec.makeMeasureSpec(availableWidth, widthMode), MeasureSpec.makeMeasureSpec(availableHeight, heightMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : heightMode));
                if (this.currentLine == null) {
                    this.currentLine = new FlowLine();
                }
                int measuredWidth = child.getMeasuredWidth();
                this.currentLineWidth += measuredWidth;
                // Example with 300px available and 20px spacing: two 100px children fit, bringing
                // the running width to 120 and then 240. A third 100px child makes 340, so the
                // line closes, the child starts the next line, and the running width becomes 120.
                if (this.currentLineWidth <= availableWidth) {
                    this.currentLine.addView(child);
                    this.currentLineWidth += this.horizontalSpacing;
                    // A line that has filled the width, counting its trailing gap, is closed right
                    // away.
                    if (this.currentLineWidth >= availableWidth && !startNewLine()) {
                        break;
                    }
                } else if (this.currentLine.getViewCount() == 0) {
                    // A child wider than the whole content area gets a line to itself instead of
                    // being dropped.
                    this.currentLine.addView(child);
                    if (!startNewLine()) {
                        break;
                    }
                } else if (!startNewLine()) {
                    // When no new line is allowed, this child and all later ones are left out of
                    // the lines, so onLayout never places them.
                    break;
                } else {
                    this.currentLine.addView(child);
                    // startNewLine reset currentLineWidth to 0, so this starts the new line's
                    // running width.
                    this.currentLineWidth += measuredWidth + this.horizontalSpacing;
                }
            }
        }
        FlowLine line = this.currentLine;
        // startNewLine may already have added this line before a break, so the contains check
        // keeps it from being listed twice.
        if (line != null && line.getViewCount() > 0 && !this.lines.contains(this.currentLine)) {
            this.lines.add(this.currentLine);
        }
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int lineCount = this.lines.size();
        int totalHeight = 0;
        for (int index = 0; index < lineCount; index++) {
            totalHeight += this.lines.get(index).maxHeight;
        }
        // Example: lines of 40 and 50px with 30px vertical spacing and no padding need 40+50+30 =
        // 120px, which resolveSize then reconciles with the height spec.
        setMeasuredDimension(measuredWidth, resolveSize(((getPaddingTop() + getPaddingBottom()) + totalHeight) + (this.verticalSpacing * Math.max(0, lineCount - 1)), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // After the first pass, lines are only laid out again when the bounds changed.
        if (this.layoutPending && !changed) {
            return;
        }
        // From here on, every pass lays out all lines again.
        this.layoutPending = false;
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int size = this.lines.size();
        for (int index = 0; index < size; index++) {
            FlowLine flowLine = this.lines.get(index);
            // Each line starts at the left padding and at the running top, which grows by the line
            // height plus the vertical spacing.
            flowLine.layoutViews(paddingLeft, paddingTop);
            paddingTop += flowLine.maxHeight + this.verticalSpacing;
        }
    }

    private void resetLines() {
        this.lines.clear();
        this.currentLine = new FlowLine();
        this.currentLineWidth = 0;
    }

    /** Closes the current line; returns false once no further line may be started. */
    private boolean startNewLine() {
        this.lines.add(this.currentLine);
        // With a limit of three lines, the listener is notified when the third line closes or when
        // the child count matches childsEnoughSize, and it runs again on every such call,
        // including repeated measure passes.
        if (this.maxLines == 3 && (getLineCount() == 3 || (this.childsEnoughSize != -1 && getChildCount() == this.childsEnoughSize))) {
            OnShowAllLabelListener listener = this.onShowAllLabelListener;
            if (listener != null) {
                listener.onShowAll();
            }
        }
        // Returning false stops onMeasure's loop; a childsEnoughSize match lifts the maxLines
        // limit.
        if (this.lines.size() >= this.maxLines && (this.childsEnoughSize == -1 || getChildCount() != this.childsEnoughSize)) {
            return false;
        }
        this.currentLine = new FlowLine();
        this.currentLineWidth = 0;
        return true;
    }

    public void setChildsEnoughSize(int size) {
        this.childsEnoughSize = size;
    }

    public int getLineCount() {
        return this.lines.size();
    }
}
