package com.wm.priberix.pages.category.waredetail;

import android.view.View;

/**
 * A tap on a picture of the mini detail's front face does what a tap on the front face does: it
 * turns the card to the specification side.
 */
final class ImageClickListener implements View.OnClickListener {

    private final WareDetailMiniPage page;

    ImageClickListener(WareDetailMiniPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.onClick(page.frontPage);
    }
}
