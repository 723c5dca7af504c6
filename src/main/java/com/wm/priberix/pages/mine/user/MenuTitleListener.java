package com.wm.priberix.pages.mine.user;

import com.wm.priberix.views.common.CustomActionBar;

/**
 * The action bar's menu title of the sign-in page: "register".
 */
class MenuTitleListener implements CustomActionBar.MenuTitleListener {

    private LoginPage loginPage;

    MenuTitleListener(LoginPage page) {
        this.loginPage = page;
    }

    @Override
    public void clickMenuTitle() {
        loginPage.getNavigator().forward("app://RegistPage");
    }
}
