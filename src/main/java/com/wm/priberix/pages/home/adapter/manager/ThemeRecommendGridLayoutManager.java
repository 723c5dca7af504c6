/*
 * Grid layout manager that gives some item view types a full row and every other item a single
 * span. It judges by the view types of the adapter handed to its constructor, so that adapter must
 * match the positions being laid out.
 */
package com.wm.priberix.pages.home.adapter.manager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ThemeRecommendGridLayoutManager extends GridLayoutManager {

    private RecyclerView.Adapter itemAdapter;

    /**
     * @param context     context
     * @param spanCount   一行的view数
     * @param itemAdapter itemAdapter
     */
    public ThemeRecommendGridLayoutManager(Context context, int spanCount, RecyclerView.Adapter itemAdapter) {
        super(context, spanCount);
        this.itemAdapter = itemAdapter;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The lookup goes onto the manager the RecyclerView holds when attached, which is normally
        // this one, and it replaces any earlier lookup. Example: with spanCount 3, a type-2000
        // item gets 3 spans and any other type gets 1.
        RecyclerView.LayoutManager manager = view.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // view types 1000 and 2000 take the whole row
                    return (itemAdapter.getItemViewType(position) != 1000 &&
                            itemAdapter.getItemViewType(position) != 2000) ?
                            1 : gridManager.getSpanCount();
                }

            });
        }
    }
}
