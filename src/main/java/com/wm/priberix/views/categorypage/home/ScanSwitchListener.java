package com.wm.priberix.views.categorypage.home;

import android.view.View;

import com.wm.priberix.business.constants.EmptyStatus;

/**
 * CategoryPageMainNew: the empty view's retry button loads the list again from page 1.
 */
class ScanSwitchListener implements View.OnClickListener {
    private final CategoryPageMainNew page;

    ScanSwitchListener(CategoryPageMainNew page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.setEmptyViewState(EmptyStatus.LOADING);
        page.refreshWareList("");
    }
}
