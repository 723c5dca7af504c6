package com.wm.priberix.pages.home.advert;

import android.view.View;

/**
 * The binder's click on the advert's close icon: HomeAdvertView.dismiss().
 */
class IconCloseClickListener implements View.OnClickListener {

    private final HomeAdvertView target;

    IconCloseClickListener(HomeAdvertView$$ViewBinder<?> binder, HomeAdvertView target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.dismiss();
    }
}
