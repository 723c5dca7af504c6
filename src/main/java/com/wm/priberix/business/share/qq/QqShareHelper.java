package com.wm.priberix.business.share.qq;

import android.app.Activity;

import com.wm.priberix.business.share.ShareHelper2;

/**
 * The QQ share under the name the share screen uses; the work is {@link QQShareManager}'s. The result of a share
 * goes to ShareHelper2's Tencent handler.
 */
public class QqShareHelper extends QQShareManager {

    public QqShareHelper(Activity activity) {
        super(activity);
    }

    /** True when QQ is installed. */
    public boolean canShare() {
        return isSupportShare();
    }

    /** Shares the app (QQ's app share: a title, a text and an image). */
    public void share(String title, String desc, String imgUrl) {
        shareApp(title, desc, imgUrl, ShareHelper2.getInstance().tencentHandler);
    }
}
