/*
 * Receives the start of a bitmap load, its failure exception, or the loaded bitmap.
 */
package com.symetor.framework.download;

import android.graphics.Bitmap;

/**
 * 图片加载回调
 */
public interface ICcbBitmapLoadListener {
    void onStart();

    void onFailure(Exception e);

    void onSuccess(Bitmap bitmap);
}
