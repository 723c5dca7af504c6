/*
 * Turns activity results from MediaLauncher's camera, gallery, crop and contact launches into a
 * file path, or a name and number, for a callback. One shared instance holds the callbacks, the
 * last Context and the crop settings. The resize, compress and crop flags and the size limits are
 * static and reset by every getInstance call. A camera or gallery result either starts a crop,
 * whose own result comes back as request code 101, or is optionally decoded and recompressed
 * before its path is reported. The host activity must pass its onActivityResult calls here for
 * these flows to finish.
 */
package com.example.administrator.duolai.media.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import androidx.core.content.FileProvider;

import com.example.administrator.duolai.media.MediaLauncher;
import com.example.administrator.duolai.utils.DeviceUtil;
import com.example.administrator.duolai.utils.ImageUtils2;
import com.example.administrator.duolai.utils.bitmap.BitmapLoader;

/**
 * 图片选择结果处理
 */

public class ImagePicker {
    /**
     * Created lazily by getInstance, without synchronization.
     */
    private static ImagePicker instance;
    PathCallback pathCallback;
    ContactCallback contactCallback;
    private Context context;
    /**
     * These three flags start false and are cleared again on each getInstance call.
     */
    private static boolean resizeEnabled;
    private static boolean compressEnabled;
    private static boolean cropEnabled;

    private static int maxWidth = 500;
    private static int maxHeight = 500;
    private static int quality = 500;
    /**
     * Crop frame ratio and output size passed to MediaLauncher.cropImage; 1:1 and 500 by 500
     * unless changed.
     */
    int aspectX = 1, aspectY = 1;
    int outputX = 500, outputY = 500;

    private ImagePicker() {

    }

