/*
 * Back-arrow handler that calls the activity's onBackPressed, so it takes the same path as the
 * hardware back key.
 */
package com.wm.priberix.scan;

import android.view.View;

/**
 * 工具栏返回箭头，按返回键处理
 */
final class NavigationClickListener implements View.OnClickListener {

    private final ScanActivity activity;

    NavigationClickListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
