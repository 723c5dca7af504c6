/*
 * Receives Tinker's patch outcome, logs it, stops the separate patch process and reports the
 * result to TinkerPatchManager. On success the manager is told on the main thread, the raw patch
 * file is deleted, and the inherited checkIfNeedKill decides whether the manager is also asked to
 * kill the process. On failure only onPatchFail is called.
 */
package com.wm.priberix.hotfix;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.wm.priberix.business.util.AppLogger;

import java.io.File;

public class TinkerResultService extends DefaultTinkerResultService {
    @Override
    public void onPatchResult(final PatchResult result) {
        // A null result ends handling after the log, so the patch process is not stopped and the
        // manager hears nothing.
        if (result == null) {
            AppLogger.error("Tinker.TinkerResultService", "TinkerResultService received null result!!!!");
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("TinkerResultService receive result: ");
        sb.append(result.toString());
        AppLogger.info("Tinker.TinkerResultService", sb.toString());

        //first, we want to kill the recover process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        if (result.isSuccess) {
            // post only queues onPatchSuccess on the UI thread, so it may run after the file
            // deletion and the kill check below.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    TinkerPatchManager.getInstance().onPatchSuccess();

                    AppLogger.debug("Tinker.TinkerResultService", "patch success, please restart process");
                }
            });
            // the patch is applied, so the raw patch file is no longer needed
            File rawFile = new File(result.rawPatchFilePath);
            deleteRawPatchFile(rawFile);
            // onNeedKillProcess is requested only when the inherited check says a restart is
            // needed; otherwise the new patch version is already in use.
            if (checkIfNeedKill(result)) {
                TinkerPatchManager.getInstance().onNeedKillProcess();
            } else {
                AppLogger.info("Tinker.TinkerResultService", "I have already install the newly patch version!");
            }
            return;
        }
        AppLogger.debug("Tinker.TinkerResultService", "patch fail, please check reason");
        // Failure is reported directly on the service's thread, unlike success, which goes through
        // the main looper.
        TinkerPatchManager.getInstance().onPatchFail();
    }
}
