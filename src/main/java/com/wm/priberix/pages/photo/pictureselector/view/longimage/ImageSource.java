/*
 * Holds one in-memory Bitmap as an image source. fromBitmap is the only way to build it, because
 * the constructor is private. The bitmap's width and height are read once at construction. They
 * and the flags are exposed through protected getters, which in this final class are reachable
 * only from its package.
 */
package com.wm.priberix.pages.photo.pictureselector.view.longimage;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

public final class ImageSource {

    private final Uri uri;
    private final Bitmap bitmap;
    private final Integer resourceId;

    private boolean tiling;
    private boolean preview = false;
    private Rect region;
    private int width;
    private int height;

    /**
     * Width and height are copied from the bitmap here, so the getters do not call into the bitmap
     * again; uri and resourceId stay null.
     */
    private ImageSource(Bitmap bitmap, boolean cached) {
        this.bitmap = bitmap;
        this.uri = null;
        this.resourceId = null;
        this.preview = false;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        // The cached argument becomes the tiling flag, and fromBitmap always passes true.
        this.tiling = cached;
    }

    public static ImageSource fromBitmap(Bitmap bitmap) {
        // Null is rejected up front because the constructor dereferences the bitmap to read its
        // size.
        if (bitmap == null) {
            throw new NullPointerException("Bitmap must not be null");
        }
        return new ImageSource(bitmap, true);
    }

    protected final Uri getUri() {
        return uri;
    }

    protected final Bitmap getBitmap() {
        return bitmap;
    }

    protected final Integer getResourceId() {
        return resourceId;
    }

    protected final boolean isPreview() {
        return preview;
    }

    protected final int getWidth() {
        return width;
    }

    protected final int getHeight() {
        return height;
    }

    protected final Rect getRegion() {
        return region;
    }

    protected final boolean isTiling() {
        return tiling;
    }

}
