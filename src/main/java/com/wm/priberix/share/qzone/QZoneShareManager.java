/*
 * Shares web pages or app entries to QQ Zone through the Tencent SDK. The constructor creates the
 * SDK client from the app ID in QZoneConstants. Both public share methods feed one private method,
 * which packs the title, summary, optional target URL and a one-image list into a Bundle, then
 * posts the SDK call onto the main looper. Call releaseResource when the manager is done.
 */
package com.wm.priberix.share.qzone;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * QQ空间分享管理类
 */
public class QZoneShareManager {
    private Activity mActivity;
    private Tencent mTencent;

    public QZoneShareManager(Activity activity) {
        mActivity = activity;
        // The SDK client gets the application context, while the Activity itself is kept for the
        // later shareToQzone call.
        mTencent = Tencent.createInstance(QZoneConstants.APP_ID, activity.getApplicationContext());
    }

    public boolean isSupportShare() {
        PackageInfo packageInfo = null;
        try {
            // A missing package throws NameNotFoundException, which is caught, so packageInfo
            // stays null and the method returns false.
            packageInfo = mActivity.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo != null;
    }

    public void releaseResource() {
        mTencent.releaseResource();
    }

    public void shareWebPage(String title, String desc, String targetUrl, final String imgUrl,
                             IUiListener qZoneShareListener) {
        // 1: 网页分享
        share(1, title, desc, targetUrl, imgUrl, qZoneShareListener);
    }

    public void shareApp(String title, String desc, final String imgUrl,
                         IUiListener qZoneShareListener) {
        // 6: 应用分享
        share(6, title, desc, null, imgUrl, qZoneShareListener);
    }

    private void share(int shareType, String title, String summary, String targetUrl, final String imgUrl, final IUiListener qZoneShareListener) {
        final Bundle params = new Bundle();
        params.putInt("req_type", shareType);
        params.putString("title", title);
        params.putString("summary", summary);
        // App shares (type 6) carry no target URL, which is why shareApp passes null and the key
        // is left out of the Bundle.
        if (6 != shareType) {
            params.putString("targetUrl", targetUrl);
        }
        ArrayList<String> imgUrlList = new ArrayList<String>();
        // Exactly one entry goes into the list, even when imgUrl is null.
        imgUrlList.add(imgUrl);
        params.putStringArrayList("imageUrl",imgUrlList);
        // 分享操作要在主线程中完成
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This runs after share has returned; the outcome reaches the caller only through
                // qZoneShareListener.
                mTencent.shareToQzone(mActivity, params, qZoneShareListener);
            }
        });
    }
}
