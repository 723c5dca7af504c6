package com.wm.priberix.pages.home.scan;

import android.view.MotionEvent;
import android.view.View;

import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.mine.user.LoginPage;

/**
 * The offline barcode tab shows the signed-in user's code: a guest's tap on it opens the login page
 * instead, and the tab is not checked by that tap.
 */
class ScanPage2OfflineTouchListener implements View.OnTouchListener {

    private final ScanPage2 page;

    ScanPage2OfflineTouchListener(ScanPage2 page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (UserManager.getInstance().getUserInfo() != null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            LoginPage.actionToLogin(page.getNavigator());
        }
        return true;
    }
}
