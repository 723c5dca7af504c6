package com.priberix.share.image;

import android.graphics.Bitmap;

/**
 * Answer of an image load for a share.
 */
public interface LoadCallback {
    void onSuccess(Bitmap bitmap);

    void onFail();
}
