package com.wm.priberix.views.homepage;

import android.graphics.Bitmap;

import com.wm.priberix.business.http.HttpCallback;

/**
 * A ware cell of the horizontal list: the downloaded picture goes into its ware image.
 */
class ImageLoadCallback extends HttpCallback<Bitmap> {

    private final HomePageHorizontalListViewHolderI holder;

    ImageLoadCallback(HomePageHorizontalListViewHolderI holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        if (bitmap != null) {
            holder.mWareImage.setImageBitmap(bitmap);
        }
    }
}
