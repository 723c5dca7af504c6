/*
 * Connects SelectAddressLocateView's locate_lv and space_ll fields to views found under the source
 * view. unbind clears both fields again.
 */
package com.wm.priberix.views.homepage.storeaddr;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;

public class SelectAddressLocateView_ViewBinding implements Unbinder {
    private SelectAddressLocateView target;

    public SelectAddressLocateView_ViewBinding(SelectAddressLocateView target, View source) {
        this.target = target;

        target.mLocateLV = Utils.findRequiredViewAsType(source, R.id.locate_lv, "field 'mLocateLV'", JazzyListView.class);
        target.spaceLL = Utils.findRequiredView(source, R.id.space_ll, "field 'spaceLL'");
    }

    @Override
    public void unbind() {
        SelectAddressLocateView target = this.target;
        // target is cleared on the first unbind, so a second call throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLocateLV = null;
        target.spaceLL = null;
    }
}
