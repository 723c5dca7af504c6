/*
 * Contract for turning a Uri into one whole Bitmap, which may throw.
 */
package com.wm.priberix.pages.photo.pictureselector.view.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface ImageDecoder {
    Bitmap decode(Context context, Uri uri) throws Exception;
}
