/*
 * Listener for the slide-in animation of CategoryPageMainNew's filter bars, the counterpart of the
 * slide-out listener that hides them once that animation ends.
 */
package com.wm.priberix.views.categorypage.home;

import android.view.View;
import android.view.animation.Animation;

/**
 * CategoryPageMainNew: the filter bars' slide-in; they show from its start.
 */
class TopInAnimationListener implements Animation.AnimationListener {
    private final CategoryPageMainNew page;

    TopInAnimationListener(CategoryPageMainNew page) {
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // This is set at the start rather than the end so that the bars can be seen while they
        // slide in.
        page.filterLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
