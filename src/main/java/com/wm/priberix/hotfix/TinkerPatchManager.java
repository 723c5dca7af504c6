package com.wm.priberix.hotfix;

import com.priberix.dmhotfix.TinkerManager;

/**
 * The patch results that TinkerResultService reports, handed on to the hot-fix module's TinkerManager (which keeps the
 * patch's timestamp, reports the install and restarts the process).
 */
public class TinkerPatchManager {

    private static final TinkerPatchManager INSTANCE = new TinkerPatchManager();

    public static TinkerPatchManager getInstance() {
        return INSTANCE;
    }

    /** The patch is applied: its time stamp is kept. */
    public void onPatchSuccess() {
        TinkerManager.getInstance().updatePatchTimestamp();
    }

    /** The newly applied patch is not loaded yet: the install is reported and the process restarts. */
    public void onNeedKillProcess() {
        TinkerManager.getInstance().doPatchInstallSuccess();
    }

    public void onPatchFail() {
        TinkerManager.getInstance().doPatchInstallFail();
    }
}
