/*
 * The share under way is held in current, set by share and read by onShareResult, so the result is
 * written into the same ShareData the caller passed before the callback from init sees it. share
 * picks a host activity, checks that the chosen platform can take the share, and calls that
 * platform's SDK; a failed check reports failure through onShareResult straight away. Only the QQ
 * branch hears its outcome here, through its listener; for WX and WB this code reports only the
 * failures found before sending. An unknown platform is only logged.
 */
package com.priberix.framework.share;

import android.app.Activity;
import android.text.TextUtils;

import com.priberix.framework.utils.DMLog;
import com.priberix.share.GAShare;
import com.priberix.share.bean.ShareInfo;
import com.priberix.share.weibo.WBShareManager;
import com.priberix.share.weixin.WXShareManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.wm.priberix.share.qzone.QZoneShareManager;

/**
 * Sends a share to the chosen platform (ShareData.targetPlatform: WX, WXPYQ, QQ, WB) through that
 * platform's SDK, and hands its outcome to the callback the main activity set (init). A share the
 * platform cannot take (app missing) ends as failed at once.
 */
public class ShareManager {
    private static final String TAG = ShareManager.class.getSimpleName();

    /**
     * The holder class creates the single instance on the first getInstance call, and class
     * loading makes that creation thread-safe.
     */
    private static class ShareManagerHolder {
        private static final ShareManager instance = new ShareManager();
    }

    public static ShareManager getInstance() {
        return ShareManagerHolder.instance;
    }

    private Activity activity;
    private OnShareCallback callback;
    private ShareData current;

    private ShareManager() {
    }

    /**
     * The activity is kept as the fallback host for share calls that pass none; the singleton
     * holds it until init is called again.
     */
    public void init(Activity activity, OnShareCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public Activity getActivity() { return activity; }

    /**
     * The link of the share under way (or the last one).
     */
    public String getShareUrl() {
        return current == null ? null : current.url;
    }

    public void share(Activity activity, ShareData data) {
        if (data == null || TextUtils.isEmpty(data.targetPlatform)) {
            return;
        }
        // Stored before any check so that a failure reported below still reaches the callback with
        // this data. A new share replaces the last one, so an answer arriving late for an earlier
        // share marks the newer one.
        current = data;
        // The activity passed in wins; the one from init is used when it is null.
        Activity host = activity != null ? activity : this.activity;
        String platform = data.targetPlatform;
        if ("WX".equals(platform) || "WXPYQ".equals(platform)) {
            boolean timeline = "WXPYQ".equals(platform);
            // With no host activity at all, the instance GAShare holds is used, which may be null.
            WXShareManager wx = host != null ? new WXShareManager(host) : GAShare.getInstance().getWXShareManager();
            // WXPYQ also needs timeline support from the installed app; any failed check ends the
            // share as failed.
            if (wx == null || !wx.isWXAppInstalled() || (timeline && !wx.isSupportSceneTimeline())) {
                onShareResult(false);
                return;
            }
            // A mini program is sent only to WX, not to the timeline, and only when mpId is set;
            // every other case shares a web page, with timeline choosing the scene.
            if (!timeline && !TextUtils.isEmpty(data.mpId)) {
                wx.shareMiniProgram(toShareInfo(data));
            } else {
                wx.shareWebPage(data.title, data.info, data.url, data.imgUrl, timeline);
            }
        } else if ("QQ".equals(platform)) {
            if (host == null) {
                onShareResult(false);
                return;
            }
            // All three listener outcomes report a result: complete is success, error and cancel
            // are both failure.
            new QZoneShareManager(host).shareWebPage(data.title, data.info, data.url, data.imgUrl, new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    onShareResult(true);
                }

                @Override
                public void onError(UiError error) {
                    onShareResult(false);
                }

                @Override
                public void onCancel() {
                    onShareResult(false);
                }
            });
        } else if ("WB".equals(platform)) {
            if (host == null) {
                onShareResult(false);
                return;
            }
            WBShareManager wb = new WBShareManager(host);
            if (!wb.isWBAppInstalled()) {
                onShareResult(false);
                return;
            }
            wb.shareWebPage(data.title, data.info, data.url, data.imgUrl);
        } else {
            // No result is reported, so the callback never hears of this share.
            DMLog.w(TAG, "unknown platform " + platform);
        }
    }

    /**
     * The platform's answer to the share under way (its result activity or listener reports it).
     */
    public void onShareResult(boolean success) {
        ShareData data = current;
        // Before the first share there is no data to mark, so the call is ignored.
        if (data == null) {
            return;
        }
        data.isSuccess = success;
        if (callback != null) {
            callback.processShareResult(data);
        }
    }

    private static ShareInfo toShareInfo(ShareData data) {
        ShareInfo info = new ShareInfo();
        info.title = data.title;
        info.info = data.info;
        info.url = data.url;
        info.imgUrl = data.imgUrl;
        info.mpId = data.mpId;
        info.mpPath = data.mpPath;
        info.mpHDImage = data.mpHDImage;
        try {
            // mpType arrives as text; an empty, null or non-numeric value such as "abc" becomes 0.
            info.mpType = TextUtils.isEmpty(data.mpType) ? 0 : Integer.parseInt(data.mpType);
        } catch (NumberFormatException e) {
            info.mpType = 0;
        }
        return info;
    }
}
