package com.wm.priberix.pages.home.advert;

import android.graphics.Bitmap;

import com.wm.priberix.business.http.HttpCallback;

/**
 * Shows the downloaded advert image in the home advert view.
 */
class AdvertImageListener extends HttpCallback<Bitmap> {

    private final HomeAdvertView view;

    AdvertImageListener(HomeAdvertView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        if (bitmap != null) {
            view.imageAdvert.setImageBitmap(bitmap);
        }
    }
}
