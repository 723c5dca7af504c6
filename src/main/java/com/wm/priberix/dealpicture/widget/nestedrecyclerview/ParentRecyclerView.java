package com.wm.priberix.dealpicture.widget.nestedrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An outer list whose last item holds an inner {@link ChildRecyclerView} (given by the adapter, a
 * {@link ChildRecyclerProvider}). Scrolling up in the inner list first moves this list until it
 * reaches its end; scrolling down moves the inner list back to its top before this list moves.
 */
public class ParentRecyclerView extends RecyclerView {

    private boolean nestedScrollEnabled = false;

    public ParentRecyclerView(Context context) {
        this(context, null);
    }

    public ParentRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParentRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setupNestedScroll() {
        nestedScrollEnabled = true;
    }

    /** True while this list stands at its end and the inner list takes the scroll. */
    public boolean isNestedScrollActive() {
        return nestedScrollEnabled && childRecyclerView() != null && !canScrollVertically(1);
    }

    private ChildRecyclerView childRecyclerView() {
        Adapter adapter = getAdapter();
        return adapter instanceof ChildRecyclerProvider ? ((ChildRecyclerProvider) adapter).getChildRecyclerView() : null;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return nestedScrollEnabled && target instanceof ChildRecyclerView
                && (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        boolean moveSelf = (dy > 0 && canScrollVertically(1))
                || (dy < 0 && !target.canScrollVertically(-1) && canScrollVertically(-1));
        if (moveSelf) {
            scrollBy(0, dy);
            consumed[1] = dy;
        }
    }
}
