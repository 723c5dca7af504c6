/*
 * Connects HomePageListItemAlwaysBuyFloor's shadow view and row container to views found in the
 * given source, failing with the field name if either is missing. unbind clears both fields and
 * throws if called again.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class HomePageListItemAlwaysBuyFloor_ViewBinding implements Unbinder {
    private HomePageListItemAlwaysBuyFloor target;

    public HomePageListItemAlwaysBuyFloor_ViewBinding(HomePageListItemAlwaysBuyFloor target,
            View source) {
        this.target = target;
        target.mShadowView = Utils
                .findRequiredView(source, R.id.always_buy_shadow_view, "field 'mShadowView'");
        // The container must be a LinearLayout, because the floor adds its rows to it with
        // LinearLayout params.
        target.mRootView = Utils
                .findRequiredViewAsType(source, R.id.always_buy_container, "field 'mRootView'",
                        LinearLayout.class);
    }

    @Override
    public void unbind() {
        HomePageListItemAlwaysBuyFloor target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mShadowView = null;
        target.mRootView = null;
    }
}
