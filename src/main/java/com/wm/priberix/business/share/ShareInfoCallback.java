package com.wm.priberix.business.share;

import com.wm.priberix.business.dto.ShareInfoBean;
import com.wm.priberix.business.http.HttpCallback;

/**
 * What to share, from the server: shared as a web page to the platform asked for; a failure is told and closes the
 * share screen.
 */
final class ShareInfoCallback extends HttpCallback<ShareInfoBean> {

    private final ShareActivity activity;
    private final String platform;

    ShareInfoCallback(ShareActivity activity, String platform) {
        this.activity = activity;
        this.platform = platform;
    }

    @Override
    public void onSuccess(ShareInfoBean data) {
        activity.hideProgress();
        if (data == null) {
            activity.finish();
            return;
        }
        data.platform = platform;
        activity.shareInfo = data;
        activity.shareHelper.shareWebPage(data.title, data.info, data.url, data.imgUrl);
    }

    @Override
    public void onFailure(int code, String msg) {
        activity.hideProgress();
        activity.showResultToast(msg);
        activity.finish();
    }
}
