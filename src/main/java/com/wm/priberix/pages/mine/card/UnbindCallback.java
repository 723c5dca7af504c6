/*
 * Handles the unbind response for one card on a CardPackagePage. Success needs a non-null body
 * whose bindResult is true; then a toast, the loading state and a reload of page one of
 * mCurCareType follow. A false result or null body only toasts, and a request failure toasts the
 * server message. The card's status picks the wording: status 1 says unbind, any other says
 * delete.
 */
package com.wm.priberix.pages.mine.card;

import android.widget.Toast;

import com.wm.priberix.business.constants.EmptyStatus;
import com.wm.priberix.business.dto.cardbag.RespUnbind;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.util.ToastUtil;
import com.wm.priberix.dto.cardbag.CardInfo;

/**
 * Answer of wellet/wmUnbind: when the card was unbound (or deleted), page one of the current type
 * is loaded again; otherwise the failure is shown.
 */
final class UnbindCallback extends HttpCallback<RespUnbind> {
    private final CardPackagePage page;
    private final CardInfo card;

    UnbindCallback(CardPackagePage page, CardInfo card) {
        this.page = page;
        this.card = card;
    }

    @Override
    public void onSuccess(RespUnbind data) {
        // A null body counts as a failed unbind, not an error.
        if (data != null && data.bindResult) {
            ToastUtil.showAlertToast(page.getContext(), card.getStatus() == 1 ? "解绑成功" : "删除成功", Toast.LENGTH_SHORT);
            page.setEmptyViewState(EmptyStatus.LOADING);
            // refreshType 1 with page 1 replaces the list, as the retry button does, so the
            // removed card drops out.
            page.loadCardData(page.mCurCareType, 1, 1);
        } else {
            ToastUtil.showAlertToast(page.getContext(), card.getStatus() == 1 ? "解绑失败" : "删除失败", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        ToastUtil.showAlertToast(page.getContext(), msg, Toast.LENGTH_SHORT);
    }
}
