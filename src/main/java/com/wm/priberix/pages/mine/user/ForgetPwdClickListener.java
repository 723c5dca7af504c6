package com.wm.priberix.pages.mine.user;

import android.view.View;

/**
 * "Forgot password" of the sign-in page's account tab.
 */
class ForgetPwdClickListener implements View.OnClickListener {

    private final LoginPage page;

    ForgetPwdClickListener(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.getNavigator().forward("app://ForgetPasswordPage?mTitle=忘记密码");
    }
}
