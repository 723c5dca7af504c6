/*
 * Cancel button of the ware code prompt: it only dismisses the fragment's dialog, leaving the
 * typed code in place.
 */
package com.wm.priberix.pages.home.scan.wares;

import android.view.View;

/**
 * 商品码提示框的"取消"：关闭提示框
 */
class CancelClickListener implements View.OnClickListener {

	private final WaresInputFragment fragment;

	CancelClickListener(WaresInputFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dialog.dismiss();
	}
}
