package com.wm.priberix.views.common.photoview;

import android.view.View;

/**
 * The listeners a PhotoView tells of taps.
 */
public final class PhotoViewCallbacks {

    private PhotoViewCallbacks() {
    }

    /**
     * A tap: on the photo, with the place in it as fractions (0..1) of its width and height; or
     * outside it, then onTap().
     */
    public interface OnPhotoTapListener extends PhotoViewCallback {
        void onTap(View view, float x, float y);

        void onTap();
    }

    /**
     * A tap anywhere on the view, at view coordinates (px).
     */
    public interface OnViewTapListener extends PhotoViewCallback {
        void onViewTap(View view, float x, float y);
    }
}
