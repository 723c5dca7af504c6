/*
 * Binds an OrderDetailShopInfoItem to its views. Three text views, the phone row and the divider
 * are assigned to fields, and both the phone row and the navigation row forward clicks to the same
 * onViewClicked(View), which tells them apart by id. unbind clears the fields, detaches both
 * listeners and can run only once.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class OrderDetailShopInfoItem_ViewBinding implements Unbinder {
    private OrderDetailShopInfoItem target;

    private View viewLlPhoneService;
    private View viewLlNavigation;

    public OrderDetailShopInfoItem_ViewBinding(final OrderDetailShopInfoItem target, View source) {
        this.target = target;

        View view;
        target.tvShopNameValue = Utils.findRequiredViewAsType(source, R.id.tv_shop_name_value, "field 'tvShopNameValue'", TextView.class);
        target.tvShopNameKey = Utils.findRequiredViewAsType(source, R.id.tv_shop_name_key, "field 'tvShopNameKey'", TextView.class);
        target.tvShopAddressValue = Utils.findRequiredViewAsType(source, R.id.tv_shop_address_value, "field 'tvShopAddressValue'", TextView.class);
        // The phone row is both a field and a click target, so it is looked up once as a plain
        // View and then cast. The cast throws if the view is not a LinearLayout.
        view = Utils.findRequiredView(source, R.id.ll_phone_service, "field 'llPhoneService' and method 'onViewClicked'");
        target.llPhoneService = Utils.castView(view, R.id.ll_phone_service, "field 'llPhoneService'", LinearLayout.class);
        viewLlPhoneService = view;
        // Passing v lets the shared handler switch on the clicked view's id. The debouncing
        // listener drops rapid repeat clicks, and the instrumentation calls bracket the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        // The navigation row gets a listener but no field, so it is kept in viewLlNavigation only
        // so that unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.ll_navigation, "method 'onViewClicked'");
        viewLlNavigation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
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

        // Removing the listeners means the views no longer hold the anonymous classes that capture
        // the item.
        viewLlPhoneService.setOnClickListener(null);
        viewLlPhoneService = null;
        viewLlNavigation.setOnClickListener(null);
        viewLlNavigation = null;
    }
}
