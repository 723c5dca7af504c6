package com.wm.priberix.views.categorypage.home;

import android.view.View;
import android.widget.AbsListView;

/**
 * CategoryPageMainNew's list scrolling: keeps the visible range, shows the back-to-top button past
 * the first row, and loads the next page when the list stops at its end.
 */
class WareListScrollListener implements AbsListView.OnScrollListener {
    private final CategoryPageMainNew page;

    WareListScrollListener(CategoryPageMainNew page) {
        this.page = page;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && page.visibleLastIndex >= view.getCount() - 1 && !page.isLoading) {
            page.loadMoreWareList();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        page.visibleItemCount = visibleItemCount;
        page.visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        page.ivScrollTop.setVisibility(firstVisibleItem > 0 ? View.VISIBLE : View.GONE);
    }
}
