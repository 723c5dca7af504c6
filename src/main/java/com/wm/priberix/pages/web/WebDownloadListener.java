package com.wm.priberix.pages.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.priberix.framework.utils.DMLog;
import com.tencent.smtt.sdk.DownloadListener;

/**
 * A download started in a web page (a file link) is handed to the system, which opens the URL in
 * the browser or the app that downloads it.
 */
public class WebDownloadListener implements DownloadListener {
    private static final String TAG = WebDownloadListener.class.getSimpleName();
    private final Context context;

    public WebDownloadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (context == null || url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DMLog.w(TAG, "no app to download " + url);
        }
    }
}
