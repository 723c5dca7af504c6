/*
 * Sets per-item offsets for a RecyclerView grid so the gap between columns is shared evenly.
 * getItemOffsets finds the column as the adapter position modulo spanCount. With includeEdge, the
 * outer columns get edgeSpacing, every row gets spacing below it, and the first row also gets
 * spacing above. Without it, spacing goes only between columns and above rows after the first.
 */
package com.wm.priberix.pages.mine.user.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private int edgeSpacing;
    private boolean includeEdge;

    /**
     *
     * @param spanCount 列数
     * @param spacing  间距
     * @param edgeSpacing 包含边距，用边距的值
     * @param includeEdge 是否包含边距
     */
    public GridSpacingItemDecoration(int spanCount, int spacing,int edgeSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        if (includeEdge) {
            if(column==0){
                outRect.left = edgeSpacing;
            }else {
                // With spanCount 3 and spacing 30, column 1 gets left 30 - 1 * 30 / 3 = 20 and
                // right (1 + 1) * 30 / 3 = 20.
                outRect.left = spacing - column * spacing / spanCount;
            }

            if(column==spanCount-1){
                outRect.right = edgeSpacing;
            }else {
                outRect.right = (column + 1) * spacing / spanCount;
            }

            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges, the same numbers give column 0 left 0 and right 20, column 1 left 10
            // and right 10, and column 2 left 20 and right 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }


}
