package com.wm.priberix.pages.mine.vip;

import android.widget.AbsListView;

/**
 * The list scroll of {@link BonusPointsDetailsPage}: when the list comes to rest on its last row
 * (the load-more footer) and fewer records are loaded than the total, the next page is asked for.
 */
class BonusPointsScrollListener implements AbsListView.OnScrollListener {

    private final BonusPointsDetailsPage page;

    BonusPointsScrollListener(BonusPointsDetailsPage page) {
        this.page = page;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && page.lastIndex == view.getCount() - 1
                && !page.isUpLoading && page.mBonusPointsBeanList.size() < page.mTotalCount) {
            page.showRootView();
            page.requestData(2);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        page.lastIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
