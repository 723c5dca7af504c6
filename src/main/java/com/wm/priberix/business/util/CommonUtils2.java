/*
 * Collects unrelated helpers. They show or hide the soft keyboard, now or after 500 ms. They look
 * up process names and throttle rapid clicks. Two of them upload files, forwarding RequestListener
 * callbacks to caller callbacks. Others prepare images: they resolve a content Uri to a path, read
 * the EXIF rotation, rotate, downsample on decode, and JPEG-compress to a size limit or save to a
 * file. The rest convert dp to pixels and flatten a map to a JSON-style string. The only shared
 * state is lastClickTime, which isRapidClick reads and writes under the class lock.
 */
package com.wm.priberix.business.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.wm.priberix.business.dto.UploadFileBean;
import com.wm.priberix.dto.UploadIconBean1;
import com.wm.priberix.business.dto.UploadPath;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.pages.mine.user.DMUserInfoPage;
import com.wm.priberix.pages.photo.model.ScaledBitmapResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Common utils
 *
 */
public class CommonUtils2 {
    /**
     * Time in milliseconds of the last click that isRapidClick allowed. It is shared by all
     * callers.
     */
    private static long lastClickTime;

    /**
     * toggle soft input
     *
     * @param editText
     */
    public static void toggleSoftInput(final Context context, final EditText editText, final boolean showSoftInput) {
        // Showing targets the given EditText, while hiding uses that view's window token.
        InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(showSoftInput){
            inputMgr.showSoftInput(editText, 0);
        } else{
            inputMgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * delayed toggle soft input
     *
     * @param editText
     */
    public static void toggleSoftInputDelayed(final Context context, final EditText editText, final boolean showSoftInput) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread. The toggle runs 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DMLog.d("ComUtils", "EditText : " +  editText+ " showSoftInput: " + showSoftInput);
                toggleSoftInput(context, editText,showSoftInput);
            }
        }, 500);
    }

    public static void hideSoftInput(final Activity activity) {
        InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Using the decor view's window token hides the keyboard whichever view in the activity
        // has focus.
        if (inputMgr.isActive())
            inputMgr.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Same as hideSoftInput, but run 500 ms later on the calling thread's Looper. The activity is
     * held until then.
     */
    public static void hideSoftInputDelayed(final Activity activity) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMgr.isActive())
                    inputMgr.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
            }
        }, 500);
    }

    /**
     * Returns the name of the running process with the given pid. Returns null if the process list
     * is unavailable or no entry matches.
     */
    public static String getProcessName(Context context, int pid) {
        List<RunningAppProcessInfo> list = getRunningProcesses((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE));
        if(list != null) {
            Iterator i = list.iterator();

            while(i.hasNext()) {
                RunningAppProcessInfo info = (RunningAppProcessInfo)i.next();

                if(info.pid == pid) {
                    return info.processName;
                }
            }
        }

        return null;
    }

    /**
     * Returns true when this call comes less than interval ms after the last allowed click.
     * Rejected calls do not move lastClickTime. For example, with interval 500 and the last
     * allowed click at 1000, a call at 1300 returns true, and a call at 1600 returns false and
     * records 1600.
     */
    public synchronized static boolean isRapidClick(long interval) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < interval) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    /**
     * Uploads an icon file to the image endpoint, passing uploadPath's path as the upload path.
     * The loading, success and error callbacks map to onUploadStart, onUploadSuccess with the
     * image path and URL, and onUploadFailure. A null callback is allowed.
     */
    public static void uploadIcon(UploadPath uploadPath, File file, final DMUserInfoPage.PhotoUploadCallback photoUploadCallback) {
        RequestManager.getInstance()
                .uploadFile(ApiEndpoints.ImageUrls.imageUrl,uploadPath.getPath(),file,UploadIconBean1.class, new RequestListener() {
                    @Override
                    public void onSuccess(Object o) {
                        UploadIconBean1 bean = (UploadIconBean1) o;
                        if(photoUploadCallback != null){
                            photoUploadCallback.onUploadSuccess(bean.imagePath, bean.imageUrl);
                        }
                    }

                    @Override
                    public void onLoading() {
                        if (photoUploadCallback != null) {
                            photoUploadCallback.onUploadStart();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if(photoUploadCallback != null){
                            photoUploadCallback.onUploadFailure(errorCode, errorMsg);
                        }
                    }
                });
    }

    /**
     * Uploads a file to the feedback-log endpoint, with className as the second upload argument.
     * It reports to UploadCallback in the same way uploadIcon reports to its callback.
     */
    public static void uploadFile2(String className, File file, final UploadCallback photoUploadCallback) {
        RequestManager.getInstance()
                .uploadFile(ApiEndpoints.FeedbackLogUrls.feedbackLogUrl,className,file, UploadFileBean.class, new RequestListener() {
                    @Override
                    public void onSuccess(Object o) {
                        UploadFileBean bean = (UploadFileBean) o;
                        if(photoUploadCallback != null){
                            photoUploadCallback.onSuccess2(bean.filePath, bean.fileUrl);
                        }
                    }

                    @Override
                    public void onLoading() {
                        if (photoUploadCallback != null) {
                            photoUploadCallback.onStart();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if(photoUploadCallback != null){
                            photoUploadCallback.onError2(errorCode, errorMsg);
                        }
                    }
                });
    }


    /**
     * judge the string is a format color string
     *
     * @param value the string value wanna judge.
     * @return true means the value is matched the color format.
     */

    public static boolean isColorString(String value){
        if(StringUtil.isEmpty(value)){
            return false;
        }else{
            // Checks only the '#' prefix and the length. For example, "#FFF" gives false and
            // "#FFFFFF" gives true, and the characters are not validated as hex.
            if(value.startsWith("#") && value.length() > 6){
                return true;
            }else{
                return false;
            }
        }
    }


    /**
     * Receives upload progress from uploadFile2: onStart when loading begins, then either
     * onSuccess2 with the stored path and URL or onError2.
     */
    public interface UploadCallback {
        void onStart();
        void onSuccess2(String filePath, String url);
        void onError2(String errorCode, String errorMsg);
    }

    /**
     * Reads the media DATA column for the Uri. Any exception while querying or reading the first
     * row, including a null cursor, falls back to uri.getPath(). The cursor is always closed.
     */
    public static String getFilePathFromUri(Context ctx, Uri uri){
        String filePath = null;
        Cursor cursor = null;
        try{
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            cursor = ctx.getContentResolver().query(uri, filePathColumn, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
            cursor.moveToFirst();
            filePath = cursor.getString(columnIndex);
        }catch(Exception e){
            filePath = uri.getPath();
        }finally{
            if(cursor != null) cursor.close();
        }

        return filePath;
    }

    public static File createTempImageFile(Context ctx){
        // Builds only a File object in the external cache directory, named with the current time
        // in milliseconds. It does not create the file on disk.
        String cameraHeadUrl = ctx.getExternalCacheDir() + File.separator + "photo_" + System.currentTimeMillis() + ".png";
        return new File(cameraHeadUrl);
    }

    /**
     * Maps the EXIF orientation to clockwise degrees. Normal, undefined or flipped orientations,
     * and an unreadable file, all give 0.
     */
    public static int getImageRotation(String imgPath){
        int rotationValue = 0;

        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(imgPath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationValue = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationValue = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationValue = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotationValue;
    }

    /**
     * Returns a new bitmap rotated by the given degrees, with filtering on. The input bitmap is
     * not recycled.
     */
    public static Bitmap rotateBitmap(int rotationValue,Bitmap bitmap){
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationValue);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        return bitmap;
    }


    /**
     * Writes the bitmap as JPEG at the given quality (0–100), whatever the file's name. Errors
     * from opening, compressing or writing go to the caller.
     */
    public static void saveBitmapToFile(Bitmap bitmap,File file,int quality) throws Exception{
        FileOutputStream fos = null;
        fos = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG,quality, fos);
        fos.flush();
        fos.close();
    }

    /**
     * Decodes in two passes. The first only fills outWidth and outHeight because
     * inJustDecodeBounds is true. The second decodes pixels with the computed inSampleSize.
     */
    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(filePath,options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        return NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);
    }

    /**
     * Uses the larger of the two rounded-up ratios, but only when both exceed 1. For example, a
     * 4000×3000 image with a 1000×1000 request gives ratios 4 and 3, so 4. A 1200×800 image gives
     * 2 and 1, so 1. The decoder may round the value down to a power of two.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;

        int heightRatio = (int) Math.ceil((float)height / reqHeight);
        int widthRatio = (int) Math.ceil((float)width / reqWidth);

        // only downsample when both dimensions exceed the requested size
        if (heightRatio > 1 && widthRatio > 1) {
            inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * Lowers JPEG quality in steps of 10 from 100 until the size in whole KB is within limitInK
     * or quality reaches 0.
     * The returned quality is the last one tried.
     */
    public static ScaledBitmapResult compressBitmapToLimit(Bitmap bitmap, int limitInK) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // The integer division rounds down to whole KB. For example, 103,000 bytes counts as 100
        // KB, which passes a limit of 100.
        while((baos.toByteArray().length / 1024 > limitInK) && quality > 0) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // The result is decoded from the final JPEG bytes, so it carries the compression loss that
        // the chosen quality produced.
        ByteArrayInputStream biImagePre = new ByteArrayInputStream(baos .toByteArray());
        Bitmap compressedBitmap = NBSBitmapFactoryInstrumentation.decodeStream(biImagePre, null, null);
        ScaledBitmapResult scaledBitmapResult = new ScaledBitmapResult();
        scaledBitmapResult.bitmap = compressedBitmap;
        scaledBitmapResult.quality = quality;

        return scaledBitmapResult;
    }

    /**
     * Returns null when am is null or the query throws, so callers need to handle null.
     */
    public static List<RunningAppProcessInfo> getRunningProcesses(ActivityManager am) {
        try {
            return am != null?am.getRunningAppProcesses():null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static int dpToPx(Context ctx,float dp){
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel for positive values. For example, 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        int pExl = (int) (dp * scale + 0.5f);

        return pExl;
    }

    /**
     * Flattens the map into {"key":"value",...} in the map's iteration order, for example {a=1}
     * becomes {"a":"1"} and an empty map becomes {}. Entries are wrapped in single quotes and then
     * every single quote is turned into a double quote, including any inside keys or values. No
     * other escaping is done.
     */
    public static String mapToString(HashMap map){
        String json = "{";

        Set<Map.Entry<String,String>> entries = map.entrySet();
        Iterator<Map.Entry<String,String>> iterator = entries.iterator();
        while(iterator.hasNext()){
            Map.Entry<String,String> entry = iterator.next();
            json += "\'" + entry.getKey() + "\':";
            json += "\'" + entry.getValue() + "\',";
        }

        String end = "}";
        if (json.endsWith(","))
            json = json.substring(0, json.lastIndexOf(","));
        json += end;
        return json.replace("\'","\"");
    }
}
