/*
 * Binds DMPermissonTipDialog's next-step button and list view fields from the inflated content
 * view and clears them in unbind(), which may run only once; it sets no listeners.
 */
package com.wm.priberix.views.common.dialog;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.ui.GAButton;
import com.wm.priberix.R;

public class DMPermissonTipDialog_ViewBinding implements Unbinder {
    private DMPermissonTipDialog target;

    public DMPermissonTipDialog_ViewBinding(DMPermissonTipDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is of the wrong class.
        target.btnNextStep = Utils.findRequiredViewAsType(source, R.id.next_step, "field 'btnNextStep'", GAButton.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    }

    @Override
    public void unbind() {
        // Nulling this.target marks the binding as spent, so a repeated call throws.
        DMPermissonTipDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnNextStep = null;
        target.listView = null;
    }
}
