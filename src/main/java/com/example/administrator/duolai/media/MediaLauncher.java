/*
 * Starts system activities to take a photo, pick a gallery image, crop an image, pick any file,
 * record video or pick a contact, each with its own request code. Every entry point except
 * cropImage first asks PermissionManager for the permissions it needs. It launches the intent from
 * onAllGranted and shows a permission dialog from onSomeDenied. The camera and crop paths create a
 * JPEG under mediaDir and publish it in the static captureFile or cropFile, which ImagePicker
 * reads back when the result for code 1009 or 101 arrives. Each method casts its Context to
 * Activity, so callers must pass an Activity.
 */
package com.example.administrator.duolai.media;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.example.administrator.duolai.a.DialogFactory;
import com.example.administrator.duolai.permission.PermissionListener;
import com.example.administrator.duolai.permission.PermissionManager;
import com.example.administrator.duolai.permission.PermissionRequest;
import com.example.administrator.duolai.utils.DeviceUtil;
import com.example.administrator.duolai.utils.ImageUtils2;

import java.io.File;

/**
 * 启动相机拍照，录像， 选取图片，裁剪图片
 */
public class MediaLauncher {
    /**
     * Target of the latest camera launch; each launchCamera call replaces it, so only the most
     * recent capture is known when the 1009 result is handled.
     */
    public static File captureFile;
    /**
     * Output file of the latest crop; cropImage sets it before starting the crop activity, and the
     * 101 result reports its absolute path.
     */
    public static File cropFile;
    private static String captureName;
    private static String cropName;
    /**
     * Folder "duolai" at the root of external storage for capture and crop outputs; it is created
     * on demand with mkdirs before a file is placed in it.
     */
    public static final File mediaDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/duolai/");
    /**
     * Milliseconds between the permission grant and the camera or gallery launch, applied through
     * Handler.postDelayed.
     */
    static int launchDelay = 100;

