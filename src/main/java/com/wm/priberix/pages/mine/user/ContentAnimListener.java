package com.wm.priberix.pages.mine.user;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The sign-in page's content is in place: the line grows back to full width and back may leave
 * the page.
 */
class ContentAnimListener extends AnimatorListenerAdapter {

    private final LoginPage page;

    ContentAnimListener(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        page.vLine.animate().scaleX(1).setDuration(300).start();
        page.isAnimFinished = true;
    }
}
