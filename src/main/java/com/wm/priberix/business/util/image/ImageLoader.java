/*
 * All load variants end in load(url, width, height, callback), which fetches through the http
 * ImageLoader and resizes on success. The listener variants wrap the caller's listener in such a
 * callback. One shared instance owns the largeImages list: loadLargeImage adds to it and
 * releaseLargeImages recycles and empties it, both under the list's lock.
 */
package com.wm.priberix.business.util.image;

import android.graphics.Bitmap;

import com.wm.priberix.business.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads images as Bitmaps for views that draw them themselves (floor backgrounds, notifications,
 * ware-detail pictures). A size, when given, scales the bitmap to it. Large images are kept until
 * releaseLargeImages() recycles them.
 */
public class ImageLoader {
    private static ImageLoader instance;
    /**
     * The http layer's loader, of the same simple name as this class, hence the fully qualified
     * type.
     */
    private final com.wm.priberix.business.http.ImageLoader http = new com.wm.priberix.business.http.ImageLoader();
    private final List<Bitmap> largeImages = new ArrayList<>();

    /**
     * Lazily creates the one instance; synchronized so two threads asking at once get the same
     * object and the same largeImages list.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /** The URL under which the image views show a drawable of the app. */
    public static String getDrawableUrl(int resId) {
        return "res:///" + resId;
    }

    public void load(String url, ImageLoadCallback<Bitmap> callback) {
        load(url, 0, 0, callback);
    }

    public void load(String url, final int width, final int height, final ImageLoadCallback<Bitmap> callback) {
        http.get(url, new HttpCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // Scales only when both sizes are positive and the bitmap differs from them. The
                // two-argument loads pass 0 and 0, so the bitmap is kept as fetched. A 400x200
                // bitmap asked for at 200x100 is replaced by a new filtered copy.
                if (width > 0 && height > 0 && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
                // A null callback is allowed; the bitmap is then dropped.
                if (callback != null) {
                    callback.onSuccess(bitmap);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    // The error code and message are not passed on; callers only learn that
                    // loading failed.
                    callback.onFailure();
                }
            }
        });
    }

    public void loadBitmap(String url, ImageLoadCallback<Bitmap> callback) {
        load(url, 0, 0, callback);
    }

    public void loadBitmap(String url, int width, int height, ImageLoadCallback<Bitmap> callback) {
        load(url, width, height, callback);
    }

    public void loadImage(String url, final ImageLoadListener listener) {
        load(url, 0, 0, new ImageLoadCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // The listener is called directly, so it must not be null.
                listener.onSuccess(bitmap);
            }

            @Override
            public void onFailure() {
                listener.onFailure();
            }
        });
    }

    public void loadLargeImage(String url, final ImageLoadListener listener) {
        load(url, 0, 0, new ImageLoadCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                synchronized (largeImages) {
                    // Kept in the list before the listener gets it, so a later releaseLargeImages
                    // recycles this bitmap too.
                    largeImages.add(bitmap);
                }
                listener.onSuccess(bitmap);
            }

            @Override
            public void onFailure() {
                listener.onFailure();
            }
        });
    }

    /** Recycles every large image loaded so far; the views showing them must drop them first. */
    public void releaseLargeImages() {
        synchronized (largeImages) {
            for (Bitmap bitmap : largeImages) {
                // Bitmaps already recycled elsewhere are skipped; clearing afterwards means each
                // bitmap is handled by one release only.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            largeImages.clear();
        }
    }

    /** Callers override onSuccess or onLoaded, and onFailure or onFailed. */
    public static abstract class ImageLoadCallback<T> {
        /**
         * The defaults chain onSuccess to onLoaded and onFailure to onFailed, so a subclass may
         * override either name of each pair; overriding neither makes that event do nothing.
         */
        public void onSuccess(T result) {
            onLoaded(result);
        }

        public void onLoaded(T result) {
        }

        public void onFailure() {
            onFailed();
        }

        public void onFailed() {
        }
    }

    public static abstract class LoadCallback<T> extends ImageLoadCallback<T> {
    }

    /**
     * Fixes the result type as Object, which is why loadImage and loadLargeImage wrap it in a
     * Bitmap callback rather than passing it to load.
     */
    public static abstract class ImageLoadListener extends ImageLoadCallback<Object> {
    }
}
