package com.wm.priberix.pages.mine.user;

import com.wm.priberix.business.dto.WechatAccessToken;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.main.BasePage;

/**
 * WeChat's access token for the code of a WeChat sign-in (sign-in page) or binding (info page):
 * kept, then the WeChat user is asked for.
 */
class AccessTokenCallback extends HttpCallback<WechatAccessToken> {

    private final BasePage page;
    private LoginPage loginPage;
    private MyInfoPage myInfoPage;

    AccessTokenCallback(LoginPage page) {
        this.page = page;
        this.loginPage = page;
    }

    AccessTokenCallback(MyInfoPage page) {
        this.page = page;
        this.myInfoPage = page;
    }

    @Override
    public void onSuccess(WechatAccessToken token) {
        UserManager.getInstance().saveWechatToken(token);
        if (loginPage != null) {
            loginPage.getUserInfo(token.access_token, token.openid);
        } else {
            myInfoPage.getUserInfo(token.access_token, token.openid);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        page.dismissLoadingDialog();
        page.showAlertToast(msg);
    }
}
