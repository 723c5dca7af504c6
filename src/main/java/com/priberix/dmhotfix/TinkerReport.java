/*
 * Logs at info level whether a patch passed its check when Tinker tried to apply it.
 */
package com.priberix.dmhotfix;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * 补丁事件统计：记录补丁检查（尝试合成）是否通过
 */
public class TinkerReport {

    private static final String TAG = "Tinker.TinkerReport";

    public static void onTryApply(boolean success) {
        TinkerLog.i(TAG, "try apply patch, check " + (success ? "passed" : "failed"));
    }
}
