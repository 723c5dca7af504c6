/*
 * Binds the shop item's text views, phone row and divider, and attaches debounced click listeners
 * to the phone row and the navigation view, routed to onViewClicked and onClicked. The navigation
 * view has no field on the target, so its reference is kept only here for unbind. unbind nulls the
 * target's fields and detaches both listeners, and it may run only once.
 */
package com.priberix.order.orderdetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.order.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class OrderDetailShopInfoItem_ViewBinding implements Unbinder {
    private OrderDetailShopInfoItem target;

    /**
     * Both references are kept only so unbind can remove the listeners.
     */
    private View llPhoneServiceView;
    private View llNavigationView;

    public OrderDetailShopInfoItem_ViewBinding(OrderDetailShopInfoItem target) {
        this(target, target);
    }

    public OrderDetailShopInfoItem_ViewBinding(final OrderDetailShopInfoItem target, View source) {
        this.target = target;

        target.tvShopNameValue = Utils.findRequiredViewAsType(source, R.id.tv_shop_name_value, "field 'tvShopNameValue'", TextView.class);
        target.tvShopNameKey = Utils.findRequiredViewAsType(source, R.id.tv_shop_name_key, "field 'tvShopNameKey'", TextView.class);
        target.tvShopAddressValue = Utils.findRequiredViewAsType(source, R.id.tv_shop_address_value, "field 'tvShopAddressValue'", TextView.class);
        // The phone row is looked up once and serves both as a field, after castView checks it is
        // a LinearLayout, and as the click source.
        View view = Utils.findRequiredView(source, R.id.ll_phone_service, "field 'llPhoneService' and method 'onViewClicked'");
        target.llPhoneService = Utils.castView(view, R.id.ll_phone_service, "field 'llPhoneService'", LinearLayout.class);
        llPhoneServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The clicked view is passed through to the handler; the instrumentation enter and
                // exit calls bracket it.
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The divider is bound as a plain View with no type cast.
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        // The local variable is reused for the navigation view, which is bound only for its click.
        view = Utils.findRequiredView(source, R.id.ll_navigation, "method 'onClicked'");
        llNavigationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        OrderDetailShopInfoItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvShopNameValue = null;
        target.tvShopNameKey = null;
        target.tvShopAddressValue = null;
        target.llPhoneService = null;
        target.divider = null;

        // Detaching both listeners stops the views from holding the target through the closures
        // after unbind.
        llPhoneServiceView.setOnClickListener(null);
        llPhoneServiceView = null;
        llNavigationView.setOnClickListener(null);
        llNavigationView = null;
    }
}
