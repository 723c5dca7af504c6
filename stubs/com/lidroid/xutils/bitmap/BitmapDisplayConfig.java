/* Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves (the code holds one of its callbacks): a small
   working replacement. HttpUtils sends requests with HttpURLConnection (query and form or multipart body from
   RequestParams) and answers callbacks on the main thread; BitmapUtils hands images on to Glide (served). */
package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;

public class BitmapDisplayConfig {
    private Drawable mLoadingDrawable;
    private Drawable mLoadFailedDrawable;

    public Drawable getLoadingDrawable() { return mLoadingDrawable; }

    public void setLoadingDrawable(Drawable drawable) { mLoadingDrawable = drawable; }

    public Drawable getLoadFailedDrawable() { return mLoadFailedDrawable; }

    public void setLoadFailedDrawable(Drawable drawable) { mLoadFailedDrawable = drawable; }
}
