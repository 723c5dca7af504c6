/*
 * ButterKnife binding for the activity info holder. The constructor looks up the required
 * net_image_view in the row and assigns it to the holder, and unbind clears that field again.
 */
package com.wm.priberix.pages.pay.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class PaymentResultActivityInfoViewHolder_ViewBinding implements Unbinder {
	private PaymentResultActivityInfoViewHolder target;

	public PaymentResultActivityInfoViewHolder_ViewBinding(PaymentResultActivityInfoViewHolder target, View source) {
		this.target = target;

		target.netImageView = Utils.findRequiredViewAsType(source, R.id.net_image_view, "field 'netImageView'", GAImageView.class);
	}

	@Override
	public void unbind() {
		PaymentResultActivityInfoViewHolder target = this.target;
		// The first unbind nulls target, so any later call throws here instead of clearing the
		// fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.netImageView = null;
	}
}
