/*
 * Passes the fetched WeChat user straight to the info page's bindWechat; on failure it closes the
 * page's loading dialog and shows the server message as a toast.
 */
package com.wm.priberix.pages.mine.user;

import com.wm.priberix.business.dto.WechatUserInfo;
import com.wm.priberix.business.http.HttpCallback;

/**
 * The WeChat user to bind to the signed-in account (info page).
 */
class WechatUserInfoCallback extends HttpCallback<WechatUserInfo> {

    private final MyInfoPage page;

    WechatUserInfoCallback(MyInfoPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(WechatUserInfo info) {
        page.bindWechat(info);
    }

    @Override
    public void onFailure(int code, String msg) {
        page.dismissLoadingDialog();
        page.showAlertToast(msg);
    }
}
