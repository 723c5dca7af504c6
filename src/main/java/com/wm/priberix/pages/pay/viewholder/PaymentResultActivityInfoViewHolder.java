/*
 * RecyclerView holder for a payment result row that shows one network image; its constructor binds
 * the GAImageView field from the row view through ButterKnife.
 */
package com.wm.priberix.pages.pay.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class PaymentResultActivityInfoViewHolder extends RecyclerView.ViewHolder {
	@BindView(R.id.net_image_view)
	public GAImageView netImageView;

	public PaymentResultActivityInfoViewHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
	}
}
