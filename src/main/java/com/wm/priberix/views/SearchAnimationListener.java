package com.wm.priberix.views;

import android.view.animation.Animation;

/**
 * The end of the search icon's entrance: the icon stays at its full size and opacity.
 */
class SearchAnimationListener implements Animation.AnimationListener {

    private final HomePageNavigationBar bar;

    SearchAnimationListener(HomePageNavigationBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        bar.mSearchIcon.setScaleX(1f);
        bar.mSearchIcon.setScaleY(1f);
        bar.mSearchIcon.setAlpha(1f);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
