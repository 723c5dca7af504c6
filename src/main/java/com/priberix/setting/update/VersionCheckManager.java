/*
 * Checks for a newer app version by posting a VersionCheckParam to the version endpoint. When the
 * server offers one, it shows a CommonDialog that opens the download URL. init must hand it an
 * activity first; the activity is held weakly. Without a live activity, the request carries an
 * empty version name and no dialog or toast appears. The last answer stays in mVersionCheckResult
 * for isForceUpdate. mOfferedVersion and isVersionUpdateDialogShow keep one dialog on screen at a
 * time and keep a version from being offered twice unless forced or mandatory.
 */
package com.priberix.setting.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.setting.base.SettingApi;
import com.priberix.setting.params.VersionCheckParam;
import com.priberix.setting.po.VersionInfo;
import com.priberix.setting.po.VersionInfoCheck;
import com.priberix.ui.dialog.CommonDialog;

import java.lang.ref.WeakReference;

/**
 * Asks the server whether a newer version exists and offers it in a dialog; the last answer is kept
 * for the pages that show an "update" mark.
 */
public class VersionCheckManager {

    public interface CheckUpateCallBack {
        void onUpdate(boolean hasUpdate);

        void onError(String errorCode, String errorMsg);
    }

    private static VersionCheckManager mInstance;

    private WeakReference<Activity> mActivity;
    private VersionInfoCheck mVersionCheckResult;
    /** the update dialog is on screen */
    public boolean isVersionUpdateDialogShow;
    /** the version already offered in this run (offered again only when forced) */
    private String mOfferedVersion;

    public static synchronized VersionCheckManager getInstance() {
        if (mInstance == null) {
            mInstance = new VersionCheckManager();
        }
        return mInstance;
    }

    /**
     * The activity that shows the update dialog.
     */
    public void init(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public VersionInfoCheck getVersionCheckResult() {
        return mVersionCheckResult;
    }

    /**
     * The last check found a version that must be installed.
     */
    public boolean isForceUpdate() {
        // Each link is checked in order, so a missing answer, no update or no version info all
        // give false without a null dereference.
        return mVersionCheckResult != null && mVersionCheckResult.getHasUpdate()
                && mVersionCheckResult.getVersionInfo() != null && mVersionCheckResult.getVersionInfo().forceUpdate;
    }

    /**
     * @param lightAppType 0 for the app itself
     * @param isForce      offer the update even if this version was offered before in this run
     * @param isOutside    the check runs on its own (at start): "already the newest" is not told
     */
    public void checkUpdate(int lightAppType, final boolean isForce, final boolean isOutside, final CheckUpateCallBack callBack) {
        // Read once per call, because the activity may have been collected since init.
        Activity activity = mActivity == null ? null : mActivity.get();
        String versionName = activity == null ? "" : AndroidUtil.getVersionName(activity);
        VersionCheckParam param = new VersionCheckParam(versionName, lightAppType);
        RequestManager.getInstance().post(SettingApi.VerisonCheck.URL, param.toJsonString(), VersionInfoCheck.class,
                new RequestListener<VersionInfoCheck>() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onSuccess(VersionInfoCheck result) {
                        // Stored even when the answer is null or has no update, so isForceUpdate
                        // always reflects the latest check only.
                        mVersionCheckResult = result;
                        boolean hasUpdate = result != null && result.getHasUpdate() && result.getVersionInfo() != null;
                        if (hasUpdate) {
                            VersionInfo info = result.getVersionInfo();
                            // Example: 2.1 was already offered. A second check returning 2.1 with
                            // isForce false and forceUpdate false shows nothing, while forceUpdate
                            // true shows the dialog again.
                            if (isForce || info.forceUpdate || !TextUtils.equals(mOfferedVersion, info.versionName)) {
                                showUpdateDialog(info);
                            }
                        } else if (!isOutside) {
                            Activity a = mActivity == null ? null : mActivity.get();
                            if (a != null) {
                                ToastUtil.showNormalToast(a, "当前已是最新版本", Toast.LENGTH_SHORT);
                            }
                        }
                        // The callback runs after any dialog or toast. hasUpdate is false also
                        // when the answer said hasUpdate but lacked version info.
                        if (callBack != null) {
                            callBack.onUpdate(hasUpdate);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (callBack != null) {
                            callBack.onError(errorCode, errorMsg);
                        }
                    }
                });
    }

    private void showUpdateDialog(final VersionInfo info) {
        final Activity activity = mActivity == null ? null : mActivity.get();
        // On this early return mOfferedVersion stays unchanged, so a later check may offer the
        // same version again.
        if (activity == null || activity.isFinishing() || isVersionUpdateDialogShow) {
            return;
        }
        mOfferedVersion = info.versionName;
        final CommonDialog dialog = new CommonDialog(activity);
        dialog.setTitle("发现新版本 " + (info.versionName == null ? "" : info.versionName));
        dialog.setContent(info.description);
        // A mandatory update can't be cancelled by back and gets no "later" button below.
        dialog.setCancelable(!info.forceUpdate);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Reset on every dismissal, including back on an optional dialog, so the next
                // check can show a dialog again.
                isVersionUpdateDialogShow = false;
            }
        });
        if (!info.forceUpdate) {
            dialog.setLeftButton("以后再说", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isVersionUpdateDialogShow = false;
                    dialog.dismiss();
                }
            });
        }
        dialog.setRightButton("立即更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A mandatory dialog is never dismissed here, so it stays on screen after the
                // download page opens.
                if (!info.forceUpdate) {
                    isVersionUpdateDialogShow = false;
                    dialog.dismiss();
                }
                // With an empty URL, the button only closes an optional dialog and opens nothing.
                if (!TextUtils.isEmpty(info.downloadUrl)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            }
        });
        // Set before show(), so an answer arriving meanwhile is turned away by the guard at the
        // top.
        isVersionUpdateDialogShow = true;
        dialog.show();
    }
}
