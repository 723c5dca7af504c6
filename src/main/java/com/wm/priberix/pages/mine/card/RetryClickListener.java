package com.wm.priberix.pages.mine.card;

import com.wm.priberix.business.constants.EmptyStatus;
import com.wm.priberix.views.common.EmptyView;

/**
 * The card package's retry button: shows loading and asks for page one of the current card type
 * again.
 */
final class RetryClickListener implements EmptyView.RefreshButtonClickLinstener {
    private final CardPackagePage page;

    RetryClickListener(CardPackagePage page) {
        this.page = page;
    }

    @Override
    public void onRefreshButtonClickLinstener() {
        page.setEmptyViewState(EmptyStatus.LOADING);
        page.loadCardData(page.mCurCareType, 1, 1);
    }
}
