package com.wm.priberix.views.categorypage.home;

import android.view.View;
import android.view.animation.Animation;

/**
 * CategoryPageMainNew: the filter bars' slide-out; they stay hidden at its end (the animation
 * keeps no end state) until the slide-in.
 */
class ConfirmAddressCallback implements Animation.AnimationListener {
    private final CategoryPageMainNew page;

    ConfirmAddressCallback(CategoryPageMainNew page) {
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!page.showBlock) {
            page.filterLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
