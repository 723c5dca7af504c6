/*
 * Binds the limit dialog's text, scroll and list views to its fields and routes the close button
 * to onClickClose. unbind clears the fields, removes the close listener and can run only once.
 */
package com.wm.priberix.groupbuy.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class CartLimitNoticeDialog_ViewBinding implements Unbinder {
    private CartLimitNoticeDialog target;

    /**
     * Kept so that unbind can detach the click listener it installs.
     */
    private View closeView;

    /**
     * Each lookup fails with an error naming the field if its id is missing, or if the view is not
     * the expected type. The close view is looked up by id without a type check, because only its
     * click matters.
     */
    public CartLimitNoticeDialog_ViewBinding(final CartLimitNoticeDialog target, View source) {
        this.target = target;
        target.limitDesc = Utils.findRequiredViewAsType(source, R.id.cart_limit_dialog_desc, "field 'limitDesc'", TextView.class);
        target.limitRule = Utils.findRequiredViewAsType(source, R.id.cart_limit_dialog_rule, "field 'limitRule'", TextView.class);
        target.limitWareCount = Utils.findRequiredViewAsType(source, R.id.cart_limit_dialog_ware_count, "field 'limitWareCount'", TextView.class);
        target.inRangeCount = Utils.findRequiredViewAsType(source, R.id.cart_limit_dialog_inrange_tv, "field 'inRangeCount'", TextView.class);
        target.inRangeScroll = Utils.findRequiredView(source, R.id.cart_limit_dialog_inrange_scrolllayout, "field 'inRangeScroll'");
        target.inRangeLayout = Utils.findRequiredViewAsType(source, R.id.cart_limit_dialog_inrange_layout, "field 'inRangeLayout'", LinearLayout.class);
        target.outRangeCount = Utils.findRequiredViewAsType(source, R.id.cart_limit_dialog_outrange_tv, "field 'outRangeCount'", TextView.class);
        target.outRangeScroll = Utils.findRequiredView(source, R.id.cart_limit_dialog_outrange_scrolllayout, "field 'outRangeScroll'");
        target.outRangeLayout = Utils.findRequiredViewAsType(source, R.id.cart_limit_dialog_outrange_layout, "field 'outRangeLayout'", LinearLayout.class);
        closeView = Utils.findRequiredView(source, R.id.dialog_close, "method 'onClickClose'");
        // The debouncing listener ignores repeated clicks until the main thread re-enables it, so
        // a double tap calls onClickClose only once. The tracking calls wrap the dismiss.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onClickClose();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Nulling target first makes a second call throw. The close listener is removed as well as the
     * fields, so the button no longer holds a reference back to the dialog.
     */
    @Override
    public void unbind() {
        CartLimitNoticeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.limitDesc = null;
        target.limitRule = null;
        target.limitWareCount = null;
        target.inRangeCount = null;
        target.inRangeScroll = null;
        target.inRangeLayout = null;
        target.outRangeCount = null;
        target.outRangeScroll = null;
        target.outRangeLayout = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
