/*
 * Plain ViewHolder that just wraps a given view; HeaderFooterAdapter uses it for header and footer
 * rows.
 */
package com.wm.priberix.views.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FixedViewHolder extends RecyclerView.ViewHolder {

    public FixedViewHolder(View itemView) {
        super(itemView);
    }
}
