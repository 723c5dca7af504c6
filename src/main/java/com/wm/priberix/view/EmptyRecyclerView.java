/*
 * Registers mObserver on whichever adapter is set and toggles visibility on each change in its
 * item count. Either the list or the empty view is visible, never both. Nothing is toggled until
 * both an adapter and an empty view are set, and either may be set first.
 */
package com.wm.priberix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows its empty view instead of itself while its adapter has no items.
 */
public class EmptyRecyclerView extends RecyclerView {

	private View mEmptyView;

	/**
	 * Only inserts, removals and full changes are watched; item changes and moves leave the count
	 * as it is.
	 */
	private final AdapterDataObserver mObserver = new AdapterDataObserver() {
		@Override
		public void onChanged() {
			checkIfEmpty();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			checkIfEmpty();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			checkIfEmpty();
		}
	};

	public EmptyRecyclerView(Context context) {
		super(context);
	}

	public EmptyRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// The observer is taken off the old adapter so that adapter's changes no longer toggle
		// this view.
		Adapter old = getAdapter();
		if (old != null) {
			old.unregisterAdapterDataObserver(mObserver);
		}
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerAdapterDataObserver(mObserver);
		}
		// Checks the new adapter's count at once, with no change event from it.
		checkIfEmpty();
	}

	public void setEmptyView(View emptyView) {
		mEmptyView = emptyView;
		checkIfEmpty();
	}

	private void checkIfEmpty() {
		// Without an empty view or an adapter, visibility is left as it is.
		if (mEmptyView != null && getAdapter() != null) {
			boolean empty = getAdapter().getItemCount() == 0;
			mEmptyView.setVisibility(empty ? VISIBLE : GONE);
			setVisibility(empty ? GONE : VISIBLE);
		}
	}
}
