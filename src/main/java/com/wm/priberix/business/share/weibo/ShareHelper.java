package com.wm.priberix.business.share.weibo;

import android.app.Activity;

import com.priberix.share.weibo.WBShareManager;

/**
 * The Weibo share under the name the share pages use; the work is {@link WBShareManager}'s.
 */
public class ShareHelper extends WBShareManager {

    public ShareHelper(Activity activity) {
        super(activity);
    }
}
