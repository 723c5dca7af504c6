package com.wm.priberix.pages.home.advert;

import android.view.View;

/**
 * The float advert's click listener. It makes the view clickable, so that its touch listener gets the
 * whole gesture; the tap itself is reported to the callback by AdvertFloatView.onTouch (a press under
 * 300 ms), so a click adds nothing here.
 */
class AdvertClickListener implements View.OnClickListener {

    AdvertClickListener(AdvertFloatView view) {
    }

    @Override
    public void onClick(View v) {
    }
}
