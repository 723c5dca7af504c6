package com.wm.priberix.business.share.helper;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.wm.priberix.business.share.weibo.WeiboShareHelper;

/**
 * The share screen's helper: shares to Weibo (the work is the Weibo share's) and hands the answer that Weibo sends
 * back to the screen.
 */
public class ShareHelper extends WeiboShareHelper {

    public ShareHelper(Activity activity) {
        super(activity);
    }

    public void handleShareResponse(Intent intent, IWeiboHandler.Response response) {
        handleWeiboResponse(intent, response);
    }
}
