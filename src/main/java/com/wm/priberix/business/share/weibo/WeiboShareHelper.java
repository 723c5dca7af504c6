package com.wm.priberix.business.share.weibo;

import android.app.Activity;
import android.graphics.Bitmap;

import com.priberix.share.weibo.WBShareManager;

/**
 * The Weibo share under the name the share screen uses; the work is {@link WBShareManager}'s.
 */
public class WeiboShareHelper extends WBShareManager {

    public WeiboShareHelper(Activity activity) {
        super(activity);
    }

    /** Shares a web page: its title, text, address and picture. */
    public void share(String title, String desc, String url, Bitmap bitmap) {
        shareWebPage(title, desc, url, bitmap);
    }
}
