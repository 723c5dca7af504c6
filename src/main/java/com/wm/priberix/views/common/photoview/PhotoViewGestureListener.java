/*
 * Callback that receives drag offsets, fling start points with velocities, and scale factors with
 * their focus point.
 */
package com.wm.priberix.views.common.photoview;

public interface PhotoViewGestureListener {

    void onDrag(float diffX, float diffY);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
