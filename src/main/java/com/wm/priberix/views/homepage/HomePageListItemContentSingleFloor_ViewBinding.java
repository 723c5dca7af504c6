/*
 * Connects the single content floor's title view, shadow view and item container to their layout
 * ids. unbind works once: it drops its target before nulling the three fields, so a second call
 * throws.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class HomePageListItemContentSingleFloor_ViewBinding implements Unbinder {

    private HomePageListItemContentSingleFloor target;

    public HomePageListItemContentSingleFloor_ViewBinding(HomePageListItemContentSingleFloor target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name when the id is absent or, for the typed
        // lookups, when the view class differs; the shadow is kept as a plain View.
        target.mContentTitle = Utils.findRequiredViewAsType(source, R.id.content_title_view, "field 'mContentTitle'", HomePageListItemViewContentTitle.class);
        target.mShadowView = Utils.findRequiredView(source, R.id.common_content_shadow_view, "field 'mShadowView'");
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.common_content_container, "field 'mRootView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HomePageListItemContentSingleFloor target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mContentTitle = null;
            target.mShadowView = null;
            target.mRootView = null;
        }
    }
}
