package com.wm.priberix.views.homepage;

/**
 * The home page's navigator holder under the name the member article cards call: {@link HomePageGotoManager}.
 */
public class HomepageRouterHolder {

    public static HomePageGotoManager getInstance() {
        return HomePageGotoManager.getInstance();
    }
}
