package com.wm.priberix.business.share.weixin;

import android.app.Activity;
import android.graphics.Bitmap;

import com.priberix.share.weixin.WXShareManager;

/**
 * The WeChat share under the name the share screen uses; the work is {@link WXShareManager}'s.
 */
public class WeixinShareHelper extends WXShareManager {

    public WeixinShareHelper(Activity activity) {
        super(activity);
    }

    public boolean isWeixinInstalled() {
        return isWXAppInstalled();
    }

    public boolean canShareToTimeline() {
        return isSupportSceneTimeline();
    }

    /** Shares a web page to the moments (timeline true) or to a chat. */
    public void share(String title, String desc, String url, Bitmap bitmap, boolean timeline) {
        shareWebPage(title, desc, url, bitmap, timeline);
    }
}
