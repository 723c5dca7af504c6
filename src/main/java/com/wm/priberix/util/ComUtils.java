package com.wm.priberix.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.business.dto.UploadPath;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.pages.mine.user.DMUserInfoPage;

import java.io.File;
import java.util.List;

/**
 * Small helpers of the activity-based screens: status-bar height, the soft keyboard for a view
 * (isShowKeyboard2 waits until the view is laid out), and the name of the process with a pid.
 */
public class ComUtils {

    public static int getStatusBarHeight(Context context) {
        return AndroidUtil.getStatusBarHeight(context);
    }

    public static void isShowKeyboard(Context context, View view, boolean show) {
        AndroidUtil.isShowKeyboard(context, view, show);
    }

    public static void isShowKeyboard2(Context context, View view, boolean show) {
        AndroidUtil.isShowKeyboardDelay(context, view, show);
    }

    /** Null when no running process of this app has the pid. */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /*
     * The picture helpers under the names the category module's feedback page uses; the work is CommonUtils2's.
     */

    /** A new file in the external cache named after the current time (not yet created). */
    public static File getFileByTimeMillis(Context context) {
        return CommonUtils2.createTempImageFile(context);
    }

    /** The picture at the path, sampled down to about the size given. */
    public static Bitmap sampleCompress(String path, int width, int height) {
        return CommonUtils2.decodeSampledBitmap(path, width, height);
    }

    /** The rotation (0, 90, 180, 270) that the picture's EXIF orientation asks for. */
    public static int readPictureDegree(String path) {
        return CommonUtils2.getImageRotation(path);
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        return CommonUtils2.rotateBitmap(degree, bitmap);
    }

    /** Writes the bitmap to the file as JPEG at the quality given. */
    public static void qualityCompress(Bitmap bitmap, File file, int quality) throws Exception {
        CommonUtils2.saveBitmapToFile(bitmap, file, quality);
    }

    public static String getPathFormUri(Context context, Uri uri) {
        return CommonUtils2.getFilePathFromUri(context, uri);
    }

    /** What an upload of uploadPhoto reports: its start, the stored picture's path and URL, or the failure. */
    public interface OnFileUploadListener {
        void onFinishUpload(String imagePath, String imageUrl);

        void onErrorUpload(String imagePath, String imageUrl);

        void onLoading();
    }

    /** Uploads the picture to the image server under the path given (CommonUtils2.uploadIcon). */
    public static void uploadPhoto(UploadPath uploadPath, File file, final OnFileUploadListener listener) {
        CommonUtils2.uploadIcon(uploadPath, file, new DMUserInfoPage.PhotoUploadCallback() {
            @Override
            public void onUploadStart() {
                listener.onLoading();
            }

            @Override
            public void onUploadSuccess(String key, String url) {
                listener.onFinishUpload(key, url);
            }

            @Override
            public void onUploadFailure(String key, String message) {
                listener.onErrorUpload(key, message);
            }
        });
    }
}
