/*
 * Passes the click to the fragment's callback by calling showSmartGoHelp.
 */
package com.wm.priberix.scan;

import android.view.View;

/**
 * 自由购使用帮助
 */
final class UsingHelpClickListener implements View.OnClickListener {

    private final ScanMainFragment fragment;

    UsingHelpClickListener(ScanMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.callback.showSmartGoHelp();
    }
}
