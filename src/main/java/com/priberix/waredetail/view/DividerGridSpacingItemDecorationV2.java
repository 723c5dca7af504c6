/*
 * Spaces grid cells in a RecyclerView by giving each child offsets based on its column, which is
 * its adapter position modulo spanCount. With includeEdge, the first and last columns get
 * outerSpace on their outer side, inner gaps are split between neighbours, the first row gets top
 * space and every row gets bottom space. Without it, innerSpace is split so the outer edges get
 * none, and only rows after the first get top space.
 */
package com.priberix.waredetail.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerGridSpacingItemDecorationV2 extends RecyclerView.ItemDecoration {
    private int spanCount;// 列的个数

    private int innerSpace; // 内部宽
    private int outerSpace; // 外部 (margin) 宽
    private boolean includeEdge; // 是否包含边界

    /**
     * @param spanCount   列的个数
     * @param innerSpace  内部间距
     * @param outerSpace  all layout margin left & margin right value
     * @param includeEdge true:包含边界,false:不包含
     */
    public DividerGridSpacingItemDecorationV2(int spanCount, int innerSpace, int outerSpace, boolean includeEdge) {
        this.spanCount = spanCount;
        this.innerSpace = innerSpace;
        this.outerSpace = outerSpace;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        // item column
        int column = position % spanCount;

        if (includeEdge) {
            if (column == 0) {
                outRect.left = outerSpace;
            } else {
                // Each inner gap is shared between two neighbours. With spanCount 3 and innerSpace
                // 30, column 0's right is 10 and column 1's left is 20, column 1's right is 20 and
                // column 2's left is 10, so each gap totals 30.
                outRect.left = innerSpace - column * innerSpace / spanCount;
            }

            if (column == spanCount - 1) {
                outRect.right = outerSpace;
            } else {
                outRect.right = (column + 1) * innerSpace / spanCount;
            }

            if (position < spanCount) { // top
                outRect.top = innerSpace;
            }

            outRect.bottom = innerSpace;

        } else {

            // With spanCount 3 and innerSpace 30, the left/right offsets are 0/20, 10/10 and 20/0.
            // Each gap sums to 30, every cell loses the same 20 of width, and the outer edges stay
            // flush.
            outRect.left = innerSpace * column / spanCount;
            outRect.right = innerSpace - (column + 1) * innerSpace / spanCount;

            if (position >= spanCount) {
                outRect.top = innerSpace;// top
            }
        }
    }
}
