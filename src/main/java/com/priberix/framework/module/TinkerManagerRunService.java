package com.priberix.framework.module;

import com.priberix.appframework.base.AndroidUtils;
import com.priberix.dmhotfix.TinkerManager;

/**
 * Hot-fix patches, for the modules: hands on to the hot-fix module's {@link TinkerManager}.
 */
public class TinkerManagerRunService {

    private static final TinkerManagerRunService instance = new TinkerManagerRunService();

    private TinkerManagerRunService() {
    }

    public static TinkerManagerRunService getInstance() {
        return instance;
    }

    /**
     * Starts the download of the patch a scanned code points to.
     */
    public void startScanDownload(String scanResult) {
        TinkerManager.getInstance().startScanDownload(AndroidUtils.getApplication(), scanResult);
    }
}
