package com.priberix.framework.views.recyclerview;

import android.view.View;

import com.wm.priberix.views.recyclerview.FixedViewHolder;

/**
 * Plain holder around an item view that binds itself (same role as the app's {@link FixedViewHolder}).
 */
public class ItemViewHolder extends FixedViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
