package com.wm.priberix.pages.mine.user;

import com.wm.priberix.business.data.BasePo;
import com.wm.priberix.business.http.HttpCallback;

/**
 * The answer to {@link CollectionsPage}'s delete: the list is loaded again from its first page.
 */
class DeleteCollectionCallback extends HttpCallback<BasePo> {

    private final CollectionsPage page;

    DeleteCollectionCallback(CollectionsPage page) {
        this.page = page;
    }

    @Override
    public void onLoading() {
        page.showLoadingDialog();
    }

    @Override
    public void onSuccess(BasePo result) {
        page.dismissLoadingDialog();
        page.localDelDataUpdate(0);
    }

    @Override
    public void onFailure(int code, String msg) {
        page.showSuccessToast(msg, 2000);
        page.dismissLoadingDialog();
    }
}
