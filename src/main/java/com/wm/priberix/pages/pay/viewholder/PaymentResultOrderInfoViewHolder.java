/*
 * RecyclerView holder for a payment result order row; its constructor binds the
 * SimpleDoubleTextViewItem field from the row view through ButterKnife.
 */
package com.wm.priberix.pages.pay.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.pages.mine.order.orderdetail.view.SimpleDoubleTextViewItem;

public class PaymentResultOrderInfoViewHolder extends RecyclerView.ViewHolder {
	@BindView(R.id.simple_double_tv)
	public SimpleDoubleTextViewItem doubleTextViewItem;

	public PaymentResultOrderInfoViewHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
	}
}
