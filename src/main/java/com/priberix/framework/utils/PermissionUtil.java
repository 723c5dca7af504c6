/*
 * Wraps AndPermission's runtime requests behind two listener styles. PermissionCallback is adapted
 * onto IPermission, so every request goes through the private request method. request answers at
 * once, with no system prompt, when all permissions are already held; otherwise the library asks
 * and reports granted or denied. After a denial, with the dialog enabled and an activity context,
 * showSettingDialog can send the user to the settings page, and the activity must route that
 * result back through checkOnActivityResult.
 */
package com.priberix.framework.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions through AndPermission: ask, and answer the caller with the granted list or a
 * failure. When the user has refused for good, requestPermission offers the app's settings page
 * (opened for REQUEST_CODE_SETTING; checkOnActivityResult reads the answer when it comes back).
 */
public class PermissionUtil {

    /**
     * Request code for the settings page. An activity's other request codes must differ from it,
     * or checkOnActivityResult treats their results as its own.
     */
    public static final int REQUEST_CODE_SETTING = 10086;

    /**
     * Callers get the granted list, or one failure call that does not say which permissions were
     * refused.
     */
    public interface IPermission {
        void onPermissionSuccess(List<String> permissions);

        void onPermissionFali();
    }

    public interface PermissionCallback {
        void onGranted(List<String> grantedPermissions);

        void onDenied();
    }

    /**
     * A null context answers false instead of throwing.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        return context != null && AndPermission.hasPermissions(context, permissions);
    }

    /**
     * True when the user refused one of them with "don't ask again" (a request shows no dialog).
     */
    public static boolean hasAlwaysDeniedPermission(Context context, String... permissions) {
        return context != null && AndPermission.hasAlwaysDeniedPermission(context, permissions);
    }

    public static void requestPermission(Context context, IPermission listener, String... permissions) {
        request(context, listener, true, permissions);
    }

    /**
     * As requestPermission, without the settings dialog after a refusal for good.
     */
    public static void requestPermissionNoDialog(Context context, IPermission listener, String... permissions) {
        request(context, listener, false, permissions);
    }

    /**
     * A null callback is allowed; the adapter then skips the call.
     */
    public static void requestPermission(Context context, final PermissionCallback callback, String... permissions) {
        request(context, new IPermission() {
            @Override
            public void onPermissionSuccess(List<String> granted) {
                if (callback != null) {
                    callback.onGranted(granted);
                }
            }

            @Override
            public void onPermissionFali() {
                if (callback != null) {
                    callback.onDenied();
                }
            }
        }, true, permissions);
    }

    private static void request(final Context context, final IPermission listener, final boolean settingDialog,
                                final String... permissions) {
        // Without a context nothing happens, and the listener is never called.
        if (context == null) {
            return;
        }
        // When all are held, the listener gets the requested list itself synchronously, before
        // request returns.
        if (AndPermission.hasPermissions(context, permissions)) {
            if (listener != null) {
                listener.onPermissionSuccess(Arrays.asList(permissions));
            }
            return;
        }
        AndPermission.with(context).runtime().permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> granted) {
                        if (listener != null) {
                            listener.onPermissionSuccess(granted);
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> denied) {
                        // The dialog needs an activity context and appears only when a denied
                        // permission was refused for good. The failure callback follows either
                        // way, so the caller hears of the denial while the dialog may still be on
                        // screen.
                        if (settingDialog && context instanceof Activity
                                && AndPermission.hasAlwaysDeniedPermission(context, denied)) {
                            showSettingDialog(context);
                        }
                        if (listener != null) {
                            listener.onPermissionFali();
                        }
                    }
                })
                .start();
    }

    private static void showSettingDialog(final Context context) {
        if (!AndroidUtil.canShowDialog(context)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage("权限被拒绝，请到设置中开启")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The settings page comes back to the activity's onActivityResult with
                        // REQUEST_CODE_SETTING.
                        AndPermission.with(context).runtime().setting().start(REQUEST_CODE_SETTING);
                    }
                })
                .show();
    }

    /**
     * Back from the settings page (requestCode REQUEST_CODE_SETTING): answers whether the
     * permissions are now granted. Other request codes are not this class's and are ignored.
     */
    public static void checkOnActivityResult(Activity activity, int requestCode, IPermission listener, String... permissions) {
        if (requestCode != REQUEST_CODE_SETTING || listener == null) {
            return;
        }
        // Decides only by checking the permissions again now; the result code and the returned
        // data are not read.
        if (hasPermissions(activity, permissions)) {
            listener.onPermissionSuccess(Arrays.asList(permissions));
        } else {
            listener.onPermissionFali();
        }
    }

    /**
     * Lets every app that can take the intent read (and, with writeAble, write) the uri.
     */
    public static void grantUriPermissions(Context context, Intent intent, Uri uri, boolean writeAble) {
        if (context == null || intent == null || uri == null) {
            return;
        }
        // Example: writeAble true makes flag READ | WRITE. The same flags go on the intent and
        // into each grant.
        int flag = Intent.FLAG_GRANT_READ_URI_PERMISSION;
        if (writeAble) {
            flag |= Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        }
        intent.addFlags(flag);
        // Only activities that match with the default category are considered, and a grant is made
        // for the package of each one.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolveInfos) {
            context.grantUriPermission(resolveInfo.activityInfo.packageName, uri, flag);
        }
    }
}
