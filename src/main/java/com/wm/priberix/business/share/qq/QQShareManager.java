package com.wm.priberix.business.share.qq;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.wm.priberix.share.qzone.QZoneShareManager;

/**
 * The QQ zone share under the names the share pages use; the work is {@link QZoneShareManager}'s.
 */
public class QQShareManager extends QZoneShareManager {

    public QQShareManager(Activity activity) {
        super(activity);
    }

    public boolean isAvailable() {
        return isSupportShare();
    }

    public void shareToQZone(String title, String desc, String targetUrl, String imgUrl, IUiListener listener) {
        shareWebPage(title, desc, targetUrl, imgUrl, listener);
    }

    public void release() {
        releaseResource();
    }
}
