package com.priberix.image.base;

/**
 * 简单图片加载状态回调
 */
public interface OnImageLoaderListener {
    /**
     * 加载成功
     */
    void onSuccess();

    /**
     * 加载失败
     */
    void onError();
}
