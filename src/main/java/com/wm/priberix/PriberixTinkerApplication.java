package com.wm.priberix;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The Application that the manifest names: Tinker's loader creates {@link PriberixApplication}
 * (a DefaultApplicationLike) by name and hands it the Application's calls.
 */
public class PriberixTinkerApplication extends TinkerApplication {

    public PriberixTinkerApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.wm.priberix.PriberixApplication",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
