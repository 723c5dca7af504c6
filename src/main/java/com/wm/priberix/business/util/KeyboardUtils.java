package com.wm.priberix.business.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.dto.UploadIconBean1;

import java.io.File;

/**
 * Soft keyboard, image upload and crop helpers of the user pages.
 */
public class KeyboardUtils {

    /** Answer of {@link #uploadImage}: the uploaded image's path and address, or the error. */
    public interface UploadImageCallback {
        void onUploadSuccess(String imagePath, String imageUrl);

        void onUploadFailure(String errorCode, String errorMsg);
    }

    public static void setSoftInputVisible(Context context, View view, boolean visible) {
        if (visible) {
            KeyboardUtil.showKeyboard(context, view);
        } else {
            KeyboardUtil.hideKeyboard(context, view);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        KeyboardUtil.hideKeyboard(context, view);
    }

    public static boolean isFastClick(long interval) {
        return ClickUtil.isFastClick(interval);
    }

    /** Uploads the image file under the given server path. */
    public static void uploadImage(String path, File file, final UploadImageCallback callback) {
        RequestManager.getInstance().uploadFile(ApiEndpoints.ImageUrls.imageUrl, path, file, UploadIconBean1.class,
                new RequestListener<UploadIconBean1>() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onSuccess(UploadIconBean1 bean) {
                        if (callback != null) {
                            callback.onUploadSuccess(bean.imagePath, bean.imageUrl);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onUploadFailure(errorCode, errorMsg);
                        }
                    }
                });
    }

    /**
     * Starts the system crop of the image for a square 360 x 360 result, returned as "data" to
     * the activity's onActivityResult under requestCode.
     */
    public static void cropImage(Uri uri, int requestCode, AppCompatActivity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 360);
        intent.putExtra("outputY", 360);
        intent.putExtra("return-data", true);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // No app on the device handles the crop action.
        }
    }
}
