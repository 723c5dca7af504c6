/*
 * ButterKnife binding for the order info holder. The constructor requires simple_double_tv in the
 * source view and stores it on the holder, and unbind releases it. The target reference is dropped
 * before the field is cleared, so only the first unbind succeeds and any later one throws.
 */
package com.wm.priberix.pages.pay.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.wm.priberix.pages.mine.order.orderdetail.view.SimpleDoubleTextViewItem;

public class PaymentResultOrderInfoViewHolder_ViewBinding implements Unbinder {
	private PaymentResultOrderInfoViewHolder target;

	public PaymentResultOrderInfoViewHolder_ViewBinding(PaymentResultOrderInfoViewHolder target, View source) {
		this.target = target;

		target.doubleTextViewItem = Utils.findRequiredViewAsType(source, R.id.simple_double_tv, "field 'doubleTextViewItem'", SimpleDoubleTextViewItem.class);
	}

	@Override
	public void unbind() {
		PaymentResultOrderInfoViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.doubleTextViewItem = null;
	}
}
