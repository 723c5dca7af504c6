/*
 * Tracks which adapter positions are open and pushes that state onto the SwipeLayout inside each
 * bound row view. bind() records the position each layout now shows, since recycled layouts move
 * between positions, and opens or closes the layout to match. Every change to the open set is
 * applied again to all recorded layouts, and then the adapter is asked to redraw. In Single mode,
 * openItem replaces the whole open set.
 */
package com.symetor.framework.ui.component.swipelayout.implments;

import android.view.View;
import android.view.ViewGroup;

import com.symetor.framework.ui.component.swipelayout.SwipeLayout;
import com.symetor.framework.ui.component.swipelayout.interfaces.SwipeAdapterInterface;
import com.symetor.framework.ui.component.swipelayout.interfaces.SwipeItemMangerInterface;
import com.symetor.framework.ui.component.swipelayout.util.Attributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the open items of a swipe list by position, and opens or closes the SwipeLayout of each
 * item view the adapter binds.
 */
public class SwipeItemMangerImpl implements SwipeItemMangerInterface {
    private final SwipeAdapterInterface mAdapter;
    private Attributes.Mode mode = Attributes.Mode.Single;
    /**
     * LinkedHashSet keeps the order in which items were opened, and getOpenItems returns that
     * order.
     */
    private final Set<Integer> mOpenPositions = new LinkedHashSet<>();
    /**
     * Maps each recorded layout to the position it last showed; rebinding a recycled layout
     * overwrites its entry.
     */
    private final Map<SwipeLayout, Integer> mShownLayouts = new HashMap<>();

    public SwipeItemMangerImpl(SwipeAdapterInterface adapter) {
        mAdapter = adapter;
    }

    public void bind(View view, int position) {
        SwipeLayout layout = findSwipeLayout(view);
        if (layout == null) {
            return;
        }
        // Recorded before the open state is applied, so later changes reach this layout at its new
        // position.
        mShownLayouts.put(layout, position);
        if (mOpenPositions.contains(position)) {
            layout.open();
        } else {
            layout.close();
        }
    }

    /**
     * A depth-first search that returns the first SwipeLayout found, the view itself included, or
     * null if there is none.
     */
    private static SwipeLayout findSwipeLayout(View view) {
        if (view instanceof SwipeLayout) {
            return (SwipeLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeLayout found = findSwipeLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void applyToShownLayouts() {
        for (Map.Entry<SwipeLayout, Integer> entry : mShownLayouts.entrySet()) {
            if (mOpenPositions.contains(entry.getValue())) {
                entry.getKey().open();
            } else {
                entry.getKey().close();
            }
        }
        // Redraws the list so rows without a recorded layout pick up the state on their next bind.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void openItem(int position) {
        // In Single mode, opening one item closes every other.
        if (mode == Attributes.Mode.Single) {
            mOpenPositions.clear();
        }
        mOpenPositions.add(position);
        applyToShownLayouts();
    }

    @Override
    public void closeItem(int position) {
        // Removing a position that is not open changes nothing but still refreshes.
        mOpenPositions.remove(position);
        applyToShownLayouts();
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        // Only a recorded layout that is open now keeps its position open; everything else closes.
        Integer keep = mShownLayouts.get(layout);
        mOpenPositions.clear();
        if (keep != null && layout.isOpen()) {
            mOpenPositions.add(keep);
        }
        applyToShownLayouts();
    }

    @Override
    public void closeAllItems() {
        mOpenPositions.clear();
        applyToShownLayouts();
    }

    @Override
    public List getOpenItems() {
        // Returns a copy, so callers cannot change the open set through it.
        return new ArrayList<>(mOpenPositions);
    }

    @Override
    public List getOpenLayouts() {
        List<SwipeLayout> open = new ArrayList<>();
        for (SwipeLayout layout : mShownLayouts.keySet()) {
            if (layout.isOpen()) {
                open.add(layout);
            }
        }
        return open;
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        mShownLayouts.remove(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return mOpenPositions.contains(position);
    }

    @Override
    public Attributes.Mode getMode() {
        return mode;
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        // Switching mode drops all state, including the recorded layouts; rows must be bound again
        // to be managed.
        mOpenPositions.clear();
        mShownLayouts.clear();
    }
}
