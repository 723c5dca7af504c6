/*
 * Wires the exchange item's four views and a click on its copy view, and undoes both in unbind.
 * The click listener closes over the final target parameter and calls onViewClicked through it.
 * unbind removes that listener and nulls the fields, and it may run only once, since a second call
 * finds the stored target null and throws.
 */
package com.priberix.order.orderdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.order.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class OrderDetailExchangeInfoItem_ViewBinding implements Unbinder {
    private OrderDetailExchangeInfoItem target;

    /**
     * Kept only so unbind can detach the listener; the copy view has no field on the target.
     */
    private View tvCopyView;

    public OrderDetailExchangeInfoItem_ViewBinding(OrderDetailExchangeInfoItem target) {
        this(target, target);
    }

    public OrderDetailExchangeInfoItem_ViewBinding(final OrderDetailExchangeInfoItem target, View source) {
        this.target = target;

        target.tvExchangeCode = Utils.findRequiredViewAsType(source, R.id.v_exchange_code, "field 'tvExchangeCode'", TextView.class);
        target.ivExchangeQrCode = Utils.findRequiredViewAsType(source, R.id.iv_exchange_qr_code, "field 'ivExchangeQrCode'", ImageView.class);
        target.tvCodeId = Utils.findRequiredViewAsType(source, R.id.tv_code_id, "field 'tvCodeId'", TextView.class);
        target.llItemBottomContainer = Utils.findRequiredViewAsType(source, R.id.ll_item_bottom_container, "field 'llItemBottomContainer'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onViewClicked'");
        tvCopyView = view;
        // The debouncing listener drops extra clicks that arrive before the previous one has been
        // handled, and the instrumentation enter and exit calls bracket the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        OrderDetailExchangeInfoItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvExchangeCode = null;
        target.ivExchangeQrCode = null;
        target.tvCodeId = null;
        target.llItemBottomContainer = null;

        // Detaching the listener breaks the view's reference to the target held through the
        // closure.
        tvCopyView.setOnClickListener(null);
        tvCopyView = null;
    }
}
