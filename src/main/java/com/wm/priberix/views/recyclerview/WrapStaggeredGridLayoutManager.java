/*
 * StaggeredGridLayoutManager with the same guard: an Exception from the standard onLayoutChildren
 * is printed and swallowed instead of reaching the RecyclerView, while everything else, including
 * the span count and orientation from either constructor, is stock behavior.
 */
package com.wm.priberix.views.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class WrapStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public WrapStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public WrapStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
