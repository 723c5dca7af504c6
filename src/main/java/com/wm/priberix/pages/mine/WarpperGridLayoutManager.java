/*
 * A grid layout manager that sizes the RecyclerView to its content and can lock scrolling.
 * Auto-measure is turned off, so RecyclerView hands measuring to onMeasure. onMeasure measures
 * every item one at a time through measureChild, sums their sizes along the orientation and takes
 * the cross-axis size from the first item. Calling setScrollEnabled(false) makes both scroll
 * checks return false.
 */
package com.wm.priberix.pages.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WarpperGridLayoutManager extends GridLayoutManager {

    /**
     * A scratch buffer reused for every child: index 0 holds the width and index 1 the height,
     * both including margins.
     */
    private int[] childSize = new int[2];
    private boolean scrollEnabled = true;

    public WarpperGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        int widthModel = View.MeasureSpec.getMode(widthSpec);
        int heightModel = View.MeasureSpec.getMode(heightSpec);

        int sizeWidth = View.MeasureSpec.getSize(widthSpec);
        int sizeHeight = View.MeasureSpec.getSize(heightSpec);

        int childWidth = 0;
        int childHeight = 0;
        // Example: a horizontal list of three items, each 100px wide and 40px tall including
        // margins, measures 300 by 40. Items are summed as if in one line, whatever the span
        // count.
        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSize);
            if (getOrientation() == RecyclerView.HORIZONTAL) {
                childWidth += childSize[0];
                if (i == 0) {
                    childHeight = childSize[1];
                }
            } else {
                childHeight += childSize[1];
                if (i == 0) {
                    childWidth = childSize[0];
                }
            }
        }

        // An EXACTLY spec keeps the parent's size. AT_MOST and UNSPECIFIED both use the summed
        // content size, even when it exceeds an AT_MOST limit.
        setMeasuredDimension(widthModel == View.MeasureSpec.EXACTLY ? sizeWidth : childWidth,
                heightModel == View.MeasureSpec.EXACTLY ? sizeHeight : childHeight);

    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] dimensions) {
        // Each view is taken from the recycler, measured, and then recycled straight back. If no
        // view comes back, the buffer keeps the previous child's values.
        View view = recycler.getViewForPosition(position);
        if (view != null) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), params.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), params.height);

            view.measure(childWidthSpec, childHeightSpec);
            dimensions[0] = view.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            dimensions[1] = view.getMeasuredHeight() + params.bottomMargin + params.topMargin;
            recycler.recycleView(view);
        }

    }

}
