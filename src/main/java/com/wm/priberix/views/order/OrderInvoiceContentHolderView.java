/*
 * Shows one KV option as a row with its key as text and an image marking whether it is checked.
 */
package com.wm.priberix.views.order;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.wm.priberix.R;
import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.business.dto.KV;
import com.wm.priberix.views.common.holder.BaseHolderView;

public class OrderInvoiceContentHolderView extends BaseHolderView {

    @Bind(R.id.single_item_data)
    TextView tvName;

    @Bind(R.id.single_arrow)
    ImageView ivChooseImg;

    public OrderInvoiceContentHolderView(Context context) {
        super(context, R.layout.order_invoice_content_list_view_holder);
    }

    @Override
    protected void bindData(BasePo po, int position) {
        // po must be a KV; any other BasePo fails the cast with a ClassCastException.
        final KV name = (KV) po;
        tvName.setText(name.key);

        // The background is set on both branches, so a reused holder always matches the current
        // item's checked flag.
        if (name.checked) {
            ivChooseImg.setBackgroundResource(R.drawable.cart_check_delivery_select);
        } else {
            ivChooseImg.setBackgroundResource(R.drawable.cart_check_unselect);
        }
    }
}
