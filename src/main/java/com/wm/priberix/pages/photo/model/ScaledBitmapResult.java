package com.wm.priberix.pages.photo.model;

import android.graphics.Bitmap;

/**
 * A picture compressed below a size limit, and the JPEG quality that got it there.
 */
public class ScaledBitmapResult {
    public Bitmap bitmap;
    public int quality;
}
