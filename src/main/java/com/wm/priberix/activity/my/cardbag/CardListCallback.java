/*
 * Ends the card list request. The progress dialog closes either way and a result goes to the
 * activity. An error stops both refresh indicators and shows the message.
 */
package com.wm.priberix.activity.my.cardbag;

import com.wm.priberix.dto.cardbag.RespCardData;
import com.wm.priberix.util.http.OnResultListener;

/**
 * Answer of wellet/wmCardListWithSummary: a page of cards with the balance summary.
 */
final class CardListCallback implements OnResultListener<RespCardData> {

    private final CardBagActivity activity;

    CardListCallback(CardBagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(RespCardData result) {
        activity.dismissDialog();
        activity.onCardListLoaded(result);
    }

    @Override
    public void onResultError(String message, int code) {
        activity.dismissDialog();
        activity.refreshLayout.setRefreshing(false);
        activity.refreshLayout.setLoading(false);
        activity.showToast(message, 2000);
        // An error keeps cards already shown, and the failed-load placeholder appears only when
        // the list is empty.
        if (activity.adapter.getCount() == 0) {
            activity.updateEmptyState(CardBagActivity.EmptyStatus.LOAD_FAILED);
        }
    }
}
