/*
 * Hands the url to Glide as a bitmap request and forwards the outcome to the callback. On success
 * the callback gets a copy of the bitmap; on failure it gets onFail.
 */
package com.priberix.share.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads a share's image with Glide, answering on the main thread.
 */
public class GlideLoadImage implements ILoadImage {
    private final Context context;

    public GlideLoadImage(Context context) {
        this.context = context;
    }

    @Override
    public void onLoadImage(String url, final LoadCallback callback) {
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // With a null callback the load still runs and its result is dropped. When the
                // bitmap reports no config, the copy is made as ARGB_8888.
                if (callback != null) {
                    // a copy: the share recycles the bitmap it gets, Glide's own stays in its pool
                    callback.onSuccess(resource.copy(resource.getConfig() != null ? resource.getConfig() : Bitmap.Config.ARGB_8888, false));
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (callback != null) {
                    callback.onFail();
                }
            }

            // The callback already holds its own copy, so nothing needs releasing when Glide
            // clears the target.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
