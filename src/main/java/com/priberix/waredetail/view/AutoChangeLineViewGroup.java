/*
 * Arranges visible children left to right in wrapped rows, like a flow layout, with configurable
 * horizontal and vertical gaps and an optional maximum row count. onMeasure() rebuilds the row
 * list: restoreLine() clears it, then children fill the current Line until the used width runs
 * out, and newLine() closes that row. newLine() also enforces the row limit, and when the limit is
 * VALVE it notifies OnShowAllLabelListener. onLayout() then places the rows stored during
 * measuring from the top padding down. Those rows, the current row and the used width are shared
 * state between these methods, so layout depends on the most recent measure.
 */
package com.priberix.waredetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.priberix.framework.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoChangeLineViewGroup extends ViewGroup {
    //水平间距
    private int mHorizontalSpacing;
    //竖直间距
    private int mVerticalSpacing;
    //默认的间距
    private int mDefaultSpacing = 20;
    //能容忍的最大line了
    public static final int VALVE = 3;

    public AutoChangeLineViewGroup(Context context) {
        this(context, null);
    }

    public AutoChangeLineViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoChangeLineViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnShowAllLabelListener(OnShowAllLabelListener onShowAllLabelListener) {
        this.onShowAllLabelListener = onShowAllLabelListener;
    }

    public interface OnShowAllLabelListener {
        void showAllLabelBtn();
    };

    private void init(Context context) {
        // The 10 dp default replaces the field's initial value, so both gaps start at 10 dp
        // converted to pixels.
        mDefaultSpacing = AndroidUtil.dp2px(context, 10);
        mVerticalSpacing = mDefaultSpacing;
        mHorizontalSpacing = mDefaultSpacing;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        if (mHorizontalSpacing != horizontalSpacing) {
            mHorizontalSpacing = horizontalSpacing;
            requestLayoutInner();
        }
    }

    public void setVerticalSpacing(int verticalSpacing) {
        if (mVerticalSpacing != verticalSpacing) {
            mVerticalSpacing = verticalSpacing;
            requestLayoutInner();
        }
    }

    /**
     * With the limit equal to VALVE, newLine() may notify the show-all listener. Any other value
     * only caps the row count.
     */
    public void setMaxLines(int maxLinesCount) {
        if (mMaxLinesCount != maxLinesCount) {
            mMaxLinesCount = maxLinesCount;
            requestLayoutInner();
        }
    }

    private void requestLayoutInner() {
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        Line line = null;
        restoreLine();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == View.GONE) {
                continue;
            }
            // An EXACTLY parent spec is passed down as AT_MOST, so children keep their natural
            // width up to the full row width instead of being forced to fill it.
            view.measure(MeasureSpec.makeMeasureSpec(widthSize, widthMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : widthMode), MeasureSpec.makeMeasureSpec(heightSize, heightMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : heightMode));
            if (mLine == null) {
                mLine = new Line();
            }
            line = mLine;
            int measuredWidth = view.getMeasuredWidth();
            mUsedWidth += measuredWidth;
            // For example, with a 300 px row, 10 px gaps and children 120, 120 and 80 px wide, the
            // running widths are 120 (fits, then 130), 250 (fits, then 260) and 340. The third
            // child does not fit, so it starts a new row, leaving mUsedWidth at 90.
            if (mUsedWidth <= widthSize) {
                line.addView(view);
                mUsedWidth += mHorizontalSpacing;
                if (mUsedWidth >= widthSize) {
                    if (!newLine()) {
                        break;
                    }
                }
            } else {
                // A child wider than the whole row still gets a row of its own here, so it is
                // never dropped for being too wide.
                if (line.getViewCount() == 0) {
                    line.addView(view);
                    // When newLine() returns false the row limit has been reached, and the
                    // remaining children are never added to any row.
                    if (!newLine()) {
                        break;
                    }
                } else {
                    if (!newLine()) {
                        break;
                    }
                    this.mLine.addView(view);
                    mUsedWidth += (measuredWidth + mHorizontalSpacing);
                }
            }
        }
        if (mLine != null && mLine.getViewCount() > 0) {
            // After newLine() has returned false, the current row is already in the list, and this
            // check keeps it from being added twice.
            if (!mLines.contains(mLine)) {
                mLines.add(mLine);
            }
        }
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight = 0;
        int size = mLines.size();
        for (int i = 0; i < size; i++) {
            Line l = mLines.get(i);
            selfHeight += l.mHeight;
        }
        // For example, two 40 px rows with a 10 px gap give 40 + 40 + 10 = 90 px plus the vertical
        // padding, and resolveSize() then fits that to the parent's height spec.
        selfHeight += mVerticalSpacing * Math.max(size - 1, 0) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(selfWidth, resolveSize(selfHeight, heightMeasureSpec));
    }

    private final List<Line> mLines = new ArrayList<>();
    private Line mLine = null;
    private int mUsedWidth = 0;
    private int mMaxLinesCount = Integer.MAX_VALUE;

    public int getLineCount() {
        return mLines.size();
    }

    /**
     * One row of children, tracking their summed measured width and the tallest measured height.
     */
    class Line {
        int mWidth = 0;
        int mHeight = 0;
        List<View> views = new ArrayList<>();

        public void addView(View view) {
            views.add(view);
            mWidth += view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            mHeight = mHeight >= height ? mHeight : height;
        }

        public int getViewCount() {
            return views.size();
        }

        public void layoutView(int l, int t) {
            int usedWidth = 0;
            int viewCount = getViewCount();
            // Free width is the inner width minus the children and the gaps between them. For
            // example, inner width 300 with children 120 and 120 and one 10 px gap leaves 50 px.
            int widthSpace = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - mWidth - (viewCount - 1) * mHorizontalSpacing;
            if (widthSpace >= 0) {
                double dividerWidthDouble = widthSpace / viewCount;
                int dividerWidth = (int)(dividerWidthDouble + 0.5);
                int viewHeight;
                int viewWidth;
                for (int i = 0; i < viewCount; i++) {
                    View view = views.get(i);
                    viewWidth = view.getMeasuredWidth();
                    viewHeight = view.getMeasuredHeight();
                    // 在行内垂直居中
                    int topDividerHeightDouble = (int)((mHeight - viewHeight) / 2.0 + 0.5);
                    if (topDividerHeightDouble < 0) {
                        topDividerHeightDouble = 0;
                    }
                    view.getLayoutParams().width = viewWidth;
                    // 有剩余宽度时按已测量的尺寸重新精确测量
                    if (dividerWidth > 0) {
                        view.measure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
                    }
                    view.layout(l + usedWidth, t + topDividerHeightDouble, l + usedWidth + viewWidth, t + viewHeight + topDividerHeightDouble);
                    usedWidth += (viewWidth + mHorizontalSpacing);
                }
            } else {
                if (viewCount == 1) {           // 只有一个，不需要根据宽度重新布局
                    View view = views.get(0);
                    view.layout(l + usedWidth, t, l + usedWidth + view.getMeasuredWidth(), t + view.getMeasuredHeight());
                }
            }
        }
    }

    boolean mNeedLayout = true;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Until a pass arrives with changed set to true, layout passes are skipped. After that
        // first pass, every pass positions the rows.
        if(mNeedLayout && !changed)
            return;
        mNeedLayout = false;
        int tTemp = getPaddingTop();
        int lTemp = getPaddingLeft();
        for (Line line : mLines) {
            line.layoutView(lTemp, tTemp);
            tTemp += line.mHeight + mVerticalSpacing;
        }
    }

    private void restoreLine() {
        mLines.clear();
        mLine = new Line();
        mUsedWidth = 0;
    }

    private OnShowAllLabelListener onShowAllLabelListener;

    /**
     * Closes the current row by adding it to the row list. It returns false, leaving that row
     * current, when the row limit is reached and the child count does not match
     * mChindSizeEnoughSize. Otherwise it starts an empty row and resets the used width.
     */
    private boolean newLine() {
        mLines.add(mLine);
        if (mMaxLinesCount == VALVE) {
            // Under a limit of VALVE, the listener fires on the call that brings the row count to
            // VALVE, or on any call when the child count equals the configured threshold.
            boolean showAllLabel = getLineCount() == VALVE || (mChindSizeEnoughSize != -1 && getChildCount() == mChindSizeEnoughSize);
            if (showAllLabel) {
                if (null != onShowAllLabelListener) {
                    onShowAllLabelListener.showAllLabelBtn();
                }
            }
        }
        if (mLines.size() >= mMaxLinesCount) {
            if (mChindSizeEnoughSize == -1 || getChildCount() != mChindSizeEnoughSize) {
                return false;
            }
        }
        mLine = new Line();
        mUsedWidth = 0;
        return true;
    }


    // -1 表示未设置；子view数量等于该值时不受最大行数限制
    int mChindSizeEnoughSize = -1;

    /**
     * A child count equal to this value lets rows keep growing past the maximum row count, and it
     * also triggers the show-all listener under a VALVE limit.
     */
    public void setChildsEnoughSize(int mChindSizeEnoughSize) {
        this.mChindSizeEnoughSize = mChindSizeEnoughSize;
    }
}
