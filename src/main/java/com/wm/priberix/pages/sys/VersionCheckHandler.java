package com.wm.priberix.pages.sys;

import com.wm.priberix.business.dto.VersionInfoCheck;
import com.wm.priberix.business.http.HttpCallback;

/**
 * The answer to VersionCheckManager's check: keeps it for the pages that show an "update" mark,
 * shows the update dialog when a newer version exists and the check asked for it, and tells the
 * caller the newer version's name (null when there is none) and whether the check failed. It says
 * nothing to the user itself, silent or not: the caller's callback does.
 */
class VersionCheckHandler extends HttpCallback<VersionInfoCheck> {

    private final VersionCheckManager manager;
    private final VersionCheckManager.VersionCheckCallback callback;
    private final boolean showDialog;
    private final int reason;

    VersionCheckHandler(VersionCheckManager manager, VersionCheckManager.VersionCheckCallback callback,
                        boolean showDialog, boolean silent, int reason) {
        this.manager = manager;
        this.callback = callback;
        this.showDialog = showDialog;
        this.reason = reason;
    }

    @Override
    public void onSuccess(VersionInfoCheck data) {
        VersionChecker.getInstance().setCachedVersionInfo(data);
        boolean hasUpdate = data != null && Boolean.TRUE.equals(data.getHasUpdate()) && data.getVersionInfo() != null;
        if (hasUpdate && showDialog) {
            manager.showUpdateDialog(reason, data.getVersionInfo());
        }
        if (callback != null) {
            callback.onVersionResult(reason, hasUpdate ? data.getVersionInfo().versionName : null);
            callback.onCheckFinished(false);
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (callback != null) {
            callback.onCheckFinished(true);
        }
    }
}
