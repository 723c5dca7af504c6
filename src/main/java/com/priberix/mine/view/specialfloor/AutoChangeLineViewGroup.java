/*
 * Arranges visible children left to right in rows that wrap once the next child would pass the
 * content width, then stacks those rows from the top. onMeasure rebuilds the list of Line rows
 * from scratch on each pass, measures each child and packs it into the current row, and sizes the
 * group to the row heights plus vertical gaps. onLayout then walks the same rows and has each Line
 * place its views, so layout relies on the row state left by the preceding measure. An optional
 * row limit can stop packing early and, when that limit is 3, notify a listener.
 */
package com.priberix.mine.view.specialfloor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.priberix.framework.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoChangeLineViewGroup extends ViewGroup {
    public static final int VALVE = 3;
    private OnShowAllLabelListener onShowAllLabelListener;
    /**
     * Starting value only; init replaces it with 10dp converted to pixels before any measuring
     * happens.
     */
    private int mDefaultSpacing = 20;
    private int mHorizontalSpacing = mDefaultSpacing;
    private int mVerticalSpacing = mDefaultSpacing;
    /**
     * While this stays true, onLayout calls with unchanged bounds are skipped; the first pass that
     * does run clears it, and nothing sets it back.
     */
    boolean mNeedLayout = true; // 布局是否需要重新排版
    private int mUsedWidth = 0; // 当前行已使用的宽度
    /**
     * Rows filled by the last onMeasure and read by onLayout; children past the row limit never
     * enter it, so they get no new position.
     */
    private final List<Line> mLines = new ArrayList<Line>();
    /**
     * Row currently being filled; when the limit stops packing it is already in mLines, which the
     * check after the measuring loop guards against.
     */
    private Line mLine = null;
    private int mMaxLinesCount = Integer.MAX_VALUE;
    /**
     * A value of -1 turns the exemption off; it is compared with getChildCount, which also counts
     * GONE children.
     */
    int mChindSizeEnoughSize = -1; // 子节点数量等于此值时不受最大行数限制

    public void setOnShowAllLabelListener(OnShowAllLabelListener onShowAllLabelListener) {
        this.onShowAllLabelListener = onShowAllLabelListener;
    }

    public interface OnShowAllLabelListener {
        void showAllLabelBtn();
    }

    public void setChildsEnoughSize(int childsEnoughSize) {
        mChindSizeEnoughSize = childsEnoughSize;
    }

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

    private void init(Context context) {
        mDefaultSpacing = AndroidUtil.dp2px(context, 10);
        mVerticalSpacing = mDefaultSpacing;
        mHorizontalSpacing = mDefaultSpacing;
    }

    /**
     * 设置水平间距
     */
    public void setHorizontalSpacing(int spacing) {
        if (mHorizontalSpacing != spacing) {
            mHorizontalSpacing = spacing;
            requestLayoutInner();
        }
    }

    /**
     * 竖直间距
     */
    public void setVerticalSpacing(int va) {
        if (mVerticalSpacing != va) {
            mVerticalSpacing = va;
            requestLayoutInner();
        }
    }

    public void setMaxLines(int maxLines) {
        if (mMaxLinesCount != maxLines) {
            mMaxLinesCount = maxLines;
            requestLayoutInner();
        }
    }

    private void requestLayoutInner() {
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content box is the spec sizes minus padding, and maxWidth is the row width that
        // children are packed against.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
                - getPaddingRight() - getPaddingLeft();
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec)
                - getPaddingTop() - getPaddingBottom();
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int modeWidthChild = modeWidth;
        int modeHeightChild = modeHeight;
        int maxWidth = sizeWidth;
        int maxHeight = sizeHeight;

        restoreLine();
        final int count = getChildCount();
        for (int j = 0; j < count; j++) {
            View child = getChildAt(j);
            if (child.getVisibility() == GONE)
                continue;
            // An EXACTLY bound is loosened to AT_MOST so each child can take its wrapped size
            // instead of filling the content box; other modes pass through unchanged.
            child.measure(
                    MeasureSpec.makeMeasureSpec(maxWidth, modeWidthChild == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST
                            : modeWidthChild),
                    MeasureSpec.makeMeasureSpec(maxHeight,
                            modeHeightChild == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : modeHeightChild));

            if (mLine == null) {
                mLine = new Line();
            }

            int childw = child.getMeasuredWidth();
            // Trace with maxWidth 300, spacing 20 and widths 100, 150, 80: 100 fits (used 120),
            // 150 fits (used 290), and 80 makes 370, so a new row starts with it and used becomes
            // 100.
            mUsedWidth += childw;
            if (mUsedWidth <= maxWidth) {
                mLine.addView(child);
                // A gap is counted after each child, so a row fits as long as the widths plus the
                // gaps between them stay within maxWidth.
                mUsedWidth += mHorizontalSpacing;
                //刚好这一行加满,换行
                if (mUsedWidth >= maxWidth) {
                    // A false return means the row limit was reached, so the remaining children
                    // are not packed.
                    if (!newLine()) {
                        break;
                    }
                }
            } else {
                // A child wider than the whole row gets a row of its own instead of being dropped.
                if (mLine.getViewCount() == 0) {
                    mLine.addView(child);
                    if (!newLine()) {
                        break;
                    }
                } else {
                    // Close the current row first, then start the next row with this child and its
                    // trailing gap.
                    if (!newLine()) {
                        break;
                    }
                    mLine.addView(child);
                    mUsedWidth += childw + mHorizontalSpacing;
                }
            }

            // mLines会累计添加,在layout时会重新根据结果排版
            // mLine在下次onMeasure时会被重新生成,mLines也会被清空
        }
        // Stores the last, partly filled row; the contains check stops a second add when newLine
        // returned false after already storing mLine.
        if (mLine != null && mLine.getViewCount() > 0 && !mLines.contains(mLine)) {
            mLines.add(mLine);
        }


        // Width always takes the spec size whatever its mode, while height is the stacked rows
        // resolved against the height spec.
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int h = 0;
        for (int i = 0; i < mLines.size(); i++) {
            h += (mLines.get(i)).mHeight;
        }

        // Gaps fall only between rows, hence the row count minus one, floored at zero when there
        // are no rows.
        h += Math.max(0, mLines.size() - 1) * mVerticalSpacing + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(width,
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mNeedLayout && !changed) {
            return;
        }
        mNeedLayout = false;

        // Left edge that every row starts from; rows go downward from the top padding.
        int topOffset = getPaddingLeft();
        int curentTop = getPaddingTop();

        // 遍历所有View，根据布局属性或者测量宽高，摆放所有的View
        int size = mLines.size();
        for (int j = 0; j < size; j++) {
            Line line = mLines.get(j);
            line.layoutView(topOffset, curentTop);
            curentTop += line.mHeight + mVerticalSpacing;
        }

    }

    // 保存每一行中的View
    class Line {
        // View在测量时就会被手动的加进去
        List<View> views = new ArrayList<>();
        int mWidth = 0; // 在addview的时候慢慢更新
        int mHeight = 0;

        public void addView(View view) {
            views.add(view);
            mWidth += view.getMeasuredWidth();

            int height = view.getMeasuredHeight();
            // 取行内最高值做为行高
            mHeight = mHeight < height ? height : mHeight;
        }

        // 获取行中view的数量
        public int getViewCount() {
            return views.size();
        }

        // 给行内的每个View布局
        public void layoutView(int topOffset, int currentTop) {

            int count = getViewCount();
            // Free width left in the row: the content width minus the children and the count-1
            // gaps between them, negative when they overflow.
            int totalWidthSpec = (getMeasuredWidth() - getPaddingLeft()
                    - getPaddingRight() - mWidth - (count - 1) * mHorizontalSpacing);

            if (totalWidthSpec >= 0) {
                // Integer division happens before the 0.5 is added, so this truncates (free 50
                // over 3 views gives 16); the value only decides whether views are re-measured.
                int averageW = (int) ((double) (totalWidthSpec / count) + 0.5);
                for (int i = 0; i < count; i++) {

                    View v = views.get(i);

                    int trueW = v.getMeasuredWidth();
                    int trueH = v.getMeasuredHeight();
                    // alignContent="center"
                    int topSpace = (int) (((double) mHeight - (double) trueH)
                            / (double) 2 + 0.5);
                    // Centers the view in the row height with rounding: a row 40 high and a view
                    // 25 high give 15/2+0.5, truncated to 8.
                    topSpace = topSpace < 0 ? 0 : topSpace;
                    v.getLayoutParams().width = trueW;
                    // 重新测量宽度,然后layout的时候左右两端会吻合
                    if (averageW > 0) {
                        v.measure(MeasureSpec.makeMeasureSpec(trueW, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(trueH, MeasureSpec.EXACTLY));
                    }
                    v.layout(topOffset, currentTop + topSpace, topOffset + trueW,
                            currentTop + trueH + topSpace);
                    // Views keep their own widths and are separated by mHorizontalSpacing, so any
                    // free width stays at the row's right end.
                    topOffset += trueW + mHorizontalSpacing;

                }
            } else if (count == 1) {

                // A lone child wider than the content is placed at the row's top-left at its
                // measured size and reaches past the right padding.
                View v = views.get(0);
                v.layout(topOffset, currentTop, topOffset + v.getMeasuredWidth(), currentTop+v.getMeasuredHeight());
            }

        }
    }

    /**
     * Called at the start of each measure so rows from an earlier pass are not reused.
     */
    private void restoreLine() {
        mLines.clear();
        mLine = new Line();
        mUsedWidth = 0;
    }

    private boolean newLine() {
        mLines.add(mLine); // 把前一个ChildView.Line添加到集合中,这样不用保存每个子View的位置信息

        // The listener fires only when the limit is exactly 3, once the third row is stored or the
        // child count matches the exempt size, and it can fire again on later measure passes.
        if (mMaxLinesCount == 3) {
            if (getLineCount() == 3 || (mChindSizeEnoughSize != -1 && getChildCount() == mChindSizeEnoughSize)) {
                if (null != onShowAllLabelListener) {
                    onShowAllLabelListener.showAllLabelBtn();
                }
            }
        }

        // Packing goes on below the limit, or with no limit when the child count matches
        // mChindSizeEnoughSize; otherwise mLine stays as the stored row and the caller stops.
        if (mLines.size() < mMaxLinesCount || (mChindSizeEnoughSize != -1 && getChildCount() == mChindSizeEnoughSize)) {
            mLine = new Line();
            mUsedWidth = 0;
            return true;
        }

        return false;
    }
    
    /**
     * Counts the rows stored so far, including rows that newLine added during a measure still in
     * progress.
     */
    public int getLineCount(){
    	return mLines.size();
    }
}
