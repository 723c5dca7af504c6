package com.wm.priberix.views.media.base;

/**
 * How {@link NCNativeVideoPlayer} fits the video into its view: whole video inside the view, or
 * the view filled and the overflow cropped.
 */
public enum ScaleType {
    FIT_CENTER,
    CENTER_CROP
}
