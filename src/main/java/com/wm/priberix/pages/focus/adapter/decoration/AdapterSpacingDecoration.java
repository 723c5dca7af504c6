package com.wm.priberix.pages.focus.adapter.decoration;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.wm.priberix.pages.home.adapter.decoration2.EdgeDividerDecoration;
import com.wm.priberix.pages.home.adapter.decoration2.EdgeDividers;
import com.wm.priberix.pages.home.adapter.decoration2.EdgeDividersBuilder;

public class AdapterSpacingDecoration extends EdgeDividerDecoration {
    private RecyclerView.Adapter adapter;

    public AdapterSpacingDecoration(Context context, RecyclerView.Adapter adapter) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    protected EdgeDividers getEdgeDividers(int itemPosition) {
        // A null adapter gets an empty divider set, so every item is drawn without edge spacing.
        if (adapter == null) {
            return new EdgeDividersBuilder().build();
        }
        // Checked before the position tests because a lone item is both first and last and needs
        // both edges.
        if (adapter.getItemCount() == 1) {
            return new EdgeDividersBuilder().setLeft(true, 0, 5, 0, 0).setRight(true, 0, 5, 0, 0).build();
        }
        // The first item gets only a left edge and the last only a right one, so the inner items
        // have no edge spacing.
        if (itemPosition == 0) {
            return new EdgeDividersBuilder().setLeft(true, 0, 5, 0, 0).build();
        }
        if (itemPosition == adapter.getItemCount() - 1) {
            return new EdgeDividersBuilder().setRight(true, 0, 5, 0, 0).build();
        }
        return new EdgeDividersBuilder().build();
    }
}