    /**
     * 启动相机拍摄图片
     *
     * @param context 上下文
     */
    public static void launchCamera(Context context) {
        // Requests read and write external storage plus camera; the intent is built only after all
        // three are granted.
        PermissionManager.getInstance().requestPermissions(
                (Activity) context,
                new PermissionListener() {
                    @Override
                    public void onAllGranted() {
                        if (!mediaDir.exists()) {
                            mediaDir.mkdirs();
                        }
                        // The file is named from the current time in milliseconds followed by
                        // .jpg.
                        captureName = System.currentTimeMillis() + ".jpg";
                        captureFile = new File(mediaDir, captureName);
                        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            String appName = DeviceUtil.getAppPackageName(context);
                            Uri uri = FileProvider.getUriForFile(context, appName + ".fileprovider", captureFile);
                            takeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        } else {
                            // Older versions accept a plain file URI for EXTRA_OUTPUT.
                            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
                        }
                        // new Handler() binds to the calling thread's Looper, so onAllGranted must
                        // run on a thread that has one, such as the main thread; the camera starts
                        // launchDelay ms later with request code 1009.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((Activity) context).startActivityForResult(takeIntent, 1009);
                            }
                        }, launchDelay);
                    }

                    @Override
                    public void onSomeDenied() {
                        // On denial only the permission dialog of type 12 is shown and no activity
                        // is started.
                        DialogFactory.createPermissionDialog(context).setPermissionType(12).applyWindowLayout().show();
                    }

                }, new PermissionRequest(Manifest.permission.READ_EXTERNAL_STORAGE),
                new PermissionRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                new PermissionRequest(Manifest.permission.CAMERA));
    }

    /**
     * 从相册选择图片
     *
     * @param context 上下文
     */
    public static void pickFromGallery(final Context context) {
        PermissionManager.getInstance().requestPermissions(
                (Activity) context,
                new PermissionListener() {
                    // Kept in a field of the listener so the delayed Runnable can read the intent
                    // built in onAllGranted.
                    private Intent pickIntent;

                    @Override
                    public void onAllGranted() {
                        // Below KitKat the generic GET_CONTENT action with an image MIME type is
                        // used; from KitKat on, ACTION_PICK targets the external image store
                        // directly.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            pickIntent = new Intent();
                            pickIntent.setAction(Intent.ACTION_GET_CONTENT);
                            pickIntent.setType("image/*");
                        } else {
                            pickIntent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            pickIntent.setType("image/*");
                        }
                        // Launches after launchDelay with request code 1008, which ImagePicker
                        // handles by reading data.getData().
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((Activity) context).startActivityForResult(pickIntent, 1008);
                            }
                        }, launchDelay);
                    }

                    @Override
                    public void onSomeDenied() {
                        DialogFactory.createPermissionDialog(context).setPermissionType(2).applyWindowLayout().show();
                    }

                },
                new PermissionRequest(Manifest.permission.READ_EXTERNAL_STORAGE),
                new PermissionRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    /**
     * 裁剪选中的图片
     *
     * @param context 上下文
     * @param uri     图片的Uri
     * @param ratioX  宽高比
     * @param ratioY  宽高比
     * @param outputX 输出宽度
     * @param outputY 输出高度
     */

    public static void cropImage(final Context context, final Uri uri, int ratioX, int ratioY, int outputX, int outputY) {
        // Unlike the other entry points, cropping asks for no permission and runs at once; the
        // output file is placed in mediaDir and recorded in cropFile before the intent starts.
        cropName = System.currentTimeMillis() + ".jpg";
        if (!mediaDir.exists()) {
            mediaDir.mkdirs();
        }
        cropFile = new File(mediaDir, cropName);
        // The crop output is always given as a file URI, whatever the SDK level, while the form of
        // the input URI below depends on the version.
        Uri imageUri = Uri.fromFile(new File(cropFile.getPath()));
        // Resolves the caller's URI to a filesystem path, which the N and KitKat-to-N branches
        // turn back into a URI.
        String path = ImageUtils2.getPath(context, uri);
        Intent intent = new Intent("com.android.camera.action.CROP");
        // From N, the input is rewrapped as a FileProvider URI with a read grant, and face
        // detection is turned off in this branch only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String appName = DeviceUtil.getAppPackageName(context);
            Uri carmeraUri = FileProvider.getUriForFile(context, appName + ".fileprovider", new File(path));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("noFaceDetection", true);
            intent.setDataAndType(carmeraUri, "image/*");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        } else {
            // Below KitKat the caller's URI is passed on unchanged.
            intent.setDataAndType(uri, "image/*");
        }
        // Extras read by the crop activity: aspectX and aspectY fix the frame ratio, outputX and
        // outputY the pixel size; for example 1, 1, 500, 500 asks for a square 500 by 500 JPEG
        // written to imageUri.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", ratioX);// 输出图片宽高比
        intent.putExtra("aspectY", ratioY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // Starts with request code 101; if no activity handles the crop action, the exception is
        // swallowed, nothing is started and no result arrives.
        try {
            ((Activity) context).startActivityForResult(intent, 101);
        } catch (ActivityNotFoundException e) {
            // No app on the device handles the crop action.
        }
    }

    /**
     * 选取文件
     *
     * @param context 上下文
     */
    public static void pickFile(final Context context) {
        // Needs only the external storage permissions; any MIME type is accepted, and
        // CATEGORY_OPENABLE limits the offer to items that can be opened as streams.
        PermissionManager.getInstance().requestPermissions(
                (Activity) context,
                new PermissionListener() {
                    @Override
                    public void onAllGranted() {
                        // Below LOLLIPOP the pick goes through a titled system chooser; both
                        // branches use request code 1001.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("*/*");//设置类型，我这里是任意类型，任意后缀的可以这样写
                            ((Activity) context).startActivityForResult(Intent.createChooser(intent, "文件选择"),
                                    1001);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("*/*");
                            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                            chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
                            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                            ((Activity) context).startActivityForResult(intent, 1001);
                        }
                    }

                    @Override
                    public void onSomeDenied() {
                        DialogFactory.createPermissionDialog(context).setPermissionType(2).applyWindowLayout().show();
                    }
                },
                new PermissionRequest(Manifest.permission.READ_EXTERNAL_STORAGE),
                new PermissionRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    /**
     * 录制视频
     *
     * @param context 上下文
     */
    public static void recordVideo(final Context context) {
        PermissionManager.getInstance().requestPermissions(
                (Activity) context,
                new PermissionListener() {
                    @Override
                    public void onAllGranted() {
                        Intent takeIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        // Quality 1 asks for high quality video, and the duration limit is in
                        // seconds, so recording stops at 10 seconds.
                        takeIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        takeIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                        ((Activity) context).startActivityForResult(takeIntent, 1010);
                    }

                    @Override
                    public void onSomeDenied() {
                        // A camera denial for video shows the dialog of type 1, the same type used
                        // when contact access is denied.
                        DialogFactory.createPermissionDialog(context).setPermissionType(1).applyWindowLayout().show();
                    }
                },
                new PermissionRequest(Manifest.permission.CAMERA));
    }


    /**
     * 选取联系人
     *
     * @param context 上下文
     */
    public static void pickContact(final Context context) {
        // Requests READ_CONTACTS only; ImagePicker later queries the picked row under request code
        // 1011.
        PermissionManager.getInstance().requestPermissions(
                (Activity) context,
                new PermissionListener() {
                    @Override
                    public void onAllGranted() {
                        Intent intent = new Intent();
                        Uri uri = Uri.parse("content://contacts");
                        intent.setAction(Intent.ACTION_PICK);
                        intent.setData(uri);
                        // The phone_v2 directory type asks for a picker over phone-number rows, so
                        // ImagePicker can read a display name and a number from the returned row.
                        intent.setType("vnd.android.cursor.dir/phone_v2");
                        ((Activity) context).startActivityForResult(intent, 1011);
                    }

                    @Override
                    public void onSomeDenied() {
                        DialogFactory.createPermissionDialog(context).setPermissionType(1).applyWindowLayout().show();
                    }
                },
                new PermissionRequest(Manifest.permission.READ_CONTACTS));
    }
}
