/*
 * Handles the result of a hot-fix patch install. The patch service process is stopped first; on
 * success the patch timestamp is saved on the main thread and the raw patch file is deleted, and
 * on failure TinkerManager's failure handling runs.
 */
package com.priberix.dmhotfix;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

/**
 * TinkerResultService : patch的结果服务，处理patch结果（成功/失败）
 */
public class TinkerResultService extends DefaultTinkerResultService {
    private static final String TAG = "Tinker.TinkerResultService";

    @Override
    public void onPatchResult(final PatchResult result) {

        // A null result gives nothing to act on, so it is only logged and the patch process is
        // left running.
        if (null == result) {
            TinkerLog.e(TAG, "TinkerResultService received null result!!!!");
            return;
        }
        TinkerLog.i(TAG, "TinkerResultService receive result: " + result.toString());

        //first, we want to kill the recover process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        if (result.isSuccess) {
            //成功再执行后续的一些逻辑，主要是把本次补丁的时间戳保存下来，以及删除原始补丁文件
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    TinkerManager.getInstance().updatePatchTimestamp();
                    TinkerLog.d(TAG, "patch success, please restart process");

                }
            });

            deleteRawPatchFile(new File(result.rawPatchFilePath));

            // TinkerManager's success handling runs only when the base service's checkIfNeedKill
            // returns true; otherwise the result is just logged.
            if (checkIfNeedKill(result)) {
                TinkerManager.getInstance().doPatchInstallSuccess();
            } else {
                TinkerLog.i(TAG, "I have already install the newly patch version!");
            }
        } else {
            TinkerLog.d(TAG, "patch fail, please check reason");
            TinkerManager.getInstance().doPatchInstallFail();
        }
    }
}
