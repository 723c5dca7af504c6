package com.priberix.live.zhibo.global;

import com.priberix.live.zhibo.widget.DMTXCloudVideoView;

/**
 * Holds the live video view of the audience page that is open, so that the main page can move it
 * into its small window and back.
 */
public class ZhiboLiveStoreHelper {

    private static ZhiboLiveStoreHelper instance;

    private DMTXCloudVideoView currentCloudVideoView;

    private ZhiboLiveStoreHelper() {
    }

    public static synchronized ZhiboLiveStoreHelper getInstance() {
        if (instance == null) {
            instance = new ZhiboLiveStoreHelper();
        }
        return instance;
    }

    public DMTXCloudVideoView getCurrentCloudVideoView() {
        return currentCloudVideoView;
    }

    public void setCurrentCloudVideoView(DMTXCloudVideoView currentCloudVideoView) {
        this.currentCloudVideoView = currentCloudVideoView;
    }
}
