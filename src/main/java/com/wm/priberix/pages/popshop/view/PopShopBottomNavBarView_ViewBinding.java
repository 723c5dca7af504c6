package com.wm.priberix.pages.popshop.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.wm.priberix.pages.home.view.HomeSceneChangeView;

public class PopShopBottomNavBarView_ViewBinding implements Unbinder {
    private PopShopBottomNavBarView target;

    public PopShopBottomNavBarView_ViewBinding(PopShopBottomNavBarView popShopBottomNavBarView, View view) {
        this.target = popShopBottomNavBarView;
        popShopBottomNavBarView.mContainer = Utils.findRequiredViewAsType(view, R.id.container, "field 'mContainer'", LinearLayout.class);
        popShopBottomNavBarView.mCoverView = Utils.findRequiredView(view, R.id.nav_bottom_cover_view, "field 'mCoverView'");
        popShopBottomNavBarView.mDividerView = Utils.findRequiredView(view, R.id.nav_divider_view, "field 'mDividerView'");
        popShopBottomNavBarView.mSceneChangeView = Utils.findRequiredViewAsType(view, R.id.nav_home_scene_change, "field 'mSceneChangeView'", HomeSceneChangeView.class);
    }

    @Override
    public void unbind() {
        PopShopBottomNavBarView popShopBottomNavBarView = this.target;
        if (popShopBottomNavBarView == null) {
            // unbind works once: a second call finds target null and throws, since the fields are
            // already cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is dropped before the fields are nulled, so this binding no longer references the
        // bar.
        this.target = null;
        popShopBottomNavBarView.mContainer = null;
        popShopBottomNavBarView.mCoverView = null;
        popShopBottomNavBarView.mDividerView = null;
        popShopBottomNavBarView.mSceneChangeView = null;
    }
}
