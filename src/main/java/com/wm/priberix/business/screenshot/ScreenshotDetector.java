/*
 * Turns new images in the device's external MediaStore into an RxJava stream of screenshot file
 * paths. observe fetches the process-wide instance, checks read-storage permission, and either
 * fails at once or returns an Observable whose subscription registers a ContentObserver on the
 * images collection. On each change notification the code queries the changed URI, takes the
 * newest row, and emits its file path only when the path looks like a screenshot and the image was
 * added within ten seconds. The stream never completes on its own.
 */
package com.wm.priberix.business.screenshot;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.PermissionUtil;

import rx.Observable;
import rx.Subscriber;

public final class ScreenshotDetector {
    /**
     * Created once by getInstance and shared by every later caller.
     */
    private static ScreenshotDetector instance;
    private final Activity activity;

    private ScreenshotDetector(Activity activity) {
        this.activity = activity;
    }

    /**
     * Double-checked lazy creation: the activity passed on the first call is kept, and activities
     * passed later are ignored.
     */
    public static ScreenshotDetector getInstance(Activity activity) {
        if (instance == null) {
            synchronized (ScreenshotDetector.class) {
                if (instance == null) {
                    instance = new ScreenshotDetector(activity);
                }
            }
        }
        return instance;
    }

    public static Observable<String> observe(Activity activity) {
        return getInstance(activity).checkPermissionAndObserve();
    }

    /**
     * Lowercasing only affects the ASCII keyword; the two Chinese terms are matched as written.
     * For example "/DCIM/Screenshots/a.png" matches.
     */
    private static boolean isScreenshotPath(String path) {
        return path.toLowerCase().contains("screenshot") || path.contains("截屏") || path.contains("截图");
    }

    /**
     * Both values are seconds since the epoch and the gap may go either way. For example, now 1000
     * and added 995 differ by 5, so the result is true; 1000 and 1011 differ by 11, so it is
     * false.
     */
    private static boolean isRecent(long currentTime, long dateAdded) {
        return Math.abs(currentTime - dateAdded) <= 10;
    }

    /**
     * String form of the images collection URI, used as a prefix test on notified URIs.
     */
    private static final String externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
    private static final String[] projection = new String[] {
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED
    };

    /**
     * Permission is checked once, when the Observable is built; without it, subscribers get
     * onError with a SecurityException instead of any paths.
     */
    private Observable<String> checkPermissionAndObserve() {
        if (PermissionUtil.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return observeScreenshots(activity);
        } else {
            return Observable.error(new SecurityException("Permission not granted"));
        }
    }

    private Observable<String> observeScreenshots(Context context) {
        final ContentResolver resolver = context.getContentResolver();
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                // Each subscription registers its own observer, with descendants included so
                // per-item URIs under the collection also trigger onChange. subscribeOn only moves
                // this registration call; onChange later runs on the thread that delivers the
                // notification.
                resolver.registerContentObserver(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        true,
                        new ContentObserver(null) {
                            @Override
                            public void onChange(boolean selfChange, Uri uri) {
                                DMLog.d("ScreenshotDetector", "onChange: " + selfChange + ", " + uri.toString());

                                // Ignores notifications for URIs outside the external images
                                // collection.
                                if (uri.toString().startsWith(externalContentUri)) {
                                    Cursor cursor = null;
                                    try {
                                        // Newest-first order means moveToFirst lands on the latest
                                        // row when the URI is the whole collection rather than one
                                        // item.
                                        cursor = resolver.query(uri, projection, null, null, "date_added DESC");
                                        if (cursor != null && cursor.moveToFirst()) {
                                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                                            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                                            // Converts milliseconds to seconds to match the unit
                                            // of DATE_ADDED.
                                            long now = System.currentTimeMillis() / 1000;

                                            DMLog.d("ScreenshotDetector", "path: " + path + ", dateAdded: " + dateAdded + ", currentTime: " + now);

                                            if (isScreenshotPath(path) && isRecent(now, dateAdded)) {
                                                subscriber.onNext(path);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Any failure while querying or reading columns is logged
                                        // and swallowed, so one bad notification does not end the
                                        // stream.
                                        DMLog.d("ScreenshotDetector", "open cursor fail");
                                    } finally {
                                        // Runs whether or not the query succeeded, so every opened
                                        // cursor is closed.
                                        if (cursor != null) {
                                            cursor.close();
                                        }
                                    }
                                }

                                super.onChange(selfChange, uri);
                            }
                        });
            }
        });
    }
}
