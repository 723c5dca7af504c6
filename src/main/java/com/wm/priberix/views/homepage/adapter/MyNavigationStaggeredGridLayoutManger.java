/*
 * Wraps the staggered grid layout pass so that any exception thrown while laying out children is
 * printed and swallowed rather than passed up, which leaves that pass incomplete.
 */
package com.wm.priberix.views.homepage.adapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class MyNavigationStaggeredGridLayoutManger extends StaggeredGridLayoutManager {

    private boolean layoutFailed = false;

    public MyNavigationStaggeredGridLayoutManger(int spanCount, int orientation) {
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
