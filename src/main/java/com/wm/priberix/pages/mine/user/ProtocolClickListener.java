package com.wm.priberix.pages.mine.user;

import android.view.View;

import com.wm.priberix.pages.web.IntroduceWebViewPage;

/**
 * The user agreement linked under the sign-in page's phone tab.
 */
class ProtocolClickListener implements View.OnClickListener {

    private final LoginPage page;

    ProtocolClickListener(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.getNavigator().forward("app://IntroduceWebViewPage?mType=" + IntroduceWebViewPage.TYPE_USER_PROTOCOL);
    }
}
