package com.wm.priberix.views.categorypage.home;

import android.view.View;

/**
 * CategoryPageMainNew: a tap on the grey layer of the pull-push stub closes it.
 */
class OpenLinkDialogClickListener implements View.OnClickListener {
    private final CategoryPageMainNew page;

    OpenLinkDialogClickListener(CategoryPageMainNew page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.setViewStubVisible(View.GONE);
    }
}
