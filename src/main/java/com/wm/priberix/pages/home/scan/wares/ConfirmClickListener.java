/*
 * Right button of the ware code prompt; it always dismisses the dialog first, then takes one of
 * two paths fixed when the listener was built.
 */
package com.wm.priberix.pages.home.scan.wares;

import android.view.View;

import com.wm.priberix.business.util.KeyboardUtil;

/**
 * 商品码提示框的右键：查到商品时带商品码切回扫商品，没查到时清空输入框重新输入
 */
class ConfirmClickListener implements View.OnClickListener {

	private final WaresInputFragment fragment;
	/**
	 * True sends the fragment's parseResult ware code back to scanning; false restarts typing.
	 */
	private final boolean flag;

	ConfirmClickListener(WaresInputFragment fragment, boolean flag) {
		this.fragment = fragment;
		this.flag = flag;
	}

	@Override
	public void onClick(View v) {
		fragment.dialog.dismiss();
		if (flag) {
			fragment.switchListener.showWaresScan(fragment.parseResult.getWareCode());
		} else {
			// The field is emptied before the keyboard opens so the user starts a new code from
			// nothing.
			fragment.mManualInputET.setText("");
			KeyboardUtil.showKeyboard(fragment.getActivity(), fragment.mManualInputET);
		}
	}
}
