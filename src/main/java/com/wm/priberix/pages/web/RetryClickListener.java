package com.wm.priberix.pages.web;

import android.view.View;

/**
 * The no-data panel's retry button: asks the server for the page's address again, as on opening.
 */
final class RetryClickListener implements View.OnClickListener {

    private final HelpWebViewPage page;

    RetryClickListener(HelpWebViewPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.onPageDidForwardToMe();
    }
}
