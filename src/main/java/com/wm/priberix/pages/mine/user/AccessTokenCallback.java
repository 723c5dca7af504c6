package com.wm.priberix.pages.mine.user;

import com.wm.priberix.business.dto.WechatAccessToken;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.user.UserManager;

/**
 * WeChat's access token for the code of a WeChat sign-in: kept, then the WeChat user is asked for.
 */
class AccessTokenCallback extends HttpCallback<WechatAccessToken> {

    private final LoginPage page;

    AccessTokenCallback(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(WechatAccessToken token) {
        UserManager.getInstance().saveWechatToken(token);
        page.getUserInfo(token.access_token, token.openid);
    }

    @Override
    public void onFailure(int code, String msg) {
        page.dismissLoadingDialog();
        page.showAlertToast(msg);
    }
}
