package com.wm.priberix.views;

import android.view.View;

import com.priberix.appframework.animation.KeyframeAnimation;

/**
 * The home navigation bar's search icon coming in: each keyframe value is the icon's scale and,
 * up to 1, its opacity.
 */
class SearchIconAnimation extends KeyframeAnimation {

    private final HomePageNavigationBar bar;
    private final View view;

    SearchIconAnimation(HomePageNavigationBar bar, View view) {
        this.bar = bar;
        this.view = view;
    }

    @Override
    protected void applyKeyframe(float progress, float value) {
        view.setScaleX(value);
        view.setScaleY(value);
        view.setAlpha(Math.min(1f, value));
    }
}
