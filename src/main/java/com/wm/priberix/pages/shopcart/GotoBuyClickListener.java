package com.wm.priberix.pages.shopcart;

import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.common.EmptyView;

/**
 * The empty cart's button: goes to the home page to shop.
 */
final class GotoBuyClickListener implements EmptyView.RefreshButtonClickLinstener {

    private final ShopcartPage page;

    GotoBuyClickListener(ShopcartPage page) {
        this.page = page;
    }

    @Override
    public void onRefreshButtonClickLinstener() {
        Main.getInstance().getGANavigator().forward("app://home?@animate=null&@jump=true");
    }
}
