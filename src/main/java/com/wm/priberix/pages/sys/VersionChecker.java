package com.wm.priberix.pages.sys;

import com.priberix.setting.base.SettingApi;
import com.priberix.setting.params.VersionCheckParam;
import com.wm.priberix.AppConfig;
import com.wm.priberix.business.dto.VersionInfoCheck;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.HttpRequestManager;

/**
 * Asks the server whether a version newer than this one exists (the setting module's version check
 * URL and parameters) and keeps the last answer for the pages that show an "update" mark.
 */
public class VersionChecker {

    public interface UpdateCallback {
        void onResult(boolean hasUpdate);

        void onError(int errorCode, String description);
    }

    private static final VersionChecker sInstance = new VersionChecker();

    private VersionInfoCheck mCachedVersionInfo;

    public static VersionChecker getInstance() {
        return sInstance;
    }

    /** The last answer, or null before the first. */
    public VersionInfoCheck getCachedVersionInfo() {
        return mCachedVersionInfo;
    }

    /** Keeps an answer that another check (VersionCheckManager's) got. */
    public void setCachedVersionInfo(VersionInfoCheck versionInfo) {
        mCachedVersionInfo = versionInfo;
    }

    /**
     * @param lightAppType 0 for the app itself
     * @param isForce      (unused here: this check shows no dialog)
     * @param isOutside    (unused here)
     */
    public void checkVersion(int lightAppType, boolean isForce, boolean isOutside, final UpdateCallback callback) {
        VersionCheckParam param = new VersionCheckParam(AppConfig.version, lightAppType);
        HttpRequestManager.getInstance().sendRequest(SettingApi.VerisonCheck.URL, param.toJsonString(), VersionInfoCheck.class, new HttpCallback<VersionInfoCheck>() {
            @Override
            public void onSuccess(VersionInfoCheck data) {
                mCachedVersionInfo = data;
                boolean hasUpdate = data != null && Boolean.TRUE.equals(data.getHasUpdate()) && data.getVersionInfo() != null;
                if (callback != null) {
                    callback.onResult(hasUpdate);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }
}
