/*
 * Connects HomePageListItemThemeRecommendFloor's two ButterKnife fields to views found by id under
 * source, and clears them on unbind. findRequiredView and findRequiredViewAsType throw if an id is
 * missing or has the wrong type.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class HomePageListItemThemeRecommendFloor_ViewBinding implements Unbinder {
    private HomePageListItemThemeRecommendFloor target;

    public HomePageListItemThemeRecommendFloor_ViewBinding(HomePageListItemThemeRecommendFloor target, View source) {
        this.target = target;

        target.mShadowView = Utils.findRequiredView(source, R.id.theme_recommend_shadow_view, "field 'mShadowView'");
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.theme_recommend_container, "field 'mRootView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HomePageListItemThemeRecommendFloor target = this.target;
        // A second unbind throws, since target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mShadowView = null;
        target.mRootView = null;
    }
}
