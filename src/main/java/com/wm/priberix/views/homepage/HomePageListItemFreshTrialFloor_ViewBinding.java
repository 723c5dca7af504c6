/*
 * Binds the fresh-trial floor's title, store description, title container and root container from
 * a source view into the floor's fields, and nulls them on unbind. Each lookup throws if its id is
 * absent or of another type, so the layout must contain all four.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class HomePageListItemFreshTrialFloor_ViewBinding implements Unbinder {
    private HomePageListItemFreshTrialFloor target;

    public HomePageListItemFreshTrialFloor_ViewBinding(HomePageListItemFreshTrialFloor target, View source) {
        this.target = target;

        target.mFreshTrialFloorTitle = Utils.findRequiredViewAsType(source, R.id.fresh_trial_floor_title, "field 'mFreshTrialFloorTitle'", TextView.class);
        target.mFreshTrialFloorStoreDesc = Utils.findRequiredViewAsType(source, R.id.fresh_trial_floor_store_desc, "field 'mFreshTrialFloorStoreDesc'", TextView.class);
        target.mFreshTrialTitleContainer = Utils.findRequiredViewAsType(source, R.id.fresh_trial_floor_title_container, "field 'mFreshTrialTitleContainer'", LinearLayout.class);
        // The root container is typed LinearLayout here, so the view with this id must be one.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.fresh_trial_floor_container, "field 'mRootView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HomePageListItemFreshTrialFloor target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes a second unbind throw IllegalStateException rather than
        // doing nothing.
        this.target = null;

        target.mFreshTrialFloorTitle = null;
        target.mFreshTrialFloorStoreDesc = null;
        target.mFreshTrialTitleContainer = null;
        target.mRootView = null;
    }
}
