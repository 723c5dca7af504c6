package com.wm.priberix.pages.focus.adapter.decoration;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.wm.priberix.pages.home.adapter.decoration2.EdgeDividerDecoration;
import com.wm.priberix.pages.home.adapter.decoration2.EdgeDividers;
import com.wm.priberix.pages.home.adapter.decoration2.EdgeDividersBuilder;

public class AdapterEdgeSpacingDecoration extends EdgeDividerDecoration {
    private RecyclerView.Adapter adapter;

    public AdapterEdgeSpacingDecoration(Context context, RecyclerView.Adapter adapter) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    protected EdgeDividers getEdgeDividers(int itemPosition) {
        // A null adapter means no edge spacing for any item.
        if (adapter == null) {
            return new EdgeDividersBuilder().build();
        }
        // A single item gets both edges, and this runs before the position tests because that item
        // is also first and last.
        if (adapter.getItemCount() == 1) {
            return new EdgeDividersBuilder().setLeft(true, 0, 5, 0, 0).setRight(true, 0, 5, 0, 0).build();
        }
        if (itemPosition == 0) {
            return new EdgeDividersBuilder().setLeft(true, 0, 5, 0, 0).build();
        }
        // Unlike AdapterSpacingDecoration, the last item's right edge passes 0 where the other
        // edges pass 5.
        if (itemPosition == adapter.getItemCount() - 1) {
            return new EdgeDividersBuilder().setRight(true, 0, 0, 0, 0).build();
        }
        return new EdgeDividersBuilder().build();
    }
}
