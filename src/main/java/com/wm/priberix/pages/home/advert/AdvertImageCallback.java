package com.wm.priberix.pages.home.advert;

import android.graphics.Bitmap;

import com.wm.priberix.business.http.HttpCallback;

/**
 * Shows the downloaded advert image in the float advert's image view.
 */
class AdvertImageCallback extends HttpCallback<Bitmap> {

    private final AdvertFloatView view;

    AdvertImageCallback(AdvertFloatView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        if (bitmap != null) {
            view.advertImage.setImageBitmap(bitmap);
        }
    }
}
