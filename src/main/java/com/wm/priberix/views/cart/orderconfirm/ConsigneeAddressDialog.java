/*
 * Dialog holding a JazzyListView bound by id. Its only constructor is protected and passes null to
 * Dialog.
 */
package com.wm.priberix.views.cart.orderconfirm;

import android.app.Dialog;

import butterknife.BindView;

import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;

public class ConsigneeAddressDialog extends Dialog {
    @BindView(R.id.available_address_lv)
    JazzyListView listView;

    protected ConsigneeAddressDialog() {
        super(null);
    }
}
