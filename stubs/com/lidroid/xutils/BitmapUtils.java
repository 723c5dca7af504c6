/* Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves (the code holds one of its callbacks): a small
   working replacement. HttpUtils sends requests with HttpURLConnection (query and form or multipart body from
   RequestParams) and answers callbacks on the main thread; BitmapUtils hands images on to Glide (served). */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class BitmapUtils {
    private final Context mContext;
    private final BitmapDisplayConfig mConfig = new BitmapDisplayConfig();

    public BitmapUtils(Context context) {
        mContext = context;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        mConfig.setLoadingDrawable(mContext.getResources().getDrawable(resId, mContext.getTheme()));
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        mConfig.setLoadFailedDrawable(mContext.getResources().getDrawable(resId, mContext.getTheme()));
        return this;
    }

    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        callBack.onLoadStarted(container, uri, mConfig);
        Glide.with(mContext).asBitmap().load(uri).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                if (mConfig.getLoadingDrawable() != null && container instanceof android.widget.ImageView) {
                    ((android.widget.ImageView) container).setImageDrawable(mConfig.getLoadingDrawable());
                }
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The source is always URI in this stub, even when Glide serves the bitmap from
                // its cache, unlike xUtils, which reports MEMORY_CACHE or DISK_CACHE on a cache
                // hit; onLoading progress is never called here.
                callBack.onLoadCompleted(container, uri, resource, mConfig, BitmapLoadFrom.URI);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callBack.onLoadFailed(container, uri, mConfig.getLoadFailedDrawable());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
