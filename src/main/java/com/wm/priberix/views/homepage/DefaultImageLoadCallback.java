package com.wm.priberix.views.homepage;

import android.graphics.Bitmap;

import com.wm.priberix.business.http.HttpCallback;

/**
 * A plain image cell of the horizontal list: the downloaded picture goes into its image view.
 */
class DefaultImageLoadCallback extends HttpCallback<Bitmap> {

    private final HomePageHorizontalListViewHolderI holder;

    DefaultImageLoadCallback(HomePageHorizontalListViewHolderI holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        if (bitmap != null) {
            holder.mNetImageView.setImageBitmap(bitmap);
        }
    }
}
