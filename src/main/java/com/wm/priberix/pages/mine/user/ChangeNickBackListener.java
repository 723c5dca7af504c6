package com.wm.priberix.pages.mine.user;

import com.wm.priberix.views.common.CustomActionBar;

/**
 * Back of the nickname page's action bar: leaves the page without saving.
 */
class ChangeNickBackListener implements CustomActionBar.BackListener {

    private MyInfoChangeNickPage page;

    ChangeNickBackListener(MyInfoChangeNickPage page) {
        this.page = page;
    }

    @Override
    public void back() {
        page.getNavigator().backward();
    }
}
