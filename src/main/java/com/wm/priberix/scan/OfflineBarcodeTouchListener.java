/*
 * Touch gate on the offline barcode option of ScanActivity.
 */
package com.wm.priberix.scan;

import android.view.MotionEvent;
import android.view.View;

import com.wm.priberix.activity.my.UserLoginActivity;
import com.wm.priberix.preference.LoginPreference;

/**
 * 离线付款码要先登录：未登录时按下“离线付款码”先去登录（请求码 1，登录回来 onActivityResult
 * 切到付款码），这次按下不再选中该项
 */
final class OfflineBarcodeTouchListener implements View.OnTouchListener {

    private final ScanActivity activity;

    OfflineBarcodeTouchListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (LoginPreference.getInstance(activity).getUserInfo() != null) {
            // When logged in, returning false leaves the touch to the view's normal handling, so
            // the option is selected as usual.
            return false;
        }
        // Login starts only on the up event, once per tap. Returning true for every event consumes
        // the down, move and up events alike.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            UserLoginActivity.animtionToLoginForResult(activity, 1, 1);
        }
        return true;
    }
}
