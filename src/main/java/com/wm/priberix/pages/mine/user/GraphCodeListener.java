package com.wm.priberix.pages.mine.user;

import com.wm.priberix.views.dialog.GraphCode;

/**
 * Confirm of the picture-code dialog: the login code is asked for again, with the typed picture
 * code standing as the request's token.
 */
class GraphCodeListener implements GraphCode.ConfirmListener2 {

    private final LoginPage page;

    GraphCodeListener(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onConfirm() {
        page.getValidCode(CodeListener.TYPE_LOGIN, page.pcvPhone.getPhoneNum(),
                page.mGraphCode.getCodeInput().getText().toString());
    }
}
