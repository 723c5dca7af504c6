/*
 * Connects the double content floor's title view and item container to their layout ids. The
 * constructor fills both target fields; unbind, allowed once, drops the target and nulls both
 * fields, so a repeated call throws.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class HomePageListItemContentDoubleFloor_ViewBinding implements Unbinder {

    private HomePageListItemContentDoubleFloor target;

    public HomePageListItemContentDoubleFloor_ViewBinding(HomePageListItemContentDoubleFloor target, View source) {
        this.target = target;

        // A missing id or a mismatched view class fails here, with the quoted field name in the
        // message.
        target.mContentTitle = Utils.findRequiredViewAsType(source, R.id.content_title_view, "field 'mContentTitle'", HomePageListItemViewContentTitle.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.common_content_container, "field 'mRootView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HomePageListItemContentDoubleFloor target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mContentTitle = null;
            target.mRootView = null;
        }
    }
}
