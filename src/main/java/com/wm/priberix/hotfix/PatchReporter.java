/*
 * Passes hotfix life-cycle reports on as tracking events and an EventBus post. A successful
 * request is coded "1" for an update and "2" otherwise. Install and uninstall share patchInstall,
 * with "1" and "2" as the action code. A force notice posts a HotFixEvent and ignores both its
 * arguments.
 */
package com.wm.priberix.hotfix;

import com.priberix.dmhotfix.PriberixFixReporter;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.business.event.HotFixEvent;
import com.wm.priberix.business.tracking.AndroidPatchEvent;

import de.greenrobot.event.EventBus;

public class PatchReporter implements PriberixFixReporter {
    @Override
    public void doPatchRequestSuccess(String patchId, boolean isUpdate) {
        new com.wm.priberix.business.tracking.AndroidPatchEvent(PriberixApplication.getContext()).patchRequest(patchId, isUpdate ? "1" : "2");
    }

    @Override
    public void doPatchInstall(String patchId, boolean isInstall) {
        new AndroidPatchEvent(PriberixApplication.getContext()).patchInstall(patchId, "1", isInstall);
    }

    @Override
    public void doPatchUninstall(String patchId, boolean isUnInstall) {
        new AndroidPatchEvent(PriberixApplication.getContext()).patchInstall(patchId, "2", isUnInstall);
    }

    @Override
    public void doPatchForceNotice(String patchId, boolean isload) {
        EventBus.getDefault().post(new HotFixEvent());
    }
}
