/*
 * Forwards to the search history page through the main navigator with isGlobal=true and records a
 * home_search_box statistics event; the bar only supplies the context for that event.
 */
package com.wm.priberix.views;

import android.view.View;

import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.wm.priberix.pages.main.Main;

/**
 * The home navigation bar's search icon: opens the search page.
 */
class SearchIconClickListener implements View.OnClickListener {

    private final HomePageNavigationBar bar;

    SearchIconClickListener(HomePageNavigationBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        Main.getInstance().getGANavigator().forward("app://DMSearchHistoryPage?isGlobal=true");
        ThrdStatisticsAPI.onEvent(bar.getContext(), "home_search_box");
    }
}
