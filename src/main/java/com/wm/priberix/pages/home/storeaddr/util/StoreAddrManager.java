package com.wm.priberix.pages.home.storeaddr.util;

import com.wm.priberix.business.dto.WelcomePage;
import com.wm.priberix.splash.WelcomePageHelper;

import java.util.List;

/**
 * The splash's view of the current store: the welcome page the store has online for the start
 * (the splash pages belong to the store, see SplashManager2), from those kept on the device.
 */
public class StoreAddrManager {

    private static final StoreAddrManager instance = new StoreAddrManager();

    public static StoreAddrManager getInstance() {
        return instance;
    }

    /** The first welcome page to show at the start, or null when none is downloaded and online. */
    public WelcomePage getWelcomePage() {
        List<WelcomePage> pages = WelcomePageHelper.getPages(true);
        return pages.isEmpty() ? null : pages.get(0);
    }
}
