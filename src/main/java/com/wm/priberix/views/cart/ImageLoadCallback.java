package com.wm.priberix.views.cart;

import android.graphics.Bitmap;

import com.wm.priberix.business.dto.cart.RespCartWare;
import com.wm.priberix.business.http.HttpCallback;

/**
 * A cart row's picture: it goes in only while the row still shows the ware it was loaded for (the
 * picture view's tag is the ware's image url).
 */
final class ImageLoadCallback extends HttpCallback<Bitmap> {

    private final CartWareView view;
    private final RespCartWare ware;

    ImageLoadCallback(CartWareView view, RespCartWare ware) {
        this.view = view;
        this.ware = ware;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        if (bitmap != null && ware.imgUrl != null && ware.imgUrl.equals(view.pictureView.getTag())) {
            view.pictureView.setImageBitmap(bitmap);
        }
    }
}
