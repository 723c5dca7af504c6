/*
 * attachTo hooks a RecyclerView so that item views get a click listener as they attach and lose it
 * on detach. Clicks are forwarded to whichever OnItemClickListener is set at that moment, so
 * setting it after attachTo still reaches views already shown.
 */
package com.wm.priberix.pages.home.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item taps of a RecyclerView: each item view that the list attaches gets a click listener that
 * reports the item's adapter position.
 */
class ItemClickHelper {

    interface OnItemClickListener {
        void onItemClick(RecyclerView parent, int position, View view);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener listener;

    private ItemClickHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // This replaces any click listener the item view already carries.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is looked up at click time, so it stays correct after items
                        // move; NO_POSITION, as for a view being removed, is ignored, as is a
                        // click with no listener set.
                        int position = ItemClickHelper.this.recyclerView.getChildAdapterPosition(v);
                        if (listener != null && position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(ItemClickHelper.this.recyclerView, position, v);
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Clearing the listener on detach means a view waiting for reuse never reports a
                // click.
                view.setOnClickListener(null);
            }
        });
    }

    static ItemClickHelper attachTo(RecyclerView recyclerView) {
        return new ItemClickHelper(recyclerView);
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
