/*
 * Drives the loading dialog around the feedback submit request: it opens while the request loads
 * and closes on either answer, before the success toast and step back, or before the failure
 * message.
 */
package com.wm.priberix.pages.mine.user;

import com.wm.priberix.business.dto.BaseDto;
import com.wm.priberix.business.http.HttpCallback;

/**
 * Answer to the feedback page's submit: thanks and back, or the server's message.
 */
class FeedbackSubmitCallback extends HttpCallback<BaseDto> {

    private final FeedbackPage page;

    FeedbackSubmitCallback(FeedbackPage page) {
        this.page = page;
    }

    @Override
    public void onLoading() {
        page.showLoadingDialog();
    }

    @Override
    public void onSuccess(BaseDto data) {
        page.dismissLoadingDialog();
        page.showSuccessToast("提交成功");
        // The page closes only on success, so a failed submit keeps the typed feedback in place.
        page.backward();
    }

    @Override
    public void onFailure(int code, String msg) {
        page.dismissLoadingDialog();
        page.showAlertToast(msg);
    }
}
