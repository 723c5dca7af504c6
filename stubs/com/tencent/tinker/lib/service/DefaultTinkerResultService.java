/* Stand-in for Tinker (com.tencent.tinker), the hot-fix SDK, which no registry serves: the application-like delegation
   works (TinkerApplication creates the delegate and hands its lifecycle on), but no patch is ever loaded or applied here:
   Tinker reports no patch loaded, and a received patch is answered by the listener check and a failed result. */
package com.tencent.tinker.lib.service;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;

public class DefaultTinkerResultService extends IntentService {
    public DefaultTinkerResultService() {
        super("TinkerResultService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }

    public void onPatchResult(PatchResult result) {
    }

    public void deleteRawPatchFile(File rawFile) {
        if (rawFile != null && rawFile.isFile()) {
            rawFile.delete();
        }
    }

    /** A patch that was applied needs a restart; none is applied here. */
    public boolean checkIfNeedKill(PatchResult result) {
        return result != null && result.isSuccess;
    }
}
