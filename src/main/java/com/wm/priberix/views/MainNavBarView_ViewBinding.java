/*
 * Binds the child views of a MainNavBarView by looking each one up by resource id under the source
 * view and writing it into the target's fields, then clears those fields on unbind. The layout
 * must already be inflated when this runs, because each lookup is a required one and fails when
 * its id is absent.
 */
package com.wm.priberix.views;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.wm.priberix.pages.home.view.HomeSceneChangeView;

public class MainNavBarView_ViewBinding implements Unbinder {
    private MainNavBarView target;

    public MainNavBarView_ViewBinding(MainNavBarView target, View source) {
        this.target = target;

        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
        target.mCoverView = Utils.findRequiredView(source, R.id.nav_bottom_cover_view, "field 'mCoverView'");
        target.mDividerView = Utils.findRequiredView(source, R.id.nav_divider_view, "field 'mDividerView'");
        target.mSceneChangeView = Utils.findRequiredViewAsType(source, R.id.nav_home_scene_change, "field 'mSceneChangeView'", HomeSceneChangeView.class);
    }

    @Override
    public void unbind() {
        MainNavBarView target = this.target;
        // A second unbind finds target null and throws, so each binding can be cleared only once.
        // The field is nulled before the view fields so that any later call reaches this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.mCoverView = null;
        target.mDividerView = null;
        target.mSceneChangeView = null;
    }
}
