/*
 * Ends one unbind or delete request. The progress dialog always closes, and the toast's wording
 * follows the status of the card given at construction.
 */
package com.wm.priberix.activity.my.cardbag;

import com.wm.priberix.dto.cardbag.CardInfo;
import com.wm.priberix.dto.cardbag.RespUnbind;
import com.wm.priberix.util.http.OnResultListener;

/**
 * Answer of wellet/wmUnbind: when the card was unbound (or deleted), the list is loaded again.
 */
final class CardUnbindCallback implements OnResultListener<RespUnbind> {

    private final CardBagActivity activity;
    /**
     * Kept only to word the toast: status 1 reads as unbinding, anything else as deleting.
     */
    private final CardInfo card;

    CardUnbindCallback(CardBagActivity activity, CardInfo card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void onResult(RespUnbind result) {
        activity.dismissDialog();
        // A null answer and a false bindResult both count as failure and leave the list as it is.
        if (result != null && result.bindResult) {
            activity.showToast(card.getStatus() == 1 ? "解绑成功" : "删除成功", 2000);
            activity.reload();
        } else {
            activity.showToast(card.getStatus() == 1 ? "解绑失败" : "删除失败", 2000);
        }
    }

    @Override
    public void onResultError(String message, int code) {
        activity.dismissDialog();
        activity.showToast(message, 2000);
    }
}
