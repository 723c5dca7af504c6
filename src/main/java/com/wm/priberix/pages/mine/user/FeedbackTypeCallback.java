package com.wm.priberix.pages.mine.user;

import com.wm.priberix.business.dto.my.RespFeedbackType;
import com.wm.priberix.business.http.HttpCallback;

/**
 * The feedback types of the feedback page: nothing shows while they load, the form once they are
 * there, the network error view when the request fails.
 */
class FeedbackTypeCallback extends HttpCallback<RespFeedbackType> {

    private final FeedbackPage page;

    FeedbackTypeCallback(FeedbackPage page) {
        this.page = page;
    }

    @Override
    public void onLoading() {
        page.showNoView();
    }

    @Override
    public void onSuccess(RespFeedbackType data) {
        page.mTypeInfos = data.feedBackType;
        page.mTypeAdapter.setTypes(page.mTypeInfos);
        page.showContentView();
    }

    @Override
    public void onFailure(int code, String msg) {
        page.showErrorView();
    }
}
