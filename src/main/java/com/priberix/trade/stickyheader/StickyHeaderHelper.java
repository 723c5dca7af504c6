/*
 * Keeps a sticky header container in step with a RecyclerView's scrolling. init stores per-list
 * state in a weak map and adds one scroll listener per list, and update runs on every scroll, on
 * init and on re-enable. update finds the sticking line in the list's coordinates, walks back from
 * the row under that line to the nearest registered sticky row, and rebuilds the container's
 * content only when that row or its model object changes. It then shifts the container up as the
 * next sticky row comes near, while hide empties the container and forgets the shown position.
 */
package com.priberix.trade.stickyheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 列表吸顶：滚动时，把吸顶线以上最近的一个吸顶行（StickyHeaderRegistry 登记过的行）的吸顶 view 显示在吸顶容器里；
 * 下一个吸顶行顶上来时把它推上去。吸顶容器不高于 actionBottom（标题栏底部）。
 */
public class StickyHeaderHelper {

    /**
     * Per-list binding; position and item identify the row whose header is now in the container,
     * so update can skip rebuilding it.
     */
    private static class State {
        // weak: the container sits in the list's own view tree, which must not keep its key alive
        WeakReference<FrameLayout> layout;
        int actionBottom;
        boolean enabled = true;
        int position = RecyclerView.NO_POSITION;
        WeakReference<Object> item;
    }

    /**
     * Keyed weakly by list, so a list no longer referenced elsewhere loses its entry.
     */
    private static final Map<RecyclerView, State> sStates = new WeakHashMap<>();

    /**
     * Binds the list to its sticky container; the header follows the list's scrolling from now on.
     */
    public static void init(final RecyclerView recyclerView, int actionBottom, FrameLayout stickyHeaderLayout) {
        State state = sStates.get(recyclerView);
        // The scroll listener is added only on the first init for a list; later calls just rebind
        // the container and actionBottom, so listeners never stack.
        if (state == null) {
            state = new State();
            sStates.put(recyclerView, state);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    update(rv);
                }
            });
        }
        state.layout = new WeakReference<>(stickyHeaderLayout);
        state.actionBottom = actionBottom;
        update(recyclerView);
    }

    /**
     * Shows (true) or hides (false) the sticky header, e.g. off in the cart's edit mode.
     */
    public static void turnStickyHeader(boolean on, RecyclerView recyclerView) {
        State state = sStates.get(recyclerView);
        // A list that never went through init has no state, so the call is ignored.
        if (state == null) {
            return;
        }
        state.enabled = on;
        if (!on) {
            hide(state);
        } else {
            update(recyclerView);
        }
    }

    /**
     * The sticky model of the row at position, holding that row's model; null when that row
     * doesn't stick.
     */
    public static <T> IStickyHeaderModel<T> transferToStickyHeaderModel(StickyHeaderAdapter<T> adapter, int position) {
        T item = adapter.getItem(position);
        if (item == null) {
            return null;
        }
        Class<? extends IStickyHeaderModel> cls = StickyHeaderRegistry.getTransfer(item.getClass());
        if (cls == null) {
            return null;
        }
        try {
            // Class.newInstance needs an accessible no-argument constructor; any failure there or
            // in setRecyclerViewItemModel yields null, the same as a non-sticky row.
            IStickyHeaderModel<T> model = cls.newInstance();
            model.setRecyclerViewItemModel(item);
            return model;
        } catch (Exception e) {
            return null;
        }
    }

    private static void hide(State state) {
        // Resetting position forces the next update to rebuild the header view instead of reusing
        // what was removed.
        state.position = RecyclerView.NO_POSITION;
        FrameLayout layout = state.layout == null ? null : state.layout.get();
        if (layout != null) {
            layout.removeAllViews();
            layout.setVisibility(View.GONE);
        }
    }

    private static boolean isSticky(StickyHeaderAdapter<?> adapter, int position) {
        Object item = adapter.getItem(position);
        return item != null && StickyHeaderRegistry.getTransfer(item.getClass()) != null;
    }

    private static void update(RecyclerView recyclerView) {
        State state = sStates.get(recyclerView);
        FrameLayout layout = state == null || state.layout == null ? null : state.layout.get();
        if (layout == null || !state.enabled) {
            return;
        }
        if (!(recyclerView.getAdapter() instanceof StickyHeaderAdapter) || recyclerView.getChildCount() == 0) {
            hide(state);
            return;
        }
        StickyHeaderAdapter<?> adapter = (StickyHeaderAdapter<?>) recyclerView.getAdapter();
        // the container stays below the action bar
        float base = Math.max(0, state.actionBottom - layout.getTop());
        // the sticking line: the container's top, in the list's coordinates
        int[] listLoc = new int[2];
        int[] layoutLoc = new int[2];
        recyclerView.getLocationInWindow(listLoc);
        layout.getLocationInWindow(layoutLoc);
        int line = (int) (layoutLoc[1] - layout.getTranslationY() + base) - listLoc[1];

        View under = null;
        // The first child whose bottom reaches past the line is the row the line crosses, or the
        // first row below it.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child.getBottom() > line) {
                under = child;
                break;
            }
        }
        int first = under == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(under);
        int position = RecyclerView.NO_POSITION;
        // Searching back to 0 finds the nearest sticky row at or above the line; if first is
        // NO_POSITION (-1), the loop never runs and the header is hidden.
        for (int p = first; p >= 0; p--) {
            if (isSticky(adapter, p)) {
                position = p;
                break;
            }
        }
        // nothing above the line sticks, or the sticking row itself still shows whole below it
        if (position == RecyclerView.NO_POSITION
                || (position == first && under.getTop() >= line)) {
            hide(state);
            return;
        }
        Object item = adapter.getItem(position);
        // Rebuild only when the row changed, the container was emptied, or the adapter now returns
        // a different model object; otherwise only reposition.
        if (position != state.position || layout.getChildCount() == 0
                || state.item == null || state.item.get() != item) {
            IStickyHeaderModel<?> model = adapter.transferToStickyHeaderModel(position);
            if (model == null) {
                hide(state);
                return;
            }
            View view = model.getView(layout.getContext());
            if (view instanceof IStickyHeaderView) {
                model.setStickyHeaderView((IStickyHeaderView) view);
            }
            // Records the view under its model class so StickyHeaderRegistry.getView can return
            // it.
            StickyHeaderRegistry.registerView(model.getClass(), view);
            layout.removeAllViews();
            // A View can have only one parent, and addView throws if it is still attached
            // elsewhere.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            layout.addView(view);
            state.position = position;
            state.item = new WeakReference<>(item);
        }
        layout.setVisibility(View.VISIBLE);
        // the next sticking row pushes the header up
        float push = 0;
        int height = layout.getHeight();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int p = recyclerView.getChildAdapterPosition(child);
            // Only the first sticky row after the shown one matters; the loop stops there whether
            // or not it pushes.
            if (p > position && p != RecyclerView.NO_POSITION && isSticky(adapter, p)) {
                int top = child instanceof IStickyHeaderView ? ((IStickyHeaderView) child).getItemViewTop() : child.getTop();
                // E.g. height 40 with the next sticky row 25 px below the line gives push 25 - 40
                // = -15, which slides the header up so its bottom meets that row.
                if (top - line < height) {
                    push = top - line - height;
                }
                break;
            }
        }
        layout.setTranslationY(base + push);
    }
}
