/*
 * Arranges children left to right in rows and starts a new row when the next child would pass the
 * available width. onMeasure rebuilds the shared lines list on every pass, grouping the visible
 * children into Line objects, and onLayout places those same rows from top to bottom, so layout
 * follows the latest measure. maxLines caps the row count unless the child count matches
 * childsEnoughSize, and children left over once the cap is hit are never placed.
 */
package com.wm.priberix.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AutoChangeLineViewGroup extends ViewGroup {
    /** 水平分割线 */
    private int horizontalSpacing = 20;
    /** 垂直分割线 */
    private int verticalSpacing = 10;
    /** 是否需要自动排列 */
    boolean needLayout = true;
    /** 当前行已占用的宽度 */
    private int currentLineWidth = 0;
    /** 所有的线 */
    private final List<Line> lines = new ArrayList();
    /** 当前线 */
    private Line currentLine = null;
    /** 最大行数 */
    private int maxLines = Integer.MAX_VALUE;

    /**
     * -1 means maxLines is always enforced. Any other value lets rows continue past maxLines only
     * when getChildCount() equals it: with maxLines 2 and a value of 5, five children keep every
     * row, while six children stop after two rows.
     */
    int childsEnoughSize = -1;

    public AutoChangeLineViewGroup(Context context) {
        super(context);
    }

    /**
     * 设置子view水平间的分割线
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        // Like the other two setters, this one starts a new measure and layout pass only when the
        // value really changes.
        if (this.horizontalSpacing != horizontalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
            requestRelayout();
        }
    }

    /**
     * 设置子view 垂直间的分割线
     */
    public void setVerticalSpacing(int verticalSpacing) {
        if (this.verticalSpacing != verticalSpacing) {
            this.verticalSpacing = verticalSpacing;
            requestRelayout();
        }
    }

    /**
     * 设置最大行数
     */
    public void setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            requestRelayout();
        }
    }

    /**
     * 重新排列
     */
    private void requestRelayout() {
        requestLayout();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        resetLines();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // An EXACTLY parent size is offered to children as AT_MOST, so each child reports its
            // own width rather than filling the row.
            child.measure(MeasureSpec.makeMeasureSpec(sizeWidth, modeWidth == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : modeWidth),
                    MeasureSpec.makeMeasureSpec(sizeHeight, modeHeight == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : modeHeight));

            if (currentLine == null) {
                currentLine = new Line();
            }

            int childWidth = child.getMeasuredWidth();
            // The tentative width covers this child plus the spacing already added after earlier
            // children. With 300 available and spacing 20, widths 100, 100 and 100 give 100, then
            // 220, then 340, so the third child opens a second row whose width starts at 120.
            currentLineWidth += childWidth;
            // 是否排的下一个自元素
            if (currentLineWidth <= sizeWidth) {
                currentLine.addView(child);

                currentLineWidth += horizontalSpacing;
                // Once the trailing spacing reaches the limit no further child can fit, so the row
                // is closed now rather than on the next child.
                if (currentLineWidth >= sizeWidth) {
                    if (!addLineAndContinue()) {
                        break;
                    }
                }

            } else {
                // A child wider than the whole row is placed alone on its own row instead of being
                // dropped.
                if (currentLine.getViewCount() == 0) {
                    // 当前行的第一个元素，却无法放下，只能强制放上去
                    currentLine.addView(child);
                    if (!addLineAndContinue()) {
                        break;
                    }

                } else {
                    // 换行
                    if (!addLineAndContinue()) {
                        break;
                    }
                    // 将数据添加到新的一行
                    currentLine.addView(child);
                    currentLineWidth += childWidth + horizontalSpacing;
                }
            }
        }
        // The loop leaves the last row unstored unless a break or a full row already stored it, so
        // the contains check adds it once and skips an empty row.
        if (currentLine != null && currentLine.getViewCount() > 0 && !lines.contains(currentLine))
            lines.add(currentLine);

        // Width comes straight from the spec. Height is the sum of the row heights, plus one
        // verticalSpacing between each pair of rows, plus padding: rows of 40 and 30 with spacing
        // 10 and no padding give 80 before resolveSize clamps it.
        int sizeWidthResult = MeasureSpec.getSize(widthMeasureSpec);
        // 计算高度
        int childCountPerLine = lines.size();
        int sizeHeightResult = 0;
        for (int i = 0; i < childCountPerLine; i++) {
            sizeHeightResult += lines.get(i).height;
        }
        sizeHeightResult += verticalSpacing * Math.max(0, childCountPerLine - 1);
        sizeHeightResult += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(sizeWidthResult, resolveSize(sizeHeightResult, heightMeasureSpec));
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // needLayout starts true, so the first call lays out only when changed is true. After that
        // first layout, every call places the rows.
        if (needLayout && !changed) {
            return;
        } else {
            needLayout = false;
        }

        final int paddingLeft = getPaddingLeft();
        int y = getPaddingTop();
        int lineCount = lines.size();
        for (int i = 0; i < lineCount; i++) {
            Line line = lines.get(i);
            line.layoutViews(paddingLeft, y);
            y = y + line.height;
            y = y + verticalSpacing;
        }
    }

    private void resetLines() {
        this.lines.clear();
        this.currentLine = new Line();
        this.currentLineWidth = 0;
    }

    /**
     * Stores the current row, then returns false to stop measuring when the row cap is reached and
     * the childsEnoughSize exception does not apply. When it returns true, a fresh empty row is
     * ready.
     */
    private boolean addLineAndContinue() {
        boolean continueLayout = true;
        // 换行
        this.lines.add(currentLine);
        if (this.lines.size() < maxLines) {
            this.currentLine = new Line();
            this.currentLineWidth = 0;
        } else if (childsEnoughSize == -1) {
            continueLayout = false;
        } else if (getChildCount() == childsEnoughSize) {
            this.currentLine = new Line();
            this.currentLineWidth = 0;
        } else {
            continueLayout = false;
        }

        return continueLayout;
    }

    class Line {
        /** 预计当前线的宽度 */
        int width = 0;
        /** 当前线子元素的最大高度 */
        int height = 0;
        /** 当前线所存放的子元素 */
        List<View> views = new ArrayList<View>();

        /**
         * width sums the child widths without spacing, and height tracks the tallest child, which
         * sets the row's height.
         */
        public void addView(View view) {
            views.add(view);
            width += view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();
            height = height >= childHeight ? height : childHeight;
        }

        /**
         * 获取数量
         */
        public int getViewCount() {
            return views.size();
        }

        public void layoutViews(int x, int y) {
            int cCount = getViewCount();
            // Leftover space is the content width minus the children and the gaps between them.
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - this.width - horizontalSpacing
                    * (cCount - 1);
            // 剩余空间
            int remainLineSpace = width;

            if (remainLineSpace >= 0) {
                // 每个子元素所要添加的宽度
                int perSpace = (int) (remainLineSpace / cCount + 0.5);
                int childLeft = x;
                for (int i = 0; i < cCount; i++) {
                    View child = views.get(i);
                    int childWidth = child.getMeasuredWidth();
                    int childHeight = child.getMeasuredHeight();

                    // Centres each child vertically in the row: a child 25 high in a row 40 high
                    // starts at 8.
                    int childTop = (int) ((this.height - childHeight) / 2.0 + 0.5);
                    if (childTop < 0) {
                        childTop = 0;
                    }

                    android.view.ViewGroup.LayoutParams params = child.getLayoutParams();
                    params.width = childWidth;

                    if (perSpace > 0) {
                        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
                        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
                        child.measure(widthMeasureSpec, heightMeasureSpec);
                    }
                    child.layout(childLeft, y + childTop, childLeft + childWidth, y + childTop + childHeight);
                    childLeft += childWidth + horizontalSpacing;
                }
            } else if (cCount == 1) {
                View child = views.get(0);
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
        }
    }

    /**
     * Stored without requesting a new layout, so it takes effect from the next measure pass.
     */
    public void setChildsEnoughSize(int childsEnoughSize) {
        this.childsEnoughSize = childsEnoughSize;
    }

}
