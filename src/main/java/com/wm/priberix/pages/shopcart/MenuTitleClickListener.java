/*
 * Toggles manage mode from the action bar title, then updates the page's layout and the title text
 * to match the new mode.
 */
package com.wm.priberix.pages.shopcart;

import com.wm.priberix.views.common.CustomActionBar;

/**
 * The action bar's manage/complete title turns manage mode on or off.
 */
final class MenuTitleClickListener implements CustomActionBar.MenuTitleListener {

    private final ShopcartPage page;

    MenuTitleClickListener(ShopcartPage page) {
        this.page = page;
    }

    @Override
    public void clickMenuTitle() {
        page.mIsEdit = !page.mIsEdit;
        if (page.mIsEdit) {
            // Entering manage mode starts from an empty selection, so wares checked in an earlier
            // session are not deleted or collected by accident.
            page.mCartWareAdapter.setAllEditChecked(false);
        }
        page.updateUIByIsEdit(page.mIsEdit);
        page.updateActionBarMenuTitle(page.mIsEdit, true);
    }
}
