package com.priberix.gaimageloader;

/**
 * 图片加载结果回调
 * @param <T>
 */
public interface GAImageCallback<T> {
    /**
     * From loadImageAsBitmap, success is delivered on the main thread.
     */
    void onSuccess(T t);
    void onFailure();
}
