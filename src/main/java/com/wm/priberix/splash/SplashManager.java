package com.wm.priberix.splash;

/**
 * Called once when the application starts: a new process starts with no store and no splash loaded.
 */
public class SplashManager {

    public static void init() {
        SplashManager2.setStoreLoaded(false);
    }
}
