package com.wm.priberix.pages.category.waredetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.wm.priberix.business.constants.EmptyStatus;

/**
 * The mini detail slides in showing its loading state; the detail request (started right after)
 * replaces it.
 */
final class PageInAnimatorListener extends AnimatorListenerAdapter {

    private final WareDetailMiniPage page;

    PageInAnimatorListener(WareDetailMiniPage page) {
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        page.setEmptyViewState(EmptyStatus.LOADING);
    }
}
