/*
 * Feeds the card bag response into a CardBagPage. onStart shows loading. A non-null answer is
 * stored on the page and fills the carousel and card view. A null body or a failure shows the
 * failed state.
 */
package com.wm.priberix.pages.mine.card;

import com.wm.priberix.business.constants.EmptyStatus;
import com.wm.priberix.business.dto.cardbag.RespCardPackageData;
import com.wm.priberix.business.http.HttpCallback;

/**
 * The card bag's answer: shows loading while the request runs, then the carousel and the kinds of
 * cards, or the failed state.
 */
final class CardHttpCallback extends HttpCallback<RespCardPackageData> {
    private final CardBagPage page;

    CardHttpCallback(CardBagPage page) {
        this.page = page;
    }

    @Override
    public void onStart() {
        page.setEmptyViewState(EmptyStatus.LOADING);
    }

    @Override
    public void onSuccess(RespCardPackageData data) {
        if (data == null) {
            page.setEmptyViewState(EmptyStatus.LOAD_FAILED);
            return;
        }
        // Stored before any view is filled.
        page.respCardPackageData = data;
        // The carousel is optional: with no carousel view or a null headIcon it keeps what it had,
        // while the cards below are always set.
        if (page.mCarouselView != null && data.headIcon != null) {
            page.mCarouselView.setCarouselData(data.headIcon);
        }
        page.mSVCCacdView.setCards(data.packCardInfoList, data.addRule);
        page.setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
    }

    @Override
    public void onFailure(int code, String msg) {
        page.setEmptyViewState(EmptyStatus.LOAD_FAILED);
    }
}
