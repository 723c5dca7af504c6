/*
 * Connects a WareListPopupView to the views of its inflated content and wires the cart area to
 * clickCart(). Field lookups fail at construction if an id is missing or has the wrong type.
 * unbind() clears the fields, removes the click listener and throws on a second call.
 */
package com.priberix.live.zhibo.widget;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.live.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class WareListPopupView_ViewBinding implements Unbinder {
    private WareListPopupView target;
    /**
     * Kept so that unbind() can detach the listener set on the cart area.
     */
    private View rlCart;

    /**
     * Uses the popup view itself as the search root.
     */
    public WareListPopupView_ViewBinding(WareListPopupView wareListPopupWindow) {
        this(wareListPopupWindow, wareListPopupWindow);
    }

    public WareListPopupView_ViewBinding(final WareListPopupView target, View source) {
        this.target = target;
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubTitle'", TextView.class);
        target.lvWare = Utils.findRequiredViewAsType(source, R.id.lv_ware, "field 'lvWare'", ListView.class);
        target.tvCartNum = Utils.findRequiredViewAsType(source, R.id.tv_cart_num, "field 'tvCartNum'", TextView.class);
        target.ivCart = Utils.findRequiredView(source, R.id.iv_cart, "field 'ivCart'");
        View view;
        view = Utils.findRequiredView(source, R.id.rl_cart, "method 'clickCart'");
        rlCart = view;
        // The debouncing listener drops clicks that arrive right after an accepted one, so a
        // double tap calls clickCart() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                // The instrumentation enter and exit calls bracket the handler, so exit runs only
                // after clickCart() returns.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.clickCart();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        WareListPopupView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rlContent = null;
        target.tvTitle = null;
        target.tvSubTitle = null;
        target.lvWare = null;
        target.tvCartNum = null;
        target.ivCart = null;
        // The listener is detached so the cart view no longer holds the cleared popup.
        rlCart.setOnClickListener(null);
        rlCart = null;
    }
}
