/*
 * Binds the five views of the scene-change floor by id onto the target's fields and nulls them on
 * unbind; the shadow view and the line are looked up as plain views, the container and the rows as
 * LinearLayout.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class HomePageListItemSceneChangeFloor_ViewBinding implements Unbinder {

    private HomePageListItemSceneChangeFloor target;

    public HomePageListItemSceneChangeFloor_ViewBinding(HomePageListItemSceneChangeFloor target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type throws at once, with the field name in the
        // message.
        target.mShadowView = Utils.findRequiredView(source, R.id.scene_change_shadow_view, "field 'mShadowView'");
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.scene_change_container, "field 'mRootView'", LinearLayout.class);
        target.mRow1 = Utils.findRequiredViewAsType(source, R.id.scene_change_row1, "field 'mRow1'", LinearLayout.class);
        target.mRow2 = Utils.findRequiredViewAsType(source, R.id.scene_change_row2, "field 'mRow2'", LinearLayout.class);
        target.mHorizontalLine = Utils.findRequiredView(source, R.id.horizontal_line, "field 'mHorizontalLine'");
    }

    @Override
    public void unbind() {
        HomePageListItemSceneChangeFloor target = this.target;
        // Calling unbind twice throws; the target reference is cleared before its fields are
        // nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mShadowView = null;
        target.mRootView = null;
        target.mRow1 = null;
        target.mRow2 = null;
        target.mHorizontalLine = null;
    }
}
