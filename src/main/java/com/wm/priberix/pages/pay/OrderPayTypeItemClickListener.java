package com.wm.priberix.pages.pay;

import android.view.View;
import android.widget.AdapterView;

import com.wm.priberix.business.dto.pay.CashierPayTypeInfo;

/**
 * A tap on a pay way of the list: an available way other than the checked one asks the cashier
 * for the amount that way costs (ChangePayTypeRequestListener then checks it). Header and footer
 * rows are not ways.
 */
class OrderPayTypeItemClickListener implements AdapterView.OnItemClickListener {
    private final OrderPayPage page;

    OrderPayTypeItemClickListener(OrderPayPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof CashierPayTypeInfo)) {
            return;
        }
        CashierPayTypeInfo info = (CashierPayTypeInfo) item;
        if (info.isChecked || !CashierPayTypeInfo.PAY_AVAILABLE.equals(info.code)) {
            return;
        }
        page.sendChangePayTypeReq(info);
    }
}
