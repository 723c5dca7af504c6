package com.priberix.share.qq;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.priberix.share.GAShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Wraps the QQ connect SDK for one Activity: the result of a QQ share comes back through the
 * activity's (or page's) onActivityResult and is handed to the SDK here.
 */
public class QQShareManager {

    private final Activity activity;
    private final Tencent mTencent;
    private final IUiListener shareListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError error) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
        }
    };

    public QQShareManager(Activity activity) {
        this.activity = activity;
        mTencent = Tencent.createInstance(GAShare.getInstance().getAppId(GAShare.TYPE_QQ), activity.getApplicationContext());
    }

    public void onActivityResult(Intent data) {
        Tencent.handleResultData(data, shareListener);
    }

    public void releaseResource() {
        mTencent.releaseResource();
    }
}
