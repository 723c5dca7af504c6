package com.wm.priberix.pages.mine.user;

import com.wm.priberix.views.common.CustomActionBar;

/**
 * Back of the action bar: the sign-in page leaves once its content is in place, the info page
 * steps back.
 */
class BackListener implements CustomActionBar.BackListener {

    private LoginPage loginPage;
    private MyInfoPage myInfoPage;

    BackListener(LoginPage page) {
        this.loginPage = page;
    }

    BackListener(MyInfoPage page) {
        this.myInfoPage = page;
    }

    @Override
    public void back() {
        if (loginPage != null) {
            loginPage.goBack();
        } else {
            myInfoPage.backward();
        }
    }
}
