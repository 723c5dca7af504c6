package com.wm.priberix.pages.mine.user;

import com.wm.priberix.business.util.KeyboardUtil;
import com.wm.priberix.views.common.PwdChangeView;

/**
 * Account tab of the sign-in page: done with the inputs (a tap beside them, or done on the
 * password), the keyboard goes away.
 */
class PwdInputOutsideListener implements PwdChangeView.OnInputOutsideListener {

    private final LoginPage page;

    PwdInputOutsideListener(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onInputOutside() {
        KeyboardUtil.hideKeyboard(page.getContext(), page.pcvAcc, false);
    }
}
