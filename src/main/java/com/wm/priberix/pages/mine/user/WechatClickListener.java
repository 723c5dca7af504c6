package com.wm.priberix.pages.mine.user;

import android.view.View;

/**
 * The WeChat icon of the sign-in page.
 */
class WechatClickListener implements View.OnClickListener {

    private final LoginPage page;

    WechatClickListener(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.loginByWechat();
    }
}
