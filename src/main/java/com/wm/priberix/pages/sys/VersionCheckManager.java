/*
 * Asks the server whether a newer app version exists and shows a blocking update dialog.
 * checkUpdate sends the installed version name, the platform "ANDROID" and a caller-supplied
 * reason code, then hands the parsed VersionInfoCheck response to a VersionCheckHandler. That
 * handler gets this manager, the callback, the reason and the silent and showDialog flags.
 * showUpdateDialog is package-visible so the handler can open the dialog, and it records on the
 * application object that a version dialog is on screen.
 */
package com.wm.priberix.pages.sys;

import android.app.Activity;
import android.os.Environment;

import com.wm.priberix.PriberixApplication;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.VersionInfo;
import com.wm.priberix.business.dto.VersionInfoCheck;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.api.ApiUrls;
import com.wm.priberix.util.http.param.VersionCheckParam;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.views.common.dialog.ConfirmDialog;

import java.io.File;
import java.io.Serializable;

public class VersionCheckManager implements Serializable {

    private static final long serialVersionUID = -3255033377587981817L;

    private static final String fileSeparator = File.separator;

    /**
     * Built once when the class loads, as the external storage root followed by
     * "com.wm.priberix/apk/". The trailing separator lets APK_NAME be appended directly to get the
     * full file path.
     */
    public static final String FILE_PATH =
            Environment.getExternalStorageDirectory()
                    + fileSeparator + "com.wm.priberix" + fileSeparator + "apk" + fileSeparator;

    public static final String APK_NAME = "Priberix.apk";

    public static final int DOWNLOAD = 1;

    public static final int DOWNLOAD_FINISH = 2;

    public static final int DOWNLOAD_ERROR = 3;

    /**
     * 下载对话框
     */
    private ConfirmDialog updateDialog;

    /**
     * 版本数据
     */
    VersionInfo versionInfo;

    Activity activity;

    public interface VersionCheckCallback {
        void onVersionResult(int reason, String version);

        void onCheckFinished(boolean hasException);
    }

    public VersionCheckManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only reason goes into the request body. The silent and showDialog flags are just passed
     * through to the handler, so what they change happens in the response handling.
     */
    public void checkUpdate(final int reason, final boolean silent, final boolean showDialog, final VersionCheckCallback callback) {
        VersionCheckParam params = new VersionCheckParam();
        params.setVersion(DensityUtil.getVersionName(activity));
        params.setPlatform("ANDROID");
        params.setReason(reason);
        HttpManager.getInstance().sendRequest(ApiUrls.VERSION_CHECK.url, params.toJsonString(), VersionInfoCheck.class,
                new VersionCheckHandler(this, callback, showDialog, silent, reason));
    }

    /**
     * Returns silently when DensityUtil.canShowDialog rejects the activity, and the flag below is
     * then left unchanged. Because both cancel options are off, neither the back key nor a touch
     * outside the dialog closes it.
     */
    final void showUpdateDialog(int reason, VersionInfo versionInfo) {
        if (!DensityUtil.canShowDialog(activity))
            return;

        updateDialog = new ConfirmDialog(activity, reason, versionInfo,
                R.style.ConfirmDialog, null);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(false);
        updateDialog.show();

        // The flag is set only after show().
        PriberixApplication appContext = PriberixApplication.getApplicationLike();
        appContext.isVersionDialogShown = true;
    }
}
