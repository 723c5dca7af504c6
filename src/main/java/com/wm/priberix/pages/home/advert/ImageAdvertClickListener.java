/*
 * Keeps the bound HomeAdvertView and, on any click of the view it is set on, calls its
 * advert-image handler regardless of which view was clicked.
 */
package com.wm.priberix.pages.home.advert;

import android.view.View;

/**
 * The binder's click on the advert image: HomeAdvertView.clickAdvertImg().
 */
class ImageAdvertClickListener implements View.OnClickListener {

    private final HomeAdvertView target;

    ImageAdvertClickListener(HomeAdvertView$$ViewBinder<?> binder, HomeAdvertView target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.clickAdvertImg();
    }
}
