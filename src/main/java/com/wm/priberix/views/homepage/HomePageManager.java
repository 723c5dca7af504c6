package com.wm.priberix.views.homepage;

/**
 * The name under which pages and views reach {@link HomePageGotoManager}, the home page's
 * navigation manager (its navigator, falling back to Main's).
 */
public final class HomePageManager {

    private HomePageManager() {
    }

    public static HomePageGotoManager getInstance() {
        return HomePageGotoManager.getInstance();
    }
}
