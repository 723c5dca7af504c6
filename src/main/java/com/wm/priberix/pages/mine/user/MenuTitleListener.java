package com.wm.priberix.pages.mine.user;

import com.wm.priberix.views.common.CustomActionBar;

/**
 * The action bar's menu title: "register" on the sign-in page, "submit" on the feedback page.
 */
class MenuTitleListener implements CustomActionBar.MenuTitleListener {

    private LoginPage loginPage;
    private FeedbackPage feedbackPage;

    MenuTitleListener(LoginPage page) {
        this.loginPage = page;
    }

    MenuTitleListener(FeedbackPage page) {
        this.feedbackPage = page;
    }

    @Override
    public void clickMenuTitle() {
        if (loginPage != null) {
            loginPage.getNavigator().forward("app://RegistPage");
        } else {
            feedbackPage.submitFeedBack();
        }
    }
}
