package com.wm.priberix.views.categorypage.home;

import android.view.View;

/**
 * CategoryPageMainNew's back-to-top button: the list goes to its first row and the filter bars show.
 */
class FlashlightClickListener implements View.OnClickListener {
    private final CategoryPageMainNew page;

    FlashlightClickListener(CategoryPageMainNew page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.rwWareList.setSelection(0);
        page.hideFilterBarLayout(false);
    }
}
