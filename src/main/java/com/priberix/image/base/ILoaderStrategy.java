/*
 * Operations an image library implements for ImageLoaderManager, which forwards loads and cache
 * clears to it.
 */
package com.priberix.image.base;

import android.content.Context;

/**
 * The image library behind ImageLoaderManager.
 */
public interface ILoaderStrategy {
    void loadImage(ImageLoaderOptions options);

    void clearMemory(Context context);

    void clearDiskCache(Context context);
}