    /**
     * Each call resets the three flags to false and maxWidth and maxHeight to 0 before returning
     * the shared instance, so settings made earlier do not carry over into a later getInstance
     * call.
     */
    public static ImagePicker getInstance() {
        resizeEnabled = false;
        compressEnabled = false;
        cropEnabled = false;

        maxWidth = 0;
        maxHeight = 0;
        quality = 500;
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    /**
     * Stores the callback before launching so it is in place when the 1011 result arrives; context
     * is replaced again in onActivityResult.
     */
    public void pickContact(Context context, ContactCallback callback) {
        contactCallback = callback;
        MediaLauncher.pickContact(context);
        this.context = context;
    }

    /**
     * Request codes match MediaLauncher: 1009 camera, 1008 gallery, 101 crop, 1011 contact.
     * Cancelled results are dropped whatever the request code, and results with null data for all
     * but the camera, whose photo is in captureFile.
     */
    public void onActivityResult(Context context, int requestCode, final int resultCode, final Intent data) {
        this.context = context;
        // 如果返回数据
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // A camera result may carry null data because the photo is written to
        // MediaLauncher.captureFile rather than returned in the intent.
        if (data == null && requestCode != 1009) {
            return;
        }
        switch (requestCode) {
            case 1009:
                try {
                    // Null when no camera launch has reached onAllGranted in this process, for
                    // example after a process restart clears the static field.
                    if (MediaLauncher.captureFile == null) {
                        return;
                    }
                    Uri uri;
                    // Builds the same kind of URI the launcher used for captureFile, so path
                    // lookup and cropping see the photo the same way.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String appName = DeviceUtil.getAppPackageName(this.context);
                        uri = FileProvider.getUriForFile(this.context, appName + ".fileprovider", MediaLauncher.captureFile);
                    } else {
                        uri = Uri.fromFile(MediaLauncher.captureFile);
                    }

                    // Cropping takes precedence, and the path is then reported from case 101
                    // rather than here.
                    if (cropEnabled) {
                        MediaLauncher.cropImage(this.context, uri, aspectX, aspectY, outputX, outputY);
                    } else {
                        if (compressEnabled) {
                            // With resize on, the file is decoded from its path, sampled to
                            // maxWidth by maxHeight; with it off, the full bitmap is loaded from
                            // the URI. Either way it is saved under a time-based name at the set
                            // quality and the new path is reported.
                            if (resizeEnabled) {
                                // 路径问题
                                String path = ImageUtils2.getPath(this.context, uri);
                                Bitmap original = BitmapLoader.decodeSampledBitmap(path, maxWidth, maxHeight);
                                path = ImageUtils2.saveCompressed(original, System.currentTimeMillis() + ".jpg", quality);
                                if (pathCallback != null) {
                                    pathCallback.onPathPicked(path);
                                }

                            } else {
                                Bitmap original = ImageUtils2.loadBitmap(uri, this.context);
                                String path = ImageUtils2.saveCompressed(original, System.currentTimeMillis() + ".jpg", quality);
                                if (pathCallback != null) {
                                    pathCallback.onPathPicked(path);
                                }
                            }
                        } else {
                            // With compression off, the original file path is reported unchanged.
                            String filePath = ImageUtils2.getPath(this.context, uri);
                            if (pathCallback != null) {
                                pathCallback.onPathPicked(filePath);
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any failure is only printed, and pathCallback is not called.
                    ex.printStackTrace();
                }
                break;
            case 1008:

                // A gallery result must carry a data URI; without one nothing is reported.
                if (data.getData() == null) {
                    return;
                }
                Uri uri = data.getData();
                // Same branching as the camera case but outside any try block, so exceptions from
                // decoding or saving reach the caller of onActivityResult.
                if (cropEnabled) {
                    MediaLauncher.cropImage(this.context, uri, aspectX, aspectY, outputX, outputY);
                } else {
                    if (compressEnabled) {
                        if (resizeEnabled) {
                            // 路径问题
                            String path = ImageUtils2.getPath(this.context, uri);
                            Bitmap original = BitmapLoader.decodeSampledBitmap(path, maxWidth, maxHeight);
                            path = ImageUtils2.saveCompressed(original, System.currentTimeMillis() + ".jpg", quality);
                            if (pathCallback != null) {
                                pathCallback.onPathPicked(path);
                            }

                        } else {
                            Bitmap original = ImageUtils2.loadBitmap(uri, this.context);
                            String path = ImageUtils2.saveCompressed(original, System.currentTimeMillis() + ".jpg", quality);
                            if (pathCallback != null) {
                                pathCallback.onPathPicked(path);
                            }
                        }
                    } else {
                        String filePath = ImageUtils2.getPath(this.context, uri);
                        if (pathCallback != null) {
                            pathCallback.onPathPicked(filePath);
                        }
                    }
                }
                break;
            case 101:
                try {
                    if (MediaLauncher.cropFile == null) {
                        return;
                    }
                    // Reports the path fixed when the crop was launched; the result intent's data
                    // is not read.
                    String filePath = MediaLauncher.cropFile.getAbsolutePath();
                    if (pathCallback != null) {
                        pathCallback.onPathPicked(filePath);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 1011:
                try {
                    Uri contactData = data.getData();
                    // 查询的字段
                    String[] contact = queryContact(this.context, contactData);
                    String name = contact[0];
                    String phone = contact[1];
                    if (contactCallback != null) {
                        contactCallback.onContactPicked(name, phone);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    /**
     * Queries DISPLAY_NAME and NUMBER for the picked URI and returns them as a pair, name first
     * and phone second.
     */
    public static String[] queryContact(final Context context, final Uri data) {
        String[] contact = new String[2];
        Cursor cursor = context.getContentResolver().query(data, new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int countNum = cursor.getCount();
            // Each row overwrites the pair, so with several rows the last one wins; with zero rows
            // both entries stay null.
            if (countNum > 0) {
                do {

                    String name = cursor.getString(0);
                    String phone = cursor.getString(1);
                    contact[0] = name;
                    contact[1] = phone;

                } while (cursor.moveToNext());

            }
            cursor.close();

            return contact;
        }
        // A null cursor gives null rather than an empty pair.
        return null;

    }
}
