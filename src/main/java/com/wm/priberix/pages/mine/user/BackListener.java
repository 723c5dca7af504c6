package com.wm.priberix.pages.mine.user;

import com.wm.priberix.views.common.CustomActionBar;

/**
 * Back of the action bar: the sign-in page leaves once its content is in place.
 */
class BackListener implements CustomActionBar.BackListener {

    private LoginPage loginPage;

    BackListener(LoginPage page) {
        this.loginPage = page;
    }

    @Override
    public void back() {
        loginPage.goBack();
    }
}
