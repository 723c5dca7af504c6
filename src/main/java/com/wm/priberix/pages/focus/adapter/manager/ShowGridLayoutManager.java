package com.wm.priberix.pages.focus.adapter.manager;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A staggered grid whose vertical scrolling can be turned off at runtime.
 */
public class ShowGridLayoutManager extends StaggeredGridLayoutManager {

    private boolean scrollEnabled = true;

    public ShowGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Scrolls vertically only when enabled and the base manager allows it. Horizontal
        // scrolling is unchanged.
        return scrollEnabled && super.canScrollVertically();
    }

}
