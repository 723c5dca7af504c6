package com.wm.priberix.pages.category;

import android.view.View;

/**
 * Selects the browse mode given to BrowserMannerPopup.showDelayed (1: detail, else flash) while the
 * popup still shows; the popup's CheckedListener then saves it.
 */
class DelayedToggle implements Runnable {

    private final BrowserMannerPopup popup;
    private final View view;
    private final int directMode;

    DelayedToggle(BrowserMannerPopup popup, View view, int directMode) {
        this.popup = popup;
        this.view = view;
        this.directMode = directMode;
    }

    @Override
    public void run() {
        if (!popup.isShowing() || !view.isShown()) {
            return;
        }
        if (directMode == 1) {
            popup.detailRadio.toggle();
        } else {
            popup.flashRadio.toggle();
        }
    }
}
