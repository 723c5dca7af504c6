package com.wm.priberix.pages.mine.user;

import com.wm.priberix.business.dto.WechatUserInfo;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.user.UserManager;

/**
 * The WeChat user of a WeChat sign-in: kept, then signed in by its unionid (the page hears the
 * result as a UserLoginListener).
 */
class UserInfoCallback extends HttpCallback<WechatUserInfo> {

    private final LoginPage page;

    UserInfoCallback(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(WechatUserInfo info) {
        page.dismissLoadingDialog();
        UserManager.getInstance().setWechatUserInfo(info);
        UserManager.getInstance().loginByWechat(info.unionid, null, null);
    }

    @Override
    public void onFailure(int code, String msg) {
        page.dismissLoadingDialog();
        page.showAlertToast(msg);
    }
}
