package com.priberix.media.picker.view.photoview;

import android.view.View;

/**
 * The tap callbacks of a {@link PhotoView} (its gestures are handled by the view itself).
 */
public class PhotoViewAttacher {

    /** A single tap on the photo: x and y are fractions (0..1) of the shown picture's width and height. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /** A single tap anywhere on the view, in the view's pixels. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
