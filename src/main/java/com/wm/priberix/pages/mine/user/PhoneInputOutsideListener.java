package com.wm.priberix.pages.mine.user;

import com.wm.priberix.business.util.KeyboardUtil;
import com.wm.priberix.views.common.PwdChangeView;

/**
 * Phone tab of the sign-in page: a tap beside the inputs puts the keyboard away.
 */
class PhoneInputOutsideListener implements PwdChangeView.OnInputOutsideListener {

    private final LoginPage page;

    PhoneInputOutsideListener(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onInputOutside() {
        KeyboardUtil.hideKeyboard(page.getContext(), page.pcvPhone, false);
    }
}
