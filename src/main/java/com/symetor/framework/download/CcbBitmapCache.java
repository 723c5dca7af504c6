/*
 * One process-wide cache maps image URLs to bitmaps. Sizes are counted in kilobytes, and least
 * recently used entries are evicted first.
 */
package com.symetor.framework.download;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存：按地址缓存已下载的图片，占用不超过可用内存的八分之一
 */
public class CcbBitmapCache {
    private static final CcbBitmapCache INSTANCE = new CcbBitmapCache();

    /**
     * Capacity is maxMemory/1024/8 KB; a 256 MB heap, for example, gives 32768 KB. sizeOf must
     * report in the same KB unit.
     */
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount() / 1024;
        }
    };

    private CcbBitmapCache() {
    }

    public static CcbBitmapCache getInstance() {
        return INSTANCE;
    }

    public Bitmap get(String url) {
        // Null keys are screened out here because LruCache rejects null keys and values.
        return url == null ? null : mCache.get(url);
    }

    public void addToCache(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            mCache.put(url, bitmap);
        }
    }
}
