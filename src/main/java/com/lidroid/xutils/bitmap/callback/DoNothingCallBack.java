/*
 * Bitmap load callback whose completion, failure and progress handlers all have empty bodies, so
 * none of these three events changes the container view.
 */
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class DoNothingCallBack<T extends View> extends DefaultBitmapLoadCallBack<T> {
    @Override
    public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
    }

    /**
     * A failure is ignored too: no fallback drawable is set on the container.
     */
    @Override
    public void onLoadFailed(T container, String uri, Drawable drawable) {

    }

    @Override
    public void onLoading(T container, String uri, BitmapDisplayConfig config, long total, long current) {
    }
}
