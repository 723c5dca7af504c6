/*
 * Arranges its children left to right in rows, starting a new row when the next child would not
 * fit the content width, and limits the number of rows. onMeasure rebuilds the row list from
 * scratch on every pass, filling Line objects through newLine, which also applies the row limit
 * and may fire the show-all callback. onLayout then walks the same row list and has each Line
 * position its views. The row list is the state the two passes share, so layout uses the rows from
 * the most recent measure.
 */
package com.priberix.category.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.priberix.framework.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoChangeLineViewGroup extends ViewGroup {
    /**
     * Row limit at which newLine reports the show-all callback; with any other max-lines value the
     * callback never fires.
     */
    public static final int VALVE = 3;
    private int mDefaultSpacing = 20;
    private int mHorizontalSpacing = mDefaultSpacing;
    private int mVerticalSpacing = mDefaultSpacing;
    /**
     * Starts true, so onLayout skips every pass with changed false until one pass with changed
     * true has run; after that, every pass lays out.
     */
    boolean mNeedLayout = true;
    /**
     * Running width of the current row, counting one horizontal spacing after each placed view;
     * reset to 0 whenever newLine opens a row.
     */
    private int mUsedWidth = 0;
    private final List<Line> mLines = new ArrayList();
    private Line mLine = null;
    private int mMaxLinesCount = Integer.MAX_VALUE;
    private OnShowAllLabelListener onShowAllLabelListener;
    /**
     * Child count at which the row limit is lifted; -1 means no such count is set.
     */
    int mChindSizeEnoughSize = -1;

    public interface OnShowAllLabelListener {
        void showAllLabelBtn();
    }

    public void setOnShowAllLabelListener(OnShowAllLabelListener aOnShowAllLabelListener) {
        onShowAllLabelListener = aOnShowAllLabelListener;
    }
    public AutoChangeLineViewGroup(Context context) {
        this(context, (AttributeSet)null);
    }

    public AutoChangeLineViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoChangeLineViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    private void init(Context context) {
        // Replaces the field's initial 20 with the value AndroidUtil.dp2px gives for 10, and both
        // spacings take that value.
        this.mDefaultSpacing = AndroidUtil.dp2px(context, 10);
        this.mHorizontalSpacing = this.mVerticalSpacing = this.mDefaultSpacing;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        // An equal value is ignored, so repeated calls do not request layout.
        if(this.mHorizontalSpacing != horizontalSpacing) {
            this.mHorizontalSpacing = horizontalSpacing;
            this.requestLayoutInner();
        }
    }

    public void setVerticalSpacing(int verticalSpacing) {
        if(this.mVerticalSpacing != verticalSpacing) {
            this.mVerticalSpacing = verticalSpacing;
            this.requestLayoutInner();
        }

    }

    public void setMaxLines(int maxLines) {
        if(this.mMaxLinesCount != maxLines) {
            this.mMaxLinesCount = maxLines;
            this.requestLayoutInner();
        }

    }

    private void requestLayoutInner() {
        this.requestLayout();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Content box left after padding; rows wrap against maxWidth.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingRight() - this.getPaddingLeft();
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec) - this.getPaddingTop() - this.getPaddingBottom();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Drops the rows from the previous pass; without this, views would be appended to stale
        // rows.
        this.restoreLine();
        int count = this.getChildCount();

        for(int child = 0; child < count; ++child) {
            View i = this.getChildAt(child);
            // Gone children take no row space.
            if(i.getVisibility() != View.GONE) {
                // An EXACTLY spec is passed to children as AT_MOST (Integer.MIN_VALUE is the
                // AT_MOST mode), so each child takes its own size up to the content box instead of
                // filling it.
                i.measure(MeasureSpec.makeMeasureSpec(maxWidth, widthMode == MeasureSpec.EXACTLY?Integer.MIN_VALUE:widthMode), MeasureSpec.makeMeasureSpec(maxHeight, heightMode == MeasureSpec.EXACTLY?Integer.MIN_VALUE:heightMode));
                if(this.mLine == null) {
                    this.mLine = new Line();
                }

                int childSize = i.getMeasuredWidth();
                this.mUsedWidth += childSize;
                // On overflow, a lone view that is too wide still gets a row of its own; otherwise
                // the current row is closed and the view starts the next one. With maxWidth 300
                // and spacing 20, widths 100, 100 and 100 give used widths of 120, then 240, then
                // 340, so the third view starts a new row and used becomes 120.
                if(this.mUsedWidth > maxWidth) {
                    if(this.mLine.getViewCount() == 0) {
                        this.mLine.addView(i);
                        if(!this.newLine()) {
                            break;
                        }
                    } else {
                        if(!this.newLine()) {
                            break;
                        }

                        this.mLine.addView(i);
                        // newLine has just reset mUsedWidth to 0, so this sets it to the view's
                        // width plus one spacing.
                        this.mUsedWidth += childSize + this.mHorizontalSpacing;
                    }
                } else {
                    this.mLine.addView(i);
                    this.mUsedWidth += this.mHorizontalSpacing;
                    // A row that is full once the trailing spacing is added is closed at once, so
                    // the next view starts a fresh row.
                    if(this.mUsedWidth >= maxWidth && !this.newLine()) {
                        break;
                    }
                }
            }
        }

        // Adds the last, partial row; the contains check stops a row that newLine already added on
        // a break path from being counted twice.
        if(this.mLine != null && this.mLine.getViewCount() > 0 && !this.mLines.contains(this.mLine)) {
            this.mLines.add(this.mLine);
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        count = this.mLines.size();
        int height = 0;

        for(int i = 0; i < count; ++i) {
            Line line = this.mLines.get(i);
            height += line.mHeight;
        }

        // Spacing goes only between rows, so n rows add n-1 gaps and zero rows add none.
        height += this.mVerticalSpacing * Math.max(count - 1, 0) + (this.getPaddingTop() + this.getPaddingBottom());
        // Width is always the spec size; height is the summed row heights, clamped by resolveSize.
        this.setMeasuredDimension(width, this.resolveSize(height, heightMeasureSpec));
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(this.mNeedLayout && !changed) {
            return;
        }

        this.mNeedLayout = false;
        int paddingLeft = this.getPaddingLeft();
        int topOffset = this.getPaddingTop();
        int count = this.mLines.size();

        for(int i = 0; i < count; ++i) {
            Line line = this.mLines.get(i);
            line.layoutView(paddingLeft, topOffset);
            // Rows stack downward; each step moves down by the row's tallest view plus the
            // vertical spacing.
            topOffset += line.mHeight + this.mVerticalSpacing;
        }

    }

    private void restoreLine() {
        this.mLines.clear();
        this.mLine = new Line();
        this.mUsedWidth = 0;
    }

    private boolean newLine() {
        this.mLines.add(this.mLine);
        // Fires only when max lines is 3 and either the third row has just closed or the child
        // count equals the configured count. This runs inside onMeasure, so it can fire on every
        // measure pass that reaches this point.
        if(this.mMaxLinesCount == VALVE && (this.getLineCount() == VALVE || mChindSizeEnoughSize != -1 && getChildCount() == mChindSizeEnoughSize) && onShowAllLabelListener != null){
            onShowAllLabelListener.showAllLabelBtn();
        }
        // Returning false stops the measure loop. The limit is ignored when the child count equals
        // mChindSizeEnoughSize; for example, with max 3, a count of 8 and 8 children, rows keep
        // being added past 3.
        if(this.mLines.size() >= this.mMaxLinesCount && (mChindSizeEnoughSize == -1 || getChildCount() != mChindSizeEnoughSize)) {
            return false;
        } else {
            this.mLine = new Line();
            this.mUsedWidth = 0;
            return true;
        }
    }

    public void setChildsEnoughSize(int childsNum) {
        mChindSizeEnoughSize = childsNum;
    }

    class Line {
        /**
         * Sum of the measured widths of the row's views, without spacing; mHeight holds the
         * tallest view.
         */
        int mWidth = 0;
        int mHeight = 0;
        List<View> views = new ArrayList();

        Line() {
        }

        public void addView(View child) {
            this.views.add(child);
            this.mWidth += child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            this.mHeight = this.mHeight < h?h:this.mHeight;
        }

        public int getViewCount() {
            return this.views.size();
        }

        public void layoutView(int l, int t) {
            int count = this.getViewCount();
            // Free space left in the row after its views and the gaps between them.
            int extra = AutoChangeLineViewGroup.this.getMeasuredWidth() - AutoChangeLineViewGroup.this.getPaddingLeft() - AutoChangeLineViewGroup.this.getPaddingRight() - this.mWidth - AutoChangeLineViewGroup.this.mHorizontalSpacing * (count - 1);
            int perExtra = 0;
            // When there is no free space, only a single-view row is placed, at its measured size
            // from the row's left edge.
            if(extra < 0) {
                if(count == 1) {
                    View i = this.views.get(0);
                    i.layout(l, t, l + i.getMeasuredWidth(), t + i.getMeasuredHeight());
                }
            } else {
                // perExtra only decides below whether views are re-measured; views keep their
                // measured widths, and the leftover space stays at the row's right end.
                perExtra = (int)((double)(extra / count) + 0.5D);

                for(int index = 0; index < count; ++index) {
                    View v = this.views.get(index);
                    int measuredWidth = v.getMeasuredWidth();
                    int measuredHeight = v.getMeasuredHeight();
                    // Centres each view vertically in the row, rounded; a 30 px view in a 40 px
                    // row gets an offset of 5.
                    int topOffset = (int)((double)((float)(this.mHeight - measuredHeight) / 2.0F) + 0.5D);
                    if(topOffset < 0) {
                        topOffset = 0;
                    }

                    LayoutParams params = v.getLayoutParams();
                    params.width = measuredWidth;
                    if(perExtra > 0) {
                        // Re-measures with EXACTLY specs at the size already measured, fixing the
                        // view at that size before layout.
                        v.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
                    }

                    v.layout(l, t + topOffset, l + measuredWidth, t + topOffset + measuredHeight);
                    l += measuredWidth + AutoChangeLineViewGroup.this.mHorizontalSpacing;
                }
            }

        }
    }

    public int getLineCount() {
        return this.mLines.size();
    }
}
