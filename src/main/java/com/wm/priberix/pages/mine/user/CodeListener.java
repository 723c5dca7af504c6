package com.wm.priberix.pages.mine.user;

import com.priberix.setting.view.code.listener.OnCodeListener;

/**
 * Get-code of the sign-in page's phone tab (the view has already refused a wrong number): asks for
 * a login code for the typed phone, with the business token of the code sent before, if any.
 */
class CodeListener implements OnCodeListener {

    static final String TYPE_LOGIN = "login";

    private final LoginPage page;

    CodeListener(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onCode(boolean isVoice) {
        page.getValidCode(TYPE_LOGIN, page.pcvPhone.getPhoneNum(), page.businessToken);
    }
}
