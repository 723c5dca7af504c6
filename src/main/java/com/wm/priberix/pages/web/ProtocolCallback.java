package com.wm.priberix.pages.web;

import android.text.TextUtils;

import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.dto.UserProtocelBean;

/**
 * The user agreement's address from the server: loaded into the page; none, or a failure, shows the no-data panel.
 */
final class ProtocolCallback extends HttpCallback<UserProtocelBean> {

    private final HelpWebViewPage page;

    ProtocolCallback(HelpWebViewPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(UserProtocelBean data) {
        if (data != null && !TextUtils.isEmpty(data.userProtocolUrl)) {
            page.loadUrl(data.userProtocolUrl);
        } else {
            page.LoadFaliedPage();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        page.LoadFaliedPage();
    }
}
