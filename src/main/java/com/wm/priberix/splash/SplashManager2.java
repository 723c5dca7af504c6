package com.wm.priberix.splash;

import com.wm.priberix.business.event.AdEvent;

import de.greenrobot.event.EventBus;

/**
 * The start's splash state: whether the store (which the splash pages belong to) and the pages
 * are loaded; tells the launcher activity with {@link AdEvent#TYPE_AD_LOADED}.
 */
public class SplashManager2 {

    private static boolean storeLoaded;
    private static boolean adLoaded;
    private static boolean pending;
    private static boolean fromStart;

    /** Loads the splash pages once the store is known; the launcher hears AdEvent(TYPE_AD_LOADED). */
    public static synchronized void loadSplash(boolean isStart) {
        fromStart = isStart;
        adLoaded = false;
        pending = true;
        if (storeLoaded) {
            onLoaded();
        }
    }

    public static synchronized void setStoreLoaded(boolean loaded) {
        storeLoaded = loaded;
        if (loaded && pending) {
            onLoaded();
        }
    }

    private static void onLoaded() {
        pending = false;
        adLoaded = true;
        EventBus.getDefault().post(new AdEvent(AdEvent.TYPE_AD_LOADED));
    }

    public static boolean isAdLoaded() {
        return adLoaded;
    }

    /** True when no splash page waits to be shown, so the main page can show at once. */
    public static boolean canShow(boolean isStart) {
        return WelcomePageHelper.getPages(isStart || fromStart).isEmpty();
    }
}
