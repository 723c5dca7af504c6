/*
 * Fills the six view fields of a bank list row holder from a row view, and clears them again on
 * unbind(). BankListBottomDialog.MyAdapter.ViewHolder reaches it through ButterKnife.bind when a
 * row is first inflated, so each recycled row keeps the views it found the first time.
 */
package com.wm.priberix.views.common.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class BankListBottomDialog$MyAdapter$ViewHolder_ViewBinding implements Unbinder {
	private BankListBottomDialog.MyAdapter.ViewHolder holder;

	public BankListBottomDialog$MyAdapter$ViewHolder_ViewBinding(BankListBottomDialog.MyAdapter.ViewHolder holder, View source) {
		this.holder = holder;

		// Every lookup throws when the id is absent or the type differs, so item_bank_list must
		// contain all six views.
		holder.netImageView = Utils.findRequiredViewAsType(source, R.id.netImageView, "field 'netImageView'", GAImageView.class);
		holder.cantUseView = Utils.findRequiredView(source, R.id.cant_use_view, "field 'cantUseView'");
		holder.tvCardBankName = Utils.findRequiredViewAsType(source, R.id.tv_card_bank_name, "field 'tvCardBankName'", TextView.class);
		holder.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
		holder.ivRightArrow = Utils.findRequiredViewAsType(source, R.id.iv_right_arrow, "field 'ivRightArrow'", ImageView.class);
		holder.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
	}

	@Override
	public void unbind() {
		BankListBottomDialog.MyAdapter.ViewHolder target = this.holder;
		// Calling unbind() twice throws, because the first call clears the holder reference.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.holder = null;

		target.netImageView = null;
		target.cantUseView = null;
		target.tvCardBankName = null;
		target.ivCheck = null;
		target.ivRightArrow = null;
		target.progressBar = null;
	}
}
