package com.wm.priberix.business.share;

import android.app.Activity;
import android.content.Intent;

import com.priberix.framework.share.ShareManager;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.wm.priberix.business.dto.ShareData;
import com.wm.priberix.business.event.ShareResultEvent;
import com.wm.priberix.business.share.weibo.WeiboShareHelper;

import de.greenrobot.event.EventBus;

/**
 * Receives the result of a QQ share the QQ app hands back to the page (request 10103) and posts it
 * as a ShareResultEvent: 0 shared, -1 failed; a cancelled share posts nothing.
 */
public class ShareHelper2 {
    private static ShareHelper2 instance;

    public final TencentHandler tencentHandler = new TencentHandler();

    /**
     * The Weibo share of the last share to Weibo (made on the activity that the framework's ShareManager shares from);
     * WBShareActivity hands Weibo's answers to it.
     */
    public WeiboShareHelper weiboShareHelper;

    /**
     * Shares on the platform that the data names (ShareData.targetPlatform); the framework's ShareManager does the work
     * and reports the outcome to the callback the main activity set.
     */
    public void share(ShareData shareData) {
        Activity host = ShareManager.getInstance().getActivity();
        if (shareData != null && "WB".equals(shareData.targetPlatform) && host != null) {
            weiboShareHelper = new WeiboShareHelper(host);
        }
        ShareManager.getInstance().share(host, shareData);
    }

    /**
     * The platform's answer to the share under way.
     */
    public void onShareResult(boolean success) {
        ShareManager.getInstance().onShareResult(success);
    }

    public static synchronized ShareHelper2 getInstance() {
        if (instance == null) {
            instance = new ShareHelper2();
        }
        return instance;
    }

    public static class TencentHandler implements IUiListener {

        public void handleResult(Intent data) {
            Tencent.handleResultData(data, this);
        }

        @Override
        public void onComplete(Object response) {
            EventBus.getDefault().post(new ShareResultEvent(0, null));
        }

        @Override
        public void onError(UiError error) {
            EventBus.getDefault().post(new ShareResultEvent(-1, null));
        }

        @Override
        public void onCancel() {
        }
    }
}
