package com.wm.priberix.views;

import android.view.View;

/**
 * Starts the search icon's entrance animation on the UI thread.
 */
class ShowSearchIconTask implements Runnable {

    private final HomePageNavigationBar bar;
    private final View view;

    ShowSearchIconTask(HomePageNavigationBar bar, View view) {
        this.bar = bar;
        this.view = view;
    }

    @Override
    public void run() {
        view.startAnimation(bar.mAnimationSearch);
    }
}
