package com.wm.priberix.business.share;

import android.text.TextUtils;

import com.wm.priberix.business.http.HttpCallback;

/**
 * The address to share, fetched from the share info's url (its body as text): the page is shared under it, or under
 * the share info's own url when the body is empty.
 */
final class ShareUrlCallback extends HttpCallback<String> {

    private final ShareActivity activity;

    ShareUrlCallback(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        String url = TextUtils.isEmpty(data) ? activity.shareInfo.url : data.trim();
        activity.shareHelper.shareWebPage(activity.shareInfo.title, activity.shareInfo.info, url,
                activity.shareInfo.imgUrl);
    }

    @Override
    public void onFailure(int code, String msg) {
        activity.showResultToast(msg);
        activity.finish();
    }
}
