package com.wm.priberix.pages.mine;

import com.wm.priberix.views.common.CustomActionBar;

/**
 * Back of the about page's action bar: the page steps back.
 */
class AboutBackListener implements CustomActionBar.BackListener {

    private final AboutPage page;

    AboutBackListener(AboutPage page) {
        this.page = page;
    }

    @Override
    public void back() {
        page.backward();
    }
}
