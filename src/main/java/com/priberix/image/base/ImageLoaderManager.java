package com.priberix.image.base;

import android.content.Context;
import android.util.Log;

/**
 * The app's image loading: the application sets the loader once at start
 * (PriberixApplication.initData); views hand it their ImageLoaderOptions.
 */
public class ImageLoaderManager {
    private static final String TAG = ImageLoaderManager.class.getSimpleName();

    private static class ImageLoaderManagerHolder {
        private static final ImageLoaderManager instance = new ImageLoaderManager();
    }

    public static ImageLoaderManager getInstance() {
        return ImageLoaderManagerHolder.instance;
    }

    private Context context;
    private ILoaderStrategy loader;

    private ImageLoaderManager() {
    }

    public void init(Context context, ImageLoaderConfig config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.loader = config.getLoader();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Nothing loads before init; the call is logged and dropped.
     */
    public void loadImage(ImageLoaderOptions options) {
        if (loader == null) {
            Log.w(TAG, "loadImage before init");
            return;
        }
        if (options == null || options.getTargetView() == null) {
            return;
        }
        loader.loadImage(options);
    }

    public void clearMemory(Context context) {
        if (loader != null) {
            loader.clearMemory(context);
        }
    }

    /**
     * Clears the disk cache; call it off the main thread.
     */
    public void clearDiskCache(Context context) {
        if (loader != null) {
            loader.clearDiskCache(context);
        }
    }
}
