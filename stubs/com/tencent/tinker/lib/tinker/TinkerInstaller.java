/* Stand-in for Tinker (com.tencent.tinker), the hot-fix SDK, which no registry serves: the application-like delegation
   works (TinkerApplication creates the delegate and hands its lifecycle on), but no patch is ever loaded or applied here:
   Tinker reports no patch loaded, and a received patch is answered by the listener check and a failed result. */
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.util.TinkerLog;

public class TinkerInstaller {
    private static DefaultPatchListener sListener;

    public static Tinker install(ApplicationLike applicationLike) {
        sListener = new DefaultPatchListener(applicationLike.getApplication());
        return Tinker.with(applicationLike.getApplication());
    }

    public static Tinker install(ApplicationLike applicationLike, DefaultLoadReporter loadReporter, DefaultPatchReporter patchReporter,
                                 DefaultPatchListener listener, Class<? extends DefaultTinkerResultService> resultServiceClass,
                                 UpgradePatch upgradePatchProcessor) {
        sListener = listener;
        return Tinker.with(applicationLike.getApplication());
    }

    /** The listener checks the patch; nothing is applied here. */
    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        if (sListener != null) {
            sListener.onPatchReceived(patchLocation);
        }
    }

    public static void setLogIml(TinkerLog.TinkerLogImp imp) {
        TinkerLog.setTinkerLogImp(imp);
    }
}
