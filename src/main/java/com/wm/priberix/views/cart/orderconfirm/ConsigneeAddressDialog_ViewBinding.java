/*
 * Binds ConsigneeAddressDialog's list field to the JazzyListView with id available_address_lv, and
 * clears it in unbind. Binding fails if that id is absent or has another type.
 */
package com.wm.priberix.views.cart.orderconfirm;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;

public class ConsigneeAddressDialog_ViewBinding implements Unbinder {
    private ConsigneeAddressDialog target;

    public ConsigneeAddressDialog_ViewBinding(ConsigneeAddressDialog target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.available_address_lv, "field 'listView'", JazzyListView.class);
    }

    @Override
    public void unbind() {
        ConsigneeAddressDialog target = this.target;
        // A second unbind throws, because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
    }
}
