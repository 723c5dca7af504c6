package com.wm.priberix.pages.mine.card;

import com.wm.priberix.views.common.EmptyView;

/**
 * The card bag's retry button: loads the card bag again.
 */
final class RefreshClickListener implements EmptyView.RefreshButtonClickLinstener {
    private final CardBagPage page;

    RefreshClickListener(CardBagPage page) {
        this.page = page;
    }

    @Override
    public void onRefreshButtonClickLinstener() {
        page.loadCardData();
    }
}
