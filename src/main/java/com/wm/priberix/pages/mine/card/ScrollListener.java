package com.wm.priberix.pages.mine.card;

import android.widget.AbsListView;

import java.util.List;

/**
 * The card list's load-more: when the list stops with its last row (the footer) in view and fewer
 * cards are shown than the current type has, the next page is asked for.
 */
final class ScrollListener implements AbsListView.OnScrollListener {
    private final CardPackagePage page;

    ScrollListener(CardPackagePage page) {
        this.page = page;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE || page.isLoading) {
            return;
        }
        List<?> shown = page.mCurCareType == CardPackagePage.CARD_VALID ? page.cardInfoList : page.cardInvalidList;
        if (page.lastIndex >= view.getCount() - 1 && shown != null && shown.size() < page.mTotalCount) {
            page.isLoading = true;
            page.loadCardData(page.mCurCareType, 2, page.mCurrentPage);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        page.lastIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
