package com.wm.priberix.pages.main;

import android.content.Context;

import com.priberix.framework.BasePage;

/**
 * A page that the main nav bar shows as one of its tabs (home 0, category 1, presale 2, cart 3,
 * mine 4).
 */
public abstract class MainBasePage extends BasePage {

    public MainBasePage(Context context) {
        super(context);
    }

    /** The page's tab in the main nav bar; -1 for a page that stands on no tab. */
    public int getMainPageIndex() {
        return -1;
    }
}
