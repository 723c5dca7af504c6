/*
 * Manages runtime permission requests for activities through one process-wide instance.
 * requestPermissions reports already-granted permissions at once and asks the system for the rest
 * under a random request code. It stores their callbacks and the activity under that code. The
 * activity must forward its onRequestPermissionsResult here, which dispatches a callback for each
 * permission, clears the stored entries and reports the batch outcome to the listener. The
 * listener lives in one field, so each new request replaces the listener an earlier pending
 * request would report to.
 */
package com.example.administrator.duolai.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Android6.0权限申请的管理类
 */
public class PermissionManager {

    private static PermissionManager instance;

    /**
     * 单例模式
     */
    public static PermissionManager getInstance() {

        // Double-checked creation: the outer test skips locking once the instance exists, and the
        // inner test stops two racing threads from both creating one.
        if (instance == null) {
            synchronized (PermissionRequest.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }

        return instance;
    }

    // key: requestCode
    private Map<Integer, Map<String, PermissionCallback>> callbacks = new HashMap<>();
    private Map<Integer, Activity> activities = new HashMap<>();

    PermissionListener listener;
    private Boolean allGranted = true;
    private Boolean permissionsGranted = true;

    private PermissionManager() {}

    public void requestPermissions(final Activity context, PermissionListener listener, PermissionRequest... requests) {

        this.listener = listener;

        // Below API level M, permissions are granted at install time, so everything is reported
        // granted without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.onAllGranted();
            for (PermissionRequest u : requests) {
                if (u.callback != null) u.callback.onGranted();
            }
        } else {
            Map<String, PermissionCallback> callbacks = new HashMap<String, PermissionCallback>();

            this.allGranted = true;
            for (PermissionRequest u : requests) {
                if (ContextCompat.checkSelfPermission(context, u.permission) != PackageManager.PERMISSION_GRANTED) {
                    this.allGranted = false;
                    // A permission listed twice keeps only its last callback, because the map is
                    // keyed by permission name.
                    callbacks.put(u.permission, u.callback);
                } else {
                    if (u.callback != null) u.callback.onGranted();
                }
            }

            if (this.allGranted) {
                listener.onAllGranted();
            }

            // Nothing is left to ask: every permission was already granted and the listener has
            // been told.
            if (callbacks.size() == 0) {
                return;
            }

            // Math.random() * 10000 truncates to 0..9999, so codes range from 1000 to 10999.
            int requestCode = (int) (Math.random() * 10000f) + 1000;

            activities.put(requestCode, context);
            this.callbacks.put(requestCode, callbacks);

            String[] permissions = new String[callbacks.size()];
            Iterator<String> iter = callbacks.keySet().iterator();
            for (int i = 0; iter.hasNext() && i < permissions.length; i++) {
                permissions[i] = iter.next();
            }

            ActivityCompat.requestPermissions(context, permissions, requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (permissions == null || grantResults == null || permissions.length == 0 || grantResults.length == 0) {
            Log.e(PermissionManager.class.getSimpleName(), "some arguments is null!");

            return;
        }

        if (!callbacks.containsKey(requestCode)) {
            Log.e(PermissionManager.class.getSimpleName(), "Permission is not registed!");

            return;
        }

        Map<String, PermissionCallback> callbacks = this.callbacks.get(requestCode);
        Activity activity = activities.get(requestCode);

        this.permissionsGranted = true;
        for (int i = 0; i < permissions.length; i++) {

            // After a denial, a true rationale flag means the user may be asked again (onDenied).
            // A false flag is treated as never-ask-again.
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                if (callbacks.get(permissions[i]) != null) {
                    callbacks.get(permissions[i]).onGranted();
                }
            } else {
                this.permissionsGranted = false;
                if (showRationale) {
                    if (callbacks.get(permissions[i]) != null) {
                        callbacks.get(permissions[i]).onDenied();
                    }
                } else {
                    if (callbacks.get(permissions[i]) != null) {
                        callbacks.get(permissions[i]).onNeverAskAgain();
                    }
                }
            }
        }

        // Removing the entries means a repeated result for the same code is ignored as
        // unregistered.
        this.callbacks.remove(requestCode);
        activities.remove(requestCode);

        if (listener != null) {
            // The outcome covers only the permissions that were asked for, because those already
            // granted were not part of this batch.
            if (this.permissionsGranted) {
                listener.onAllGranted();
            } else {
                listener.onSomeDenied();
            }
        }
    }
}
