/* Stand-in for the old Sina Weibo share SDK (com.sina.weibo.sdk), which no registry serves (the served SDK has another API):
   Weibo is never installed here, so a share is refused and no response ever comes back. */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public abstract class BaseMediaObject {
    public String actionUrl;
    public String identify;
    public String title;
    public String description;
    public Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        thumbImage = bitmap;
    }
}
