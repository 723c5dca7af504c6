/*
 * Holds a context and an item list for a nine-grid, and caps how many items it reports at maxSize.
 */
package com.dranevia.ui.ninegridview.impl;

import android.content.Context;

import com.dranevia.ui.ninegridview.NineItem;

import java.util.List;

/**
 * The images a nine-grid shows: the first maxSize items of the list.
 */
public class NineGridAdapter {
    private final Context context;
    private final List<? extends NineItem> items;
    private final int maxSize;

    public NineGridAdapter(Context context, List<? extends NineItem> items, int maxSize) {
        this.context = context;
        this.items = items;
        this.maxSize = maxSize;
    }

    public Context getContext() {
        return context;
    }

    /**
     * A null list counts as 0; otherwise the result is the smaller of list size and maxSize, so 12
     * items with maxSize 9 give 9.
     */
    public int getCount() {
        return items == null ? 0 : Math.min(items.size(), maxSize);
    }

    public NineItem getItem(int position) {
        return items.get(position);
    }
}
