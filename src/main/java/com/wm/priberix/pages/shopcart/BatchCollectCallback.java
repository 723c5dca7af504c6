/*
 * Reports the outcome of the manage bar's batch collect request: onLoading shows the page's
 * loading dialog, and both onSuccess and onFailure close it before showing a toast, so the dialog
 * does not stay up once an answer arrives.
 */
package com.wm.priberix.pages.shopcart;

import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.BaseDto;
import com.wm.priberix.business.http.HttpCallback;

/**
 * The manage bar's collect request: a toast tells how it went.
 */
final class BatchCollectCallback extends HttpCallback<BaseDto> {

    private final ShopcartPage page;

    BatchCollectCallback(ShopcartPage page) {
        this.page = page;
    }

    @Override
    public void onLoading() {
        page.showLoadingDialog();
    }

    @Override
    public void onSuccess(BaseDto data) {
        page.dismissLoadingDialog();
        page.showSuccessToast(page.mContext.getString(R.string.cart_collect_success));
    }

    @Override
    public void onFailure(int code, String msg) {
        page.dismissLoadingDialog();
        // A failed collect is also recorded as a statistics event before the server's message is
        // shown.
        ThrdStatisticsAPI.onEvent(page.mContext, "bookmark_fail");
        page.showAlertToast(msg);
    }
}
