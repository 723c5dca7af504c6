package com.wm.priberix.pages.mine;

import com.wm.priberix.R;
import com.wm.priberix.business.util.ToastUtils;
import com.wm.priberix.pages.sys.VersionCheckManager;

/**
 * The about page's version check: the "new version" mark follows the answer; a check the user
 * started (with its loading dialog) closes the dialog and says when this version is the newest or
 * the check failed.
 */
class VersionCheckCallback implements VersionCheckManager.VersionCheckCallback {

    private final AboutPage page;
    private final boolean hasDialog;

    VersionCheckCallback(AboutPage page, boolean hasDialog) {
        this.page = page;
        this.hasDialog = hasDialog;
    }

    @Override
    public void onVersionResult(int reason, String version) {
        boolean hasUpdate = version != null;
        page.setHasNewVersion(hasUpdate);
        if (hasDialog && !hasUpdate) {
            ToastUtils.showToast(page.getContext(), page.getString(R.string.about_already_newest), 0);
        }
    }

    @Override
    public void onCheckFinished(boolean hasException) {
        page.isCheckUpdateProcessing = false;
        if (hasDialog) {
            page.dismissLoadingDialog();
            if (hasException) {
                ToastUtils.showNetworkError(page.getContext());
            }
        }
    }
}
