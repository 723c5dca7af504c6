package com.wm.priberix.views.homepage;

import android.view.View;

import com.priberix.garouter.navigator.GANavigator;

/**
 * What a page's magic-move animation flies from: the views of the home item last tapped, as
 * {@link HomePageGotoManager} keeps them (image in the middle, title on top, price at the bottom),
 * and the navigator that opens the page.
 */
public final class MagicMoveDataProvider {

    private static final MagicMoveDataProvider INSTANCE = new MagicMoveDataProvider();

    private MagicMoveDataProvider() {
    }

    public static MagicMoveDataProvider getInstance() {
        return INSTANCE;
    }

    public View getImage() {
        return HomePageGotoManager.getInstance().getMiddleView();
    }

    public View getTitle() {
        return HomePageGotoManager.getInstance().getTopView();
    }

    public View getPrice() {
        return HomePageGotoManager.getInstance().getBottomView();
    }

    public GANavigator getNavigator() {
        return HomePageGotoManager.getInstance().getNavigator();
    }

    public GANavigator getRouter() {
        return getNavigator();
    }
}
