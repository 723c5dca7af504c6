package com.wm.priberix.activity.pay;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the password boxes brings the digit pad back.
 */
final class PasswordTouchListener implements View.OnTouchListener {

    private final SetPayPasswordActivity activity;

    PasswordTouchListener(SetPayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.showInputParent();
        }
        return true;
    }
}
