package com.priberix.image.base;

/**
 * 图片加载状态回调
 */
public interface OnImageStateListener<T> {
    /**
     * 加载成功
     */
    void onSuccess(T resource);

    /**
     * 加载失败
     */
    void onError();
}
