/*
 * Binds HomePageNearStoreView's container field to the LinearLayout with that id under source,
 * failing if it is missing or of another type. unbind clears the field, and calling it a second
 * time throws.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class HomePageNearStoreView_ViewBinding implements Unbinder {
    private HomePageNearStoreView target;

    public HomePageNearStoreView_ViewBinding(HomePageNearStoreView target, View source) {
        this.target = target;

        target.mNearStoreLayout = Utils.findRequiredViewAsType(source, R.id.homepage_nearstore_layout, "field 'mNearStoreLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HomePageNearStoreView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNearStoreLayout = null;
    }
}
