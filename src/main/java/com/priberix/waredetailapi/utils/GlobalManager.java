package com.priberix.waredetailapi.utils;

import com.danikula.videocache.HttpProxyCacheServer;
import com.wm.priberix.VideoCacheManager;

/**
 * App-wide objects the ware detail views share: the video cache proxy that banner and big-picture
 * videos play through (the app's one {@link VideoCacheManager} proxy).
 */
public class GlobalManager {
    private static final GlobalManager INSTANCE = new GlobalManager();

    public static GlobalManager getInstance() {
        return INSTANCE;
    }

    public HttpProxyCacheServer getCacheProxy() {
        return VideoCacheManager.getInstance().getProxy();
    }
}
