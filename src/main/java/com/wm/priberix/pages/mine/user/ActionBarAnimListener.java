package com.wm.priberix.pages.mine.user;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the action bar has slid in, the sign-in page's content follows.
 */
class ActionBarAnimListener extends AnimatorListenerAdapter {

    private final LoginPage page;

    ActionBarAnimListener(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        page.startContentAnimation();
    }
}
