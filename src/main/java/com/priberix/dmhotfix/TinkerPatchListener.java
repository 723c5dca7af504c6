/*
 * Adds three checks to Tinker's default patch check: free space and memory through TinkerUtil, a
 * per-patch crash counter, and a platform property in the patch metadata that must equal "all".
 * Each check runs only while the result is still 0, so the first failing check sets the returned
 * code. Whether the patch passed is reported to TinkerReport.
 */
package com.priberix.dmhotfix;

import android.app.ActivityManager;
import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;
import java.util.Properties;

public class TinkerPatchListener extends DefaultPatchListener {
    private static final String TAG = "Tinker.TinkerPatchListener";

    /**
     * 60 * 1024 * 1024 = 62914560 bytes of free space required.
     */
    protected static final long NEW_PATCH_RESTRICTION_SPACE_SIZE_MIN = 60 * 1024 * 1024L;

    private final int maxMemory;

    public TinkerPatchListener(Context context) {
        super(context);

        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        // getMemoryClass returns megabytes.
        maxMemory = am.getMemoryClass();

        TinkerLog.i(TAG, "application maxMemory:" + maxMemory);
    }


    @Override
    public int patchCheck(String path, String patchMd5) {
        File patchFile = new File(path);

        TinkerLog.i(TAG, "receive a patch file: %s, file size:%d", path, SharePatchFileUtil.getFileOrDirectorySize(patchFile));

        int returnCode = super.patchCheck(path, patchMd5);

        // check space and memory restriction
        if (returnCode == 0) {
            returnCode = TinkerUtil.checkForPatchRecover(NEW_PATCH_RESTRICTION_SPACE_SIZE_MIN, maxMemory);
        }

        // check patch fast crashes
        if (returnCode == 0 && context.getSharedPreferences("tinker_share_config", Context.MODE_MULTI_PROCESS)
                .getInt(patchMd5, 0) >= 3) {
            returnCode = -23;
        }

        // only patches for platform "all" are accepted
        if (returnCode == 0) {
            final Properties props = ShareTinkerInternals.fastGetPatchPackageMeta(patchFile);
            if (props != null) {
                final String platform = props.getProperty("platform");
                TinkerLog.i(TAG, "get platform:" + platform);
                // A missing metadata file or a platform other than "all" rejects the patch with
                // the same code.
                if (platform == null || !platform.equals("all")) {
                    returnCode = -24;
                }
            } else {
                returnCode = -24;
            }
        }

        TinkerReport.onTryApply(returnCode == 0);

        return returnCode;
    }
}
