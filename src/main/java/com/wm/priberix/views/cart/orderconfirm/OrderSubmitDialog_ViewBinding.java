/*
 * Binds OrderSubmitDialog's view fields to views found by id in a source view, and clears them
 * again on unbind. The constructor does every lookup up front, and each required lookup throws
 * when the id is missing or the view has the wrong type. unbind can succeed only once, because it
 * drops the target reference before nulling the fields.
 */
package com.wm.priberix.views.cart.orderconfirm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class OrderSubmitDialog_ViewBinding implements Unbinder {
    /**
     * Set from construction until unbind; null afterwards marks the binding as cleared.
     */
    private OrderSubmitDialog target;

    public OrderSubmitDialog_ViewBinding(OrderSubmitDialog target, View source) {
        this.target = target;

        // The first three views are kept as plain View, while the rest are cast to TextView or
        // ImageView by findRequiredViewAsType.
        target.mViewiewPayType = Utils.findRequiredView(source, R.id.view_pay_type, "field 'mViewiewPayType'");
        target.mViewDelivery = Utils.findRequiredView(source, R.id.view_delivery, "field 'mViewDelivery'");
        target.mViewDeleveryTime = Utils.findRequiredView(source, R.id.view_delivery_time, "field 'mViewDeleveryTime'");
        target.mTextPayType = Utils.findRequiredViewAsType(source, R.id.text_pay_type, "field 'mTextPayType'", TextView.class);
        target.mTextDelivery = Utils.findRequiredViewAsType(source, R.id.text_delivery, "field 'mTextDelivery'", TextView.class);
        target.mTextDeliveryTime = Utils.findRequiredViewAsType(source, R.id.text_delivery_time, "field 'mTextDeliveryTime'", TextView.class);
        target.mTextLabelTime = Utils.findRequiredViewAsType(source, R.id.text_label_time, "field 'mTextLabelTime'", TextView.class);
        target.mTextLabelTimeTips = Utils.findRequiredViewAsType(source, R.id.text_label_time_tips, "field 'mTextLabelTimeTips'", TextView.class);
        target.viewAnimaPayType = Utils.findRequiredViewAsType(source, R.id.view_anima_pay_type, "field 'viewAnimaPayType'", ImageView.class);
        target.viewAnimaDeliver = Utils.findRequiredViewAsType(source, R.id.view_anima_delivery, "field 'viewAnimaDeliver'", ImageView.class);
        target.viewAnimaDeliertyTime = Utils.findRequiredViewAsType(source, R.id.view_anima_label_delivery_time, "field 'viewAnimaDeliertyTime'", ImageView.class);
    }

    @Override
    public void unbind() {
        OrderSubmitDialog target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the check above rejects any repeat call.
        this.target = null;

        target.mViewiewPayType = null;
        target.mViewDelivery = null;
        target.mViewDeleveryTime = null;
        target.mTextPayType = null;
        target.mTextDelivery = null;
        target.mTextDeliveryTime = null;
        target.mTextLabelTime = null;
        target.mTextLabelTimeTips = null;
        target.viewAnimaPayType = null;
        target.viewAnimaDeliver = null;
        target.viewAnimaDeliertyTime = null;
    }
}
